package unnamed;

import ranges.Angles;

public class Helpers {

    public boolean hasAlpha;
    public boolean hasBeta;
    public boolean hasGamma;
    public boolean hasDelta;
    public boolean hasEpsilon;
    public boolean hasZeta;
    public int kind;
    public int index;
    public String baseName;
    public String cleanName;
    public String source;

    private static String base = "";

    private static final String[] strings;

    static {
        // Decodes the string table: each chunk is XORed with a mask and a seven-step key cycle
        String[] result = new String[34];
        int count = 0;
        String encoded = "";
        int dataLength = encoded.length();
        char keyChar = '\r';
        int position = -1;

        java.util.Arrays.fill(result, "");
        outer:
        while (dataLength > 0) {
            int mask = 0x23;
            position++;
            String segment = encoded.substring(position, position + keyChar);

            int stage = -1;

            while (true) {
                char[] array = segment.toCharArray();
                int length = array.length;
                int i = 0;

                do {
                    array[i] = (char) (array[i] ^ (mask ^ ((i % 7) == 0 ? 12 : ((i % 7) == 1 ? 41 : ((i % 7) == 2 ? 55 : ((i % 7) == 3 ? 94 : ((i % 7) == 4 ? 122 : ((i % 7) == 5 ? 89 : 12))))))));
                    i++;
                } while (i < length);

                String tmp = new String(array).intern();

                switch (stage) {
                    case 0:
                        result[count++] = tmp;
                        if ((position += keyChar) >= dataLength)
                            break outer;
                        keyChar = encoded.charAt(position);
                        break;
                    default:
                        result[count++] = tmp;
                        if ((position += keyChar) < dataLength) {
                            keyChar = encoded.charAt(position);
                            continue outer;
                        }
                        encoded = "";
                        dataLength = encoded.length();
                        keyChar = '\u0006';
                        position = -1;
                        break;
                }

                mask = 0x5;
                position++;
                segment = encoded.substring(position, position + keyChar);
                stage = 0;
            }
        }

        strings = result;
    }

    public Helpers(String source) {
        this.source = source;
        hasAlpha = this.source.contains(strings[0]);
        hasBeta = this.source.contains(strings[12]);
        hasGamma = this.source.contains(strings[10]);
        kind = -1;
        if (this.source.contains(strings[22]))
            kind = 1;
        if (this.source.contains(strings[24]))
            kind = 2;
        index = parseIndex(this.source);
        hasDelta = this.source.contains(strings[21]);
        hasEpsilon = this.source.contains(strings[25]);
        baseName = stripTokens(this.source);
        cleanName = stripMarkers(this.source, true, false);
        hasZeta = this.source.contains(strings[16]);
    }

    public static int parseIndex(String source) {
        int idx = -1;
        String s = "";
        if (source.contains(strings[7])) {
            String[] spl = source.split(strings[13]);
            s = strings[7] + spl[1].split(strings[30])[0];
            idx = Integer.parseInt(spl[1].split(strings[30])[0]);
            s += "";
        }
        return idx;
    }

    public static String extractToken(String source) {
        String token = "";
        if (source.contains(strings[7])) {
            String[] spl = source.split(strings[5]);
            token = strings[7] + spl[1].split(strings[6])[0];
            token += "";
        }
        return token;
    }

    public static String stripMarkers(String source, boolean keepAlpha, boolean keepMarker) {
        String cname = source;
        cname = cname.replace(strings[21], "");
        cname = cname.replace(strings[25], "");
        if (!keepAlpha) {
            cname = cname.replace(strings[22], "");
            cname = cname.replace(strings[24], "");
        }
        if (!keepMarker) {
            cname = cname.replace(extractToken(source), "");
        }
        return cname;
    }

    public static String stripTokens(String source) {
        String marker = extractToken(source);
        String name = source;

        name = name.replace(strings[26], "");
        name = name.replace(strings[32], "");
        name = name.replace(strings[22], "");

        name = name.replace(strings[24], "");
        name = name.replace(strings[1], "");
        name = name.replace(strings[3], "");
        name = name.replace(strings[18], "");
        name = name.replace(strings[11], "");
        name = name.replace(strings[15], "");
        name = name.replace(marker, "");

        return name;
    }

    public static String buildName(String baseName, int kind, int index, boolean gamma, boolean alpha, boolean beta, boolean delta, boolean epsilon) {
        String name;

        String token = getBase();
        String prefix = strings[2];

        if (strings[9].equals(baseName)) {
            prefix += strings[4];
            switch (kind) {
                case 1:
                    prefix += strings[22];
                    if (token != null)
                        break;
                case 2:
                    prefix += strings[24];
            }
            if (index != -1)
                prefix += strings[7] + index + "";
            return prefix;
        }

        if (beta) {
            prefix += strings[14];
            switch (kind) {
                case 1:
                    prefix += strings[22];
                    if (token != null)
                        break;
                case 2:
                    prefix += strings[24];
            }
            if (index != -1)
                prefix += strings[7] + index + "";
            if (delta)
                prefix += strings[21];
            return prefix;
        }

        if (alpha)
            prefix += strings[8];
        name = prefix + "" + baseName;

        if (!alpha) {
            String lower = baseName.toLowerCase();
            if (!lower.contains(strings[19]) && !baseName.toLowerCase().contains(strings[23]))
                name += (gamma ? strings[10] : strings[27]);
        }

        switch (kind) {
            case 1:
                name += strings[22];
                if (token != null)
                    break;
            case 2:
                name += strings[24];
        }
        if (index != -1)
            name += strings[7] + index + "";
        if (delta)
            name += strings[21];
        if (!alpha && epsilon)
            name += strings[25];
        return name;
    }

    public static String buildKey(String baseName, int kind, int direction) {
        String key = normalize(baseName);
        String marker = getBase();
        switch (kind) {
            case 1:
                key += strings[33];
                if (marker != null)
                    break;
            case 2:
                key += strings[28];
        }
        if (direction != -1) {
            key += strings[29] + direction + "";
        }
        return key;
    }

    public static String normalize(String cname) {
        if (strings[17].equalsIgnoreCase(cname)) {
            return strings[31];
        } else
            return (strings[20] + strings[8]) + "" + cname;
    }

    public static Object lookup(PropertyMap pf, String baseName, int kind, int direction, boolean gamma, boolean alpha, boolean beta, boolean delta, boolean epsilon) {
        String direct = buildName(baseName, kind, direction, gamma, alpha, beta, delta, epsilon);

        if (pf.containsKey(direct))
            return pf.get((Object) direct);

        String inverse = buildName(baseName, -1, direction, gamma, alpha, beta, delta, epsilon);
        if (pf.containsKey(inverse))
            return pf.get((Object) inverse);

        String keyInv = buildName(baseName, -1, -1, gamma, alpha, beta, delta, epsilon);
        if (pf.containsKey(keyInv))
            return pf.get((Object) keyInv);
        return null;
    }

    public static Object lookupEntry(PropertyMap pf, Helpers mp) {
        return lookup(pf, mp.baseName, mp.kind, mp.index, mp.hasGamma, mp.hasAlpha, mp.hasBeta, false, false);
    }

    public static int matchRange(PropertyMap pf, String baseName, int kind, int direction, Angles range) {
        boolean wrap = false;
        String token = getBase();
        if (pf == null || baseName == null || range == null)
            return -1;
        Object m = lookup(pf, baseName, kind, direction, wrap, wrap, wrap, wrap, wrap);
        if (m == null)
            return -1;
        double value = (Double) m;
        boolean special = ValidationUtils.containsFlagC(buildName(baseName, kind, direction, wrap, wrap, wrap, wrap, wrap));
        if (special) {
            double adj = value;
            if (adj < 0.0) {
                adj += Math.PI;
                wrap = token != null;
            } else
                wrap = true;
            while (true) {
                if (wrap) {
                    if (!(adj > Math.PI))
                        break;
                    wrap = false;
                } else {
                    adj -= Math.PI;
                    wrap = true;
                }
            }
            if ((adj > range.x) && (adj < range.y))
                return 1;
            else if (((adj - Math.PI) > range.x) && ((adj - Math.PI) < range.y))
                return 1;
        } else {
            if ((value > range.x) && (value < range.y))
                return 1;
        }
        return 0;
    }

    public static void setBase(String base) {
        Helpers.base = base;
    }

    public static String getBase() {
        return base;
    }
}
