/*
 * Holds one global set of skeleton tuning values: angle limits, weights, step sizes, counts, flags
 * and display labels, all as static fields that `loadFromConfig` reads from a `PropertyMap`. A
 * static block first fills a string table. Every label, config key and token in the class is an
 * index into that table, so the block must run before anything else here. Lookup helpers turn the
 * loaded tables into `Angles` ranges, and formatters turn values into display text. A lazily
 * rebuilt index pairs bones across the chains in `bones`; `markDirty` must be called after those
 * chains change, or sibling lookups use the old pairs.
 */
package unnamed;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import ranges.Angles;
import ranges.Vec3;

/**
 * Every member is static, so the whole program shares one copy of each setting. A second
 * `loadFromConfig` call overwrites the settings the new config names and keeps the rest.
 */
public class ValidationUtils
{
    /**
     * Indexes 0 to 348 are valid because the table has 349 slots. Each label, key and token lookup
     * in the class goes through this array, which is final once the static block assigns it.
     */
    private static final String[] strings;

    // Decodes the string table used by the rest of the class
    static
    {
        // Filling the table first means a slot the decoding loop never reaches still holds a
        // non-null String, so reading it later cannot throw a `NullPointerException`.
        String[] decoded = new String[349];
        java.util.Arrays.fill(decoded, "");
        int count = 0;
        String encoded = "";
        int length = encoded.length();
        // The first chunk has a fixed length of 7. After that, each chunk's length is the numeric
        // value of the character that follows the previous chunk.
        int chunkLength = 7;
        int salt = 97;
        // Starting at -1 lets the `offset++` at the top of the loop land on index 0 for the first
        // chunk. On later rounds the same increment steps past the length character.
        int offset = -1;
        boolean lastPart = false;
        while (length > 0)
        {
            offset++;
            char[] chars = encoded.substring(offset, offset + chunkLength).toCharArray();
            for (int index = 0; index < chars.length; index++)
            {
                int key;
                // The key depends on the character's position within its chunk, modulo 7.
                // Positions 5 and 6 share key 106. Each character is XORed with `salt ^ key`: with
                // salt 97, a character at position 9 uses key 102, giving the mask 97 ^ 102 = 7.
                switch (index % 7)
                {
                    case 0:
                        key = 124;
                        break;
                    case 1:
                        key = 110;
                        break;
                    case 2:
                        key = 102;
                        break;
                    case 3:
                        key = 123;
                        break;
                    case 4:
                        key = 61;
                        break;
                    case 5:
                        key = 106;
                        break;
                    default:
                        key = 106;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (salt ^ key));
            }
            // Each decoded chunk takes the next table slot in order, so a string's index is its
            // chunk's position across both passes. Interning makes equal entries share one
            // instance.
            decoded[count++] = new String(chars).intern();
            // After the jump, `offset` points at the character just past the chunk. If that
            // character exists, its code value becomes the next chunk's length.
            offset += chunkLength;
            if (offset < length)
            {
                chunkLength = encoded.charAt(offset);
                continue;
            }
            // Exactly two sources are read. The first time the source runs out, the loop switches
            // to the second one with chunk length 20 and salt 74. The second time, `lastPart` is
            // already set and the loop ends.
            if (lastPart)
            {
                break;
            }
            lastPart = true;
            encoded = "";
            length = encoded.length();
            chunkLength = 20;
            salt = 74;
            offset = -1;
        }
        // This assignment comes last, and the label fields below are initialized after this block
        // in textual order. Moving any of those fields above the block would make them read a null
        // table.
        strings = decoded;
    }
    
    public static final double fineStep = 0.030000000000000;
    public static final double coarseStep = 0.010000000000000;
    public static final double tightTolerance = 0.050000000000000;
    public static final double looseTolerance = 0.050000000000000;
    public static final double unitScale = 1.000000000000000;
    public static double angleStepFine = 0.03;
    public static double angleStepCoarse = 0.01;
    public static double angleStepMid = 0.05;
    public static double ikScale = 1.0;
    public static double jitter = 0.05;
    public static final double gainMax = 1.000000000000000;
    public static final double halfScale = 0.500000000000000;
    public static final double maxSpeed = 20;
    public static final boolean smoothingEnabled = true;
    public static final int iterationCount = 3;
    public static final double millisPerSecond = 1000;
    /**
     * π/180, the factor that converts degrees to radians.
     */
    public static final double degreesToRadians = 0.017453292519943295;
    public static final double epsilon = 0.050000000000000;
    /**
     * The cosine of 1°, about 0.99985.
     */
    public static final double cosLimit = Math.cos(degreesToRadians);
    /**
     * Stays null until `loadFromConfig` builds it from `scaleBK`.
     */
    public static Vector7 defaultPose;
    /**
     * These labels are copied once, at class initialization, from fixed table slots. They are
     * final, so later config loads never change them.
     */
    public static final String labelU = strings[123];
    public static final String labelV = strings[95];
    public static final String labelW = strings[139];
    public static final String labelX = strings[56];
    public static final String labelY = strings[85];
    public static final String labelZ = strings[313];
    public static final String labelA = strings[339];
    public static final String labelB = strings[233];
    public static final String labelC = strings[318];
    public static final String labelD = strings[10];
    public static final String labelE = strings[272];
    public static final String labelF = strings[178];
    public static final String labelG = strings[81];
    public static final String labelH = strings[310];
    public static final String labelI = strings[147];
    public static final String labelJ = strings[113];
    public static final String labelK = strings[129];
    public static final String labelL = strings[290];
    public static final String labelM = strings[332];
    public static final String labelN = strings[168];
    public static final String labelO = strings[276];
    public static final String labelP = strings[192];
    public static final String labelQ = strings[282];
    public static final String labelR = strings[333];
    public static final String labelS = strings[160];
    public static final String labelT = strings[255];
    public static final String labelUU = strings[135];
    public static final String labelVV = strings[227];
    public static final String labelWW = strings[143];
    public static final String labelXX = strings[153];
    public static final String labelYY = strings[221];
    public static final String labelZZ = strings[36];
    public static final String labelAa = strings[317];
    public static final String labelAb = strings[298];
    public static final String labelAc = strings[138];
    
    /**
     * Parallel lists: `thresholdTable.get(i)` is paired with `rangeTable.get(i)`. `loadFromConfig`
     * clears and refills both together and keeps the thresholds ascending, which `lookupWeight`
     * relies on.
     */
    public static List<Double> rangeTable = new ArrayList<>();
    public static List<Double> thresholdTable = new ArrayList<>();
    public static double lowerBound = 0.01;
    public static double upperBound = 0.01;
    public static boolean rangeEnabled = true;
    
    public static final String labelAi = strings[90];
    public static final String labelAj = strings[273];
    public static final String labelAk = strings[299];
    public static final String labelAl = strings[323];
    public static final String labelAm = strings[209];
    public static final String labelAn = strings[39];
    public static final String labelAo = strings[169];
    public static final String labelAp = strings[86];
    public static final String labelAq = strings[126];
    public static final String labelAr = strings[292];
    public static final String labelAs = strings[307];
    public static final String labelAt = strings[260];
    public static final String labelAu = strings[259];
    public static final String labelAv = strings[137];
    public static final String labelAw = strings[236];
    public static final String labelAx = strings[219];
    public static final String labelAy = strings[239];
    public static final String labelAz = strings[262];
    public static final String labelAA = strings[303];
    public static final String labelAB = strings[1];
    
    /**
     * Fallback value that the primary, secondary and tertiary count getters return when their
     * config is missing or has no count entry.
     */
    public static final int defaultFps = 18;
    
    public static final String labelAD = strings[296];
    public static final String labelAE = strings[186];
    public static final String labelAF = strings[266];
    public static final String labelAG = strings[65];
    public static final String labelAH = strings[304];
    public static final String labelAI = strings[71];
    public static final String labelAJ = strings[316];
    public static final String labelAK = strings[222];

    /**
     * Returns the value paired with the first threshold that is at least `d`. If `d` exceeds every
     * threshold, it returns the last value, or `defaultWeight` when the table is empty. With
     * thresholds [10, 20] and values [0.1, 0.2]: `d` = 5 gives 0.1, `d` = 15 gives 0.2, and `d` =
     * 25 also gives 0.2.
     */
    public static double lookupWeight(double d)
    {
        int index = 0;
        Iterator<Double> it = thresholdTable.iterator();
        while (it.hasNext())
        {
            if (d <= it.next())
            {
                // Relies on both lists having the same size. The loader keeps them that way, so
                // outside code that edits one list must edit the other too.
                return rangeTable.get(index);
            }
            index++;
        }
        return rangeTable.isEmpty() ? defaultWeight : rangeTable.get(rangeTable.size() - 1);
    }

    /**
     * Turns the looked-up weight w into the range (-w, w). For example, a weight of 0.2 gives
     * (-0.2, 0.2).
     */
    public static Angles symmetricRange(double d)
    {
        double weight = lookupWeight(d);
        return new Angles(-weight, weight);
    }

    /**
     * `String.replace` matches the two table tokens literally, not as regular expressions, and
     * removes every occurrence of each. A null `str` throws.
     */
    public static String stripTokens(String str)
    {
        return str.replace(strings[300], "").replace(strings[29], "");
    }

    /**
     * This check and the seven like it below are plain, case-sensitive substring tests against one
     * fixed table entry each. A null argument throws `NullPointerException`.
     */
    public static boolean containsFlagB(String str)
    {
        return str.contains(strings[33]);
    }

    public static boolean containsFlagC(String str)
    {
        return str.contains(strings[47]);
    }

    public static boolean containsFlagD(String str)
    {
        return str.contains(strings[344]);
    }

    public static boolean containsFlagE(String str)
    {
        return str.contains(strings[338]);
    }

    public static boolean containsFlagF(String str)
    {
        return str.contains(strings[250]);
    }

    public static boolean containsFlagG(String str)
    {
        return str.contains(strings[211]);
    }

    public static boolean containsFlagH(String str)
    {
        return str.contains(strings[122]);
    }

    public static boolean containsFlagI(String str)
    {
        return str.contains(strings[21]);
    }

    
    /**
     * When no neighbor map has been loaded, every value is allowed. Once a map exists, a key with
     * no entry or an empty list allows nothing.
     */
    private static boolean isAllowedValue(String key, String list)
    {
        if (allowedNeighbors == null)
        {
            return true;
        }

        List<String> allowedList = allowedNeighbors.get(key);
        if (CollectionUtil.isEmpty(allowedList))
        {
            return false;
        }
        for (String item : allowedList)
        {
            // The comparison ignores case, so a config list naming a type in any capitalization
            // still matches.
            if (item.equalsIgnoreCase(list))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * A null bone is never allowed. Otherwise the bone's type name is checked against the list
     * stored under `key`.
     */
    public static boolean isAllowedFor(String key, Bone bone)
    {
        if (bone == null)
        {
            return false;
        }
        return isAllowedValue(key, bone.getTypeName());
    }

    /**
     * Reverse lookup: returns every key whose allowed list contains `target`. It returns null
     * rather than an empty list when no map has been loaded, so callers must tell the two apart.
     */
    public static List<String> listKeysFor(String target)
    {
        if (allowedNeighbors == null)
        {
            return null;
        }
        List<String> keys = new ArrayList<>();
        for (Map.Entry<String, List<String>> entry : allowedNeighbors.entrySet())
        {
            String key = entry.getKey();
            List<String> values = entry.getValue();
            if (CollectionUtil.isEmpty(values))
            {
                continue;
            }
            // `List.contains` is case-sensitive, unlike the case-insensitive match in
            // `isAllowedValue`. The same pair can therefore pass there and fail here.
            if (values.contains(target))
            {
                keys.add(key);
            }
        }
        return keys;
    }

    /**
     * 0.8726646 rad is 50°, so both knee limits start at |cos 50°| ≈ 0.6428. `loadFromConfig`
     * replaces them from a value given in degrees.
     */
    public static double kneeLimitA = Math.abs(Math.cos(0.8726646259971648));
    public static double kneeLimitB = Math.abs(Math.cos(0.8726646259971648));
    /**
     * 0.3490659 rad is 20°, giving |cos 20°| ≈ 0.9397.
     */
    public static double hipLimitA = Math.abs(Math.cos(0.3490658503988659));
    public static double maxAngleA = 5.0d;
    public static double maxAngleB = 10.0d;
    public static int bufferSize = 8192;
    public static boolean debugDraw = false;
    public static boolean flagS = true;
    public static boolean flagT = true;
    public static boolean flagU = true;
    public static boolean flagV = true;
    public static int countW = 1;
    public static int countX = 1;
    public static int countY = 1;
    public static int countZ = 1;
    public static double weightA0 = 0.65d;
    public static double weightA1 = 0.65d;
    public static double weightA2 = 0.65d;
    public static double weightA3 = 0.65d;
    public static int stiffnessA4 = 5;
    public static int stiffnessA5 = 5;
    public static int stiffnessA6 = 5;
    public static int stiffnessA7 = 5;

    /**
     * Null means no restriction at all (see `isAllowedValue`). The config loader replaces it with
     * a fresh map whenever its key is present.
     */
    public static Map<String, List<String>> allowedNeighbors = null;
    /**
     * Both maps are keyed by lowercased names. The loaders lowercase on insert and the getters
     * lowercase on lookup, so matching ignores case.
     */
    public static Map<String, Double> weightsByName = new HashMap<>();
    public static Map<String, Angles> rangesByName = new HashMap<>();
    public static double toleranceBa = 0.01d;
    public static double toleranceBb = 0.01d;
    /**
     * Fallback half-width for unnamed or unknown bones and for an empty threshold table. Only
     * `loadFromConfig` changes it.
     */
    private static double defaultWeight = 0.02d;
    /**
     * One shared, mutable instance. `getRangeFor` hands this same object to callers, so a config
     * load that edits its x and y in place is visible to anyone still holding it.
     */
    private static Angles defaultRange = new Angles(-0.05d, 0.05d);
    public static double rangeBe = 0.05d;
    public static double rangeBf = 0.02d;
    public static double rangeBg = 0.02d;
    public static double rangeBh = 0.02d;
    public static double rangeBi = 0.02d;
    public static double limitBj = 1.5d;
    public static double limitBk = 1.5d;
    public static double limitBl = 0.8d;
    public static double limitBm = 0.8d;
    public static double limitBn = 1.5d;
    public static double limitBo = 2.5d;
    public static double limitBp = 0.8d;
    public static double limitBq = 2.0d;
    public static double limitBr = 1.5d;
    public static double limitBs = 1.5d;
    public static double limitBt = 0.8d;
    public static double limitBu = 0.8d;
    public static double limitBv = 1.5d;
    public static double limitBw = 1.5d;
    public static double limitBx = 1.5d;
    public static double limitBy = 1.5d;
    public static double limitBz = 1.5d;
    public static double limitBA = 1.5d;
    public static double limitBB = 1.5d;
    public static double limitBC = 1.5d;
    public static double limitBD = 1.0d;
    /**
     * This many radians is about 0.573°, which is the text `formatTwistDegrees` produces.
     */
    public static double twistAngleRad = 0.010000736613927507;
    /**
     * Exactly 1° in radians.
     */
    public static double bendAngleRad = 0.017453292519943295;
    public static double stepBG = 0.05d;
    public static double stepBH = 0.005d;
    public static double twistStepRad = 0.010000736613927507;
    public static double stepBJ = 0.01d;
    public static double scaleBK = 0.001d;
    public static int sampleRate = 100;
    public static String nameBM = strings[22];
    public static String nameBN = strings[109];
    public static String nameBO = strings[305];
    public static String nameBP = strings[80];
    public static String nameBQ = strings[110];
    public static String nameBR = strings[0];
    public static int repeatCount = 3;
    public static boolean flagBT = true;
    public static double toleranceBU = 0.003d;
    public static boolean flagBV = false;
    public static double minBW = 5.0d;
    public static double maxBX = 20.0d;
    public static double fadeBY = 0.1d;
    public static int frameRate = 60;
    public static double b0Value = 0.1d;
    public static double b1Value = 4.0d;
    public static double b2Value = 0.5d;
    public static int b3Count = 5;
    public static int b4Count = 2;
    public static int b5Count = 5;
    public static int b6Count = 2;
    public static double b7Value = 0.05d;
    public static double b8Value = 0.1d;
    public static int b9Count = 100;
    /**
     * Half-intensity green. When the config has the color key but lacks the color value, the
     * loader's fallback is a slightly different green, 0.588.
     */
    public static Color highlightColorValue = new Color(0.0f, 0.5f, 0.0f);

    /**
     * Each group's config and tags stay null until the config names them. While null, the getters
     * return null, `defaultFps`, or true (enabled).
     */
    public static String[] primaryTags = null;
    public static PropertyMap primaryConfig = null;
    public static String[] secondaryTags = null;
    public static PropertyMap secondaryConfig = null;
    public static String[] tertiaryTags = null;
    public static PropertyMap tertiaryConfig = null;
    public static boolean flagCg = true;
    public static boolean flagCh = true;
    public static double ciValue = 0.002d;
    /**
     * Replaced wholesale by `loadFromConfig`. `getRawFor` reads from whichever map was loaded
     * last.
     */
    public static PropertyMap activeConfig = new PropertyMap();
    public static String[] boneNames = null;
    public static String[] boneAliases = null;
    public static final String labelCl = strings[104];
    public static final String labelCm = strings[182];
    public static final String labelCn = strings[348];
    public static final String labelCo = strings[161];
    public static boolean flagCq = true;
    /**
     * Read once, when the class initializes. Later changes to the flag are not seen here.
     */
    public static boolean debugMode = AppFlags.DebugMode.isEnabled();
    public static boolean flagCs = false;

    public static String formatBendDegrees()
    {
        // Converts to degrees and rounds to three decimals: `1000 * round(x * 1000) / 1000.0 /
        // 1000.0` equals `round(x * 1000) / 1000`. The default 0.0174533 rad gives 1.0, shown as
        // "1.0".
        double bendDeg = 1000 * Math.round((bendAngleRad * 180.0d / Math.PI) * 1000.0d) / 1000.0d / 1000.0d;
        return bendDeg + "";
    }

    public static String formatTwistDegrees()
    {
        double twistDeg = 1000 * Math.round((twistAngleRad * 180.0d / Math.PI) * 1000.0d) / 1000.0d / 1000.0d;
        return twistDeg + "";
    }

    public static String formatRangeFor(String key)
    {
        return formatRange(getWeight(key));
    }

    public static String formatRangeForName(String key)
    {
        return formatRange(getRangeFor(key));
    }

    /**
     * Returns an empty string for a null range. A range whose ends mirror exactly is shown once
     * with a prefix. Any other range is shown as its y end, a separator, then its x end.
     */
    public static String formatRange(Angles range)
    {
        if (range == null)
        {
            return "";
        }
        // The test is exact double equality, so (-0.05, 0.05) counts as symmetric but (-0.05,
        // 0.0500001) does not.
        if (range.x == (-range.y))
        {
            // Prints |x| scaled by 1000 and rounded: `1000 * round(v * 1000)` divided by 1000f
            // equals `round(v * 1000)`. So 0.05 is printed as 50.
            return strings[283] + (int) (1000 * Math.round(Math.abs(range.x) * 1000.0d) / 1000.0f) + strings[118];
        }
        // The upper end y is printed before the lower end x, both scaled by 1000. The range
        // (-0.02, 0.03) gives 30, separator, -20, suffix.
        return (int) (1000 * Math.round(range.y * 1000.0d) / 1000.0f) + strings[291] + (int) (1000 * Math.round(range.x * 1000.0d) / 1000.0f) + strings[293];
    }

    public static String formatDefaultRange()
    {
        return formatDegrees(rangeBe);
    }

    public static String formatRangeX()
    {
        return formatDegrees(stepBG);
    }

    public static String formatRangeY()
    {
        return formatDegrees(stepBH);
    }

    public static String formatSymmetric(double value)
    {
        return formatRange(symmetricRange(value));
    }

    public static String formatStepJ()
    {
        return formatDegrees(stepBJ);
    }

    public static String formatBoneRange(Bone bone)
    {
        return formatDegrees(bone.getTolerance());
    }

    public static String formatToleranceA()
    {
        return formatDegrees(toleranceBb);
    }

    public static String formatScaleB()
    {
        return formatDegrees(scaleBK);
    }

    /**
     * Infinite input gives an empty string. Any other value is multiplied by 1000, rounded to an
     * int and followed by the table suffix. For example, 0.05 gives 50 plus the suffix, and 0.0004
     * gives 0.
     */
    public static String formatDegrees(double degrees)
    {
        if ((degrees == Double.POSITIVE_INFINITY) || (degrees == Double.NEGATIVE_INFINITY))
        {
            return "";
        }
        // `1000 * round(d * 1000) / 1000.0` simplifies to `round(d * 1000)`. NaN rounds to 0.
        int rounded = (int) (1000 * Math.round(degrees * 1000.0d) / 1000.0d);
        return rounded + strings[293];
    }

    public static String formatTwistStep()
    {
        // Same degree conversion and three-decimal rounding as `formatTwistDegrees`, applied to
        // `twistStepRad`.
        double twistDeg = 1000 * Math.round((twistStepRad * 180.0d / Math.PI) * 1000.0d) / 1000.0d / 1000.0d;
        return twistDeg + "";
    }

    /**
     * Builds the symmetric range (-w, w) from the per-name weight, or from `defaultWeight` when
     * the name is null or unknown.
     */
    public static Angles getWeight(String boneName)
    {
        double weight = lookupWeightByName(boneName);
        return new Angles(-weight, weight);
    }

    /**
     * Lowercases before the lookup because the loader stores names lowercased. A name with no
     * entry gets `defaultWeight`, which starts at 0.02.
     */
    public static double lookupWeightByName(String boneName)
    {
        if (boneName == null)
        {
            return defaultWeight;
        }
        String key = boneName.toLowerCase();
        if (weightsByName.containsKey(key))
        {
            return weightsByName.get(key);
        }
        return defaultWeight;
    }

    /**
     * Null and unknown names both get the shared `defaultRange` object itself, not a copy.
     */
    public static Angles getRangeFor(String boneName)
    {
        if (boneName == null)
        {
            return defaultRange;
        }
        String key = boneName.toLowerCase();
        if (!rangesByName.containsKey(key))
        {
            return defaultRange;
        }
        return rangesByName.get(key);
    }

    /**
     * Three-way dispatch on two fixed category entries, using case-sensitive `equals`; anything
     * else falls through to the primary group. A null category throws. The dispatch methods below
     * follow the same pattern.
     */
    public static String[] getTagsFor(String category)
    {
        if (category.equals(strings[121]))
        {
            return getTertiaryTags();
        }
        if (category.equals(strings[284]))
        {
            return getSecondaryTags();
        }
        return getPrimaryTags();
    }

    public static boolean isEnabledFor(String category)
    {
        if (category.equals(strings[121]))
        {
            return isTertiaryEnabled();
        }
        if (category.equals(strings[284]))
        {
            return isSecondaryEnabled();
        }
        return isPrimaryEnabled();
    }

    public static int getCountFor(String category)
    {
        if (category.equals(strings[115]))
        {
            return getTertiaryCount();
        }
        if (category.equals(strings[284]))
        {
            return getSecondaryCount();
        }
        return getPrimaryCount();
    }

    public static String getNameFor(String category)
    {
        if (category.equals(strings[121]))
        {
            return getTertiaryName();
        }
        if (category.equals(strings[284]))
        {
            return getSecondaryName();
        }
        return getPrimaryName();
    }

    public static ArrayList<PropertyMap> getChildrenFor(String category)
    {
        if (category.equals(strings[121]))
        {
            return getTertiaryChildren();
        }
        if (category.equals(strings[284]))
        {
            return getSecondaryChildren();
        }
        return getPrimaryChildren();
    }

    public static PropertyMap getRootFor(String category)
    {
        if (category.equals(strings[121]))
        {
            return getTertiaryRoot();
        }
        if (category.equals(strings[284]))
        {
            return getSecondaryRoot();
        }
        return getPrimaryRoot();
    }

    /**
     * Reads one of three raw config entries straight from `activeConfig`, chosen by category, and
     * casts it to String. It returns null when the entry is absent.
     */
    public static String getRawFor(String category)
    {
        if (category.equals(strings[144]))
        {
            return (String) activeConfig.get(strings[200]);
        }
        if (category.equals(strings[45]))
        {
            return (String) activeConfig.get(strings[241]);
        }
        return (String) activeConfig.get(strings[243]);
    }

    /**
     * Chains whose bones the sibling index is built from. After adding, removing or editing
     * chains, call `markDirty` so the next `findSibling` rebuilds the index.
     */
    public static List<BoneChain> bones = new ArrayList<>();

    // Bones grouped in pairs by their shared mirror name
    private static Map<String, Bone[]> bonesByName = new HashMap<>();

    /**
     * Starts true, so the first `findSibling` call always builds the index.
     */
    private static boolean cacheDirty = true;

    /**
     * Only sets the flag. The actual rebuild is deferred until the next lookup that needs it.
     */
    public static void markDirty()
    {
        cacheDirty = true;
    }

    /**
     * Does nothing while the index is current. Otherwise it clears the index and pairs every bone
     * that has a mirror name, skipping null chains and empty bone lists.
     */
    public static void rebuildBoneIndex()
    {
        if (!cacheDirty)
        {
            return;
        }
        bonesByName.clear();
        for (BoneChain chain : bones)
        {
            if (chain == null)
            {
                continue;
            }
            List<Bone> boneList = chain.getBones();
            if (CollectionUtil.isEmpty(boneList))
            {
                continue;
            }
            for (Bone bone : boneList)
            {
                // The first property wins. The fallback property is used only when it differs from
                // the bone's own name, so a bone that names itself is not paired with itself.
                String mirrorName = (String) bone.getProperty(strings[128]);
                if (mirrorName == null)
                {
                    mirrorName = (String) bone.getProperty(strings[315]);
                    if (mirrorName != null && mirrorName.equals(bone.getName()))
                    {
                        mirrorName = null;
                    }
                }
                if (mirrorName == null)
                {
                    continue;
                }
                // Each mirror name holds two slots. The first bone fills slot 0 and later bones
                // fill slot 1. With three bones A, B, C sharing a name, C overwrites B and the
                // pair ends up as (A, C).
                Bone[] slot = bonesByName.get(mirrorName);
                if (slot == null)
                {
                    slot = new Bone[2];
                    slot[0] = null;
                    slot[1] = null;
                    bonesByName.put(mirrorName, slot);
                }
                if (slot[0] == null)
                {
                    slot[0] = bone;
                }
                else
                {
                    slot[1] = bone;
                }
            }
        }
        // Cleared only after the whole rebuild finishes, so an exception partway through leaves
        // the index marked dirty.
        cacheDirty = false;
    }

    /**
     * Returns the other bone stored under this bone's mirror name. It returns null for a null
     * bone, a bone with no usable mirror name, an unknown name, or a pair with no other member.
     */
    public static Bone findSibling(Bone bone)
    {
        if (bone == null)
        {
            return null;
        }
        if (cacheDirty)
        {
            rebuildBoneIndex();
        }
        // Same two-step resolution as in `rebuildBoneIndex`: the first property, then a fallback
        // that is ignored when it equals the bone's own name.
        String key = (String) bone.getProperty(strings[54]);
        if (key == null)
        {
            key = (String) bone.getProperty(strings[245]);
            if (key != null && key.equals(bone.getName()))
            {
                key = null;
            }
        }
        if (key == null)
        {
            return null;
        }
        Bone[] slot = bonesByName.get(key);
        if (slot == null)
        {
            return null;
        }
        // If the bone sits in slot 0, slot 1 is returned, which may be null when only one bone
        // shares the name. If the bone is in neither slot, slot 0 is returned.
        if (slot[0] != bone)
        {
            return slot[0];
        }
        if (slot[1] != bone)
        {
            return slot[1];
        }
        return null;
    }

    /**
     * Linear scan of every bone in every chain, matching the first mirror-name property exactly,
     * with case. It returns null, not an empty list, when nothing matches.
     */
    public static List<Bone> findBonesByName(String name)
    {
        List<Bone> results = null;
        for (BoneChain chain : bones)
        {
            if (chain == null)
            {
                continue;
            }
            List<Bone> boneList = chain.getBones();
            if (CollectionUtil.isEmpty(boneList))
            {
                continue;
            }
            for (Bone bone : boneList)
            {
                String boneName = (String) bone.getProperty(strings[128]);
                if (boneName != null && boneName.equals(name))
                {
                    if (results == null)
                    {
                        results = new ArrayList<>();
                    }
                    results.add(bone);
                }
            }
        }
        return results;
    }

    /**
     * Each setting is overwritten only when its presence key is in `cfg`, so settings the config
     * omits keep their earlier values. Values read with a cast must already have that exact boxed
     * type; an Integer stored where a Double is expected throws `ClassCastException` and stops the
     * remaining steps.
     */
    public static void loadFromConfig(PropertyMap cfg)
    {
        // Stored first, so `getRawFor` sees the new map even if a later step throws.
        activeConfig = cfg;

        if (activeConfig.has(strings[216]))
        {
            b8Value = (Double) activeConfig.get(strings[308]);
        }
        if (activeConfig.has(strings[234]))
        {
            // The config gives the angle in degrees, and the field stores |cos| of it. For
            // example, 60 becomes |cos 60°| = 0.5.
            kneeLimitB = Math.abs(Math.cos(((Double) activeConfig.get(strings[328])).doubleValue() * Math.PI / 180.0d));
        }
        if (activeConfig.has(strings[57]))
        {
            hipLimitA = Math.abs(Math.cos(((Double) activeConfig.get(strings[101])).doubleValue() * Math.PI / 180.0d));
        }
        if (activeConfig.has(strings[77]))
        {
            kneeLimitA = Math.abs(Math.cos(((Double) activeConfig.get(strings[164])).doubleValue() * Math.PI / 180.0d));
        }
        if (activeConfig.has(strings[30]))
        {
            maxAngleB = (Double) activeConfig.get(strings[286]);
        }
        if (activeConfig.has(strings[258]))
        {
            maxAngleA = (Double) activeConfig.get(strings[177]);
        }
        if (activeConfig.has(strings[320]))
        {
            debugDraw = (Boolean) activeConfig.get(strings[31]);
        }
        if (activeConfig.has(strings[92]))
        {
            bufferSize = (Integer) activeConfig.get(strings[166]);
        }
        if (activeConfig.has(strings[69]))
        {
            defaultWeight = (Double) activeConfig.get(strings[97]);
        }
        if (activeConfig.has(strings[51]))
        {
            // Edits the shared `defaultRange` in place to (-half, half). Callers already holding
            // that object see the new bounds.
            double half = (Double) activeConfig.get(strings[93]);
            defaultRange.x = -half;
            defaultRange.y = half;
        }
        if (activeConfig.has(strings[294]))
        {
            // Given in degrees and stored in radians: 1.0 becomes 0.0174533 rad.
            twistAngleRad = ((Double) activeConfig.get(strings[78])) * Math.PI / 180.0d;
        }
        if (activeConfig.has(strings[91]))
        {
            bendAngleRad = ((Double) activeConfig.get(strings[98])) * Math.PI / 180.0d;
        }
        if (activeConfig.has(strings[7]))
        {
            rangeBe = (Double) activeConfig.get(strings[228]);
        }
        if (activeConfig.has(strings[203]))
        {
            stepBG = (Double) activeConfig.get(strings[23]);
        }
        if (activeConfig.has(strings[244]))
        {
            stepBH = (Double) activeConfig.get(strings[119]);
        }
        if (activeConfig.has(strings[314]))
        {
            twistStepRad = ((Double) activeConfig.get(strings[46])) * Math.PI / 180.0d;
        }
        if (activeConfig.has(strings[8]))
        {
            stepBJ = (Double) activeConfig.get(strings[265]);
        }
        if (activeConfig.has(strings[173]))
        {
            toleranceBa = (Double) activeConfig.get(strings[106]);
        }
        if (activeConfig.has(strings[6]))
        {
            toleranceBb = (Double) activeConfig.get(strings[201]);
        }
        if (activeConfig.has(strings[11]))
        {
            scaleBK = (Double) activeConfig.get(strings[345]);
        }
        if (activeConfig.has(strings[179]))
        {
            rangeBf = (Double) activeConfig.get(strings[27]);
        }
        if (activeConfig.has(strings[274]))
        {
            rangeBg = (Double) activeConfig.get(strings[72]);
        }
        if (activeConfig.has(strings[229]))
        {
            rangeBh = (Double) activeConfig.get(strings[297]);
        }
        if (activeConfig.has(strings[205]))
        {
            rangeBi = (Double) activeConfig.get(strings[311]);
        }
        if (activeConfig.has(strings[5]))
        {
            nameBM = (String) activeConfig.get(strings[184]);
        }
        if (activeConfig.has(strings[170]))
        {
            repeatCount = (Integer) activeConfig.get(strings[83]);
        }
        if (activeConfig.has(strings[2]))
        {
            toleranceBU = (Double) activeConfig.get(strings[116]);
        }
        if (activeConfig.has(strings[32]))
        {
            fadeBY = (Double) activeConfig.get(strings[191]);
        }
        if (activeConfig.has(strings[105]))
        {
            // `getBoolean` supplies its own default, so a missing or unreadable value sets
            // `flagBV` to false rather than keeping the previous value.
            flagBV = activeConfig.getBoolean(strings[268], false);
        }
        if (activeConfig.has(strings[223]))
        {
            // Passing the current value as the default keeps `minBW` unchanged when the value key
            // is missing.
            minBW = activeConfig.getDouble(strings[134], minBW);
        }
        if (activeConfig.has(strings[252]))
        {
            maxBX = activeConfig.getDouble(strings[185], maxBX);
        }
        if (activeConfig.has(strings[204]))
        {
            frameRate = (Integer) activeConfig.get(strings[263]);
        }
        if (activeConfig.has(strings[246]))
        {
            b0Value = (Double) activeConfig.get(strings[206]);
        }
        if (activeConfig.has(strings[324]))
        {
            b1Value = (Double) activeConfig.get(strings[146]);
        }
        if (activeConfig.has(strings[3]))
        {
            b2Value = (Double) activeConfig.get(strings[325]);
        }
        if (activeConfig.has(strings[312]))
        {
            b3Count = (Integer) activeConfig.get(strings[340]);
        }
        if (activeConfig.has(strings[330]))
        {
            b4Count = (Integer) activeConfig.get(strings[16]);
        }
        if (activeConfig.has(strings[117]))
        {
            b5Count = (Integer) activeConfig.get(strings[42]);
        }
        if (activeConfig.has(strings[174]))
        {
            b6Count = (Integer) activeConfig.get(strings[247]);
        }
        if (activeConfig.has(strings[195]))
        {
            b7Value = (Double) activeConfig.get(strings[37]);
        }
        if (activeConfig.has(strings[193]))
        {
            // When the value key is absent, the green (0, 0.588, 0) is used. The three components
            // go straight into `Color`'s float constructor.
            Vec3 colorVec = activeConfig.getAs(strings[215], Vec3.class, new Vec3(0.0f, 0.5882353f, 0.0f));
            highlightColorValue = new Color(colorVec.getX(), colorVec.getY(), colorVec.getZ());
        }
        if (activeConfig.has(strings[235]))
        {
            b9Count = (Integer) activeConfig.get(strings[96]);
        }
        if (activeConfig.has(strings[302]))
        {
            flagBT = (Boolean) activeConfig.get(strings[225]);
        }
        if (activeConfig.has(strings[24]))
        {
            limitBj = (Double) activeConfig.get(strings[335]);
        }
        if (activeConfig.has(strings[150]))
        {
            limitBk = (Double) activeConfig.get(strings[190]);
        }
        if (activeConfig.has(strings[270]))
        {
            limitBl = (Double) activeConfig.get(strings[334]);
        }
        if (activeConfig.has(strings[87]))
        {
            limitBm = (Double) activeConfig.get(strings[114]);
        }
        if (activeConfig.has(strings[183]))
        {
            limitBn = (Double) activeConfig.get(strings[309]);
        }
        if (activeConfig.has(strings[171]))
        {
            limitBo = (Double) activeConfig.get(strings[14]);
        }
        if (activeConfig.has(strings[347]))
        {
            limitBp = (Double) activeConfig.get(strings[44]);
        }
        if (activeConfig.has(strings[306]))
        {
            limitBq = (Double) activeConfig.get(strings[61]);
        }
        if (activeConfig.has(strings[136]))
        {
            limitBr = (Double) activeConfig.get(strings[74]);
        }
        if (activeConfig.has(strings[124]))
        {
            limitBs = (Double) activeConfig.get(strings[152]);
        }
        if (activeConfig.has(strings[240]))
        {
            limitBt = (Double) activeConfig.get(strings[82]);
        }
        if (activeConfig.has(strings[151]))
        {
            limitBu = (Double) activeConfig.get(strings[198]);
        }
        if (activeConfig.has(strings[275]))
        {
            limitBv = (Double) activeConfig.get(strings[231]);
        }
        if (activeConfig.has(strings[49]))
        {
            limitBw = (Double) activeConfig.get(strings[66]);
        }
        if (activeConfig.has(strings[127]))
        {
            limitBx = (Double) activeConfig.get(strings[226]);
        }
        if (activeConfig.has(strings[336]))
        {
            limitBy = (Double) activeConfig.get(strings[4]);
        }
        if (activeConfig.has(strings[132]))
        {
            limitBz = (Double) activeConfig.get(strings[196]);
        }
        if (activeConfig.has(strings[67]))
        {
            limitBA = (Double) activeConfig.get(strings[285]);
        }
        if (activeConfig.has(strings[189]))
        {
            limitBB = (Double) activeConfig.get(strings[319]);
        }
        if (activeConfig.has(strings[238]))
        {
            limitBC = (Double) activeConfig.get(strings[55]);
        }
        if (activeConfig.has(strings[148]))
        {
            limitBD = (Double) activeConfig.get(strings[103]);
        }
        if (activeConfig.has(strings[64]))
        {
            flagCq = (Boolean) activeConfig.get(strings[322]);
        }
        if (activeConfig.has(strings[253]))
        {
            angleStepFine = (Double) activeConfig.get(strings[278]);
        }
        if (activeConfig.has(strings[58]))
        {
            angleStepCoarse = (Double) activeConfig.get(strings[210]);
        }
        if (activeConfig.has(strings[212]))
        {
            angleStepMid = (Double) activeConfig.get(strings[287]);
        }
        if (activeConfig.has(strings[159]))
        {
            ikScale = (Double) activeConfig.get(strings[346]);
        }
        if (activeConfig.has(strings[25]))
        {
            lowerBound = (Double) activeConfig.get(strings[107]);
        }
        if (activeConfig.has(strings[248]))
        {
            upperBound = (Double) activeConfig.get(strings[162]);
        }
        if (activeConfig.has(strings[341]))
        {
            flagS = activeConfig.getBoolean(strings[154], true);
        }
        if (activeConfig.has(strings[288]))
        {
            flagT = activeConfig.getBoolean(strings[133], true);
        }
        if (activeConfig.has(strings[207]))
        {
            flagU = activeConfig.getBoolean(strings[249], true);
        }
        if (activeConfig.has(strings[157]))
        {
            flagV = activeConfig.getBoolean(strings[327], true);
        }
        if (activeConfig.has(strings[279]))
        {
            countW = (Integer) activeConfig.get(strings[9]);
        }
        if (activeConfig.has(strings[52]))
        {
            countX = (Integer) activeConfig.get(strings[281]);
        }
        if (activeConfig.has(strings[145]))
        {
            countY = (Integer) activeConfig.get(strings[19]);
        }
        if (activeConfig.has(strings[59]))
        {
            countZ = (Integer) activeConfig.get(strings[89]);
        }
        if (activeConfig.has(strings[142]))
        {
            weightA0 = (Double) activeConfig.get(strings[17]);
        }
        if (activeConfig.has(strings[277]))
        {
            weightA1 = (Double) activeConfig.get(strings[73]);
        }
        if (activeConfig.has(strings[172]))
        {
            weightA2 = (Double) activeConfig.get(strings[230]);
        }
        if (activeConfig.has(strings[217]))
        {
            weightA3 = (Double) activeConfig.get(strings[256]);
        }
        if (activeConfig.has(strings[102]))
        {
            stiffnessA4 = (Integer) activeConfig.get(strings[208]);
        }
        if (activeConfig.has(strings[140]))
        {
            stiffnessA5 = (Integer) activeConfig.get(strings[254]);
        }
        if (activeConfig.has(strings[267]))
        {
            stiffnessA6 = (Integer) activeConfig.get(strings[176]);
        }
        if (activeConfig.has(strings[99]))
        {
            stiffnessA7 = (Integer) activeConfig.get(strings[264]);
        }
        if (activeConfig.has(strings[220]))
        {
            flagCh = activeConfig.getBoolean(strings[156], false);
        }
        if (activeConfig.has(strings[75]))
        {
            ciValue = (Double) activeConfig.get(strings[40]);
        }
        if (activeConfig.has(strings[100]))
        {
            flagCs = activeConfig.getBoolean(strings[34], false);
        }
        // Builds a fresh neighbor map, which drops any previously loaded restrictions. Each raw
        // block must split into exactly two parts: one starting with the key prefix and one
        // starting with the list prefix. Blocks missing either part are skipped.
        if (activeConfig.has(strings[326]))
        {
            allowedNeighbors = new HashMap<>();
            String[] rawBlocks = ((String) activeConfig.get(strings[295])).split("");
            if (rawBlocks != null)
            {
                for (String rawBlock : rawBlocks)
                {
                    if (CollectionUtil.isNullOrEmpty(rawBlock))
                    {
                        continue;
                    }
                    String[] pair = rawBlock.split("");
                    if (pair == null || pair.length != 2)
                    {
                        continue;
                    }
                    String key = null;
                    String listValue = null;
                    for (int i = 0; i < 2; i++)
                    {
                        String entry = pair[i].trim();
                        if (!entry.contains(""))
                        {
                            continue;
                        }
                        String keyPrefix = strings[41];
                        String listPrefix = strings[125];
                        // Prefixes are compared against the lowercased entry, so entries in any
                        // case are accepted. The name before the separator must then equal a fixed
                        // entry, ignoring case.
                        if (entry.toLowerCase().startsWith(keyPrefix))
                        {
                            String[] keyPair = entry.split("");
                            if (keyPair.length == 2 && keyPair[0].trim().equalsIgnoreCase(strings[112]))
                            {
                                key = keyPair[1].trim();
                            }
                        }
                        else if (entry.toLowerCase().startsWith(listPrefix))
                        {
                            String[] listPair = entry.split("");
                            if (listPair.length == 2 && listPair[0].trim().equalsIgnoreCase(strings[175]))
                            {
                                listValue = listPair[1].trim();
                            }
                        }
                    }
                    // A block that yields only a key or only a list adds nothing.
                    if (CollectionUtil.isNullOrEmpty(key) || CollectionUtil.isNullOrEmpty(listValue))
                    {
                        continue;
                    }
                    if (!listValue.contains(""))
                    {
                        listValue = listValue + "";
                    }
                    String[] allowedValues = listValue.split("");
                    if (allowedValues == null || allowedValues.length == 0)
                    {
                        continue;
                    }
                    // Values are trimmed but not lowercased. Matching in `isAllowedValue` ignores
                    // case; `listKeysFor` does not.
                    List<String> allowed = new ArrayList<>();
                    for (String value : allowedValues)
                    {
                        allowed.add(value.trim());
                    }
                    if (!CollectionUtil.isEmpty(allowed))
                    {
                        // A later block with the same key replaces the earlier list rather than
                        // merging with it.
                        allowedNeighbors.put(key, allowed);
                    }
                }
            }
        }

        // Parses the bone name list. Each entry is either a bare name or a name with an alias
        // part. Aliases default to a fixed table entry unless the alias part starts with the alias
        // marker.
        if (activeConfig.has(strings[289]))
        {
            String raw = (String) activeConfig.get(strings[38]);
            String[] entries = raw.split("");
            boneNames = new String[entries.length];
            boneAliases = new String[entries.length];
            // Every alias slot is prefilled, so entries without an alias still have a non-null
            // alias.
            for (int i = 0; i < boneAliases.length; i++)
            {
                boneAliases[i] = strings[224];
            }
            for (int i = 0; i < boneNames.length; i++)
            {
                String entry = entries[i].trim();
                if (entry.contains(strings[79]))
                {
                    String[] split = entry.split(strings[167]);
                    boneNames[i] = split[0].trim();
                    String alias = split[1].trim();
                    if (alias.startsWith(strings[269]))
                    {
                        // The marker is removed by cutting off its length from the untrimmed
                        // second part, and the remainder is then trimmed.
                        boneAliases[i] = split[1].substring(strings[301].length()).trim();
                    }
                }
                else
                {
                    boneNames[i] = entry;
                }
            }
            // Publishes the arrays to `Bone` by reference, and the first parsed name becomes the
            // default. Later edits to `boneNames` or `boneAliases` are therefore visible through
            // `Bone` too.
            Bone.names = boneNames;
            Bone.aliases = boneAliases;
            Bone.defaultName = boneNames[0];
        }

        // The group config is created lazily and never cleared here, so entries from earlier loads
        // stay unless a later config overwrites the same key.
        if (activeConfig.has(strings[337]))
        {
            if(primaryConfig == null)
            {
                primaryConfig = new PropertyMap();
            }
            primaryConfig.put(strings[242], ((String) activeConfig.get(strings[321])).split(""));
        }
        if (activeConfig.has(strings[202]))
        {
            if(primaryConfig == null)
            {
                primaryConfig = new PropertyMap();
            }
            // Loads raw text into the same map, so it can overwrite entries put there by the step
            // above.
            primaryConfig.load((String) activeConfig.get(strings[26]));
        }
        if (activeConfig.has(strings[131]))
        {
            if(primaryConfig == null)
            {
                primaryConfig = new PropertyMap();
            }
            String nestedRaw = (String) activeConfig.get(strings[218]);
            if (nestedRaw != null)
            {
            	// Parsed child maps are stored under a fixed key. `getPrimaryChildren` reads them
            	// back with an unchecked cast.
            	ArrayList<PropertyMap> list = ConfigParser.parseList(nestedRaw);
            	primaryConfig.put(strings[199], list);
            }
        }
        if (activeConfig.has(strings[213]))
        {
            if(primaryConfig == null)
            {
                primaryConfig = new PropertyMap();
            }
        	PropertyMap bag = ConfigParser.parseMap((String) activeConfig.get(strings[197]));
        	primaryConfig.put(strings[50], bag);
        }

        // The tag array is replaced outright, unlike the group config, which accumulates across
        // loads.
        if (activeConfig.has(strings[13]))
        {
            String raw = (String) activeConfig.get(strings[237]);
            String[] entries = raw.split("");
            primaryTags = entries;
        }

        // The secondary and tertiary groups repeat the primary steps, each with its own presence
        // keys and map.
        if (activeConfig.has(strings[187]))
        {
        	if(secondaryConfig == null)
        	{
        		secondaryConfig = new PropertyMap();
        	}
            secondaryConfig.put(strings[149], ((String) activeConfig.get(strings[15])).split(""));
        }
        if (activeConfig.has(strings[88]))
        {
        	if(secondaryConfig == null)
        	{
        		secondaryConfig = new PropertyMap();
        	}
        	secondaryConfig.load((String) activeConfig.get(strings[165]));
        }
        if (activeConfig.has(strings[251]))
        {
        	if(secondaryConfig == null)
        	{
        		secondaryConfig = new PropertyMap();
        	}
            String nestedRaw = (String) activeConfig.get(strings[141]);
            if (nestedRaw != null)
            {
            	ArrayList<PropertyMap> list = ConfigParser.parseList(nestedRaw);
            	secondaryConfig.put(strings[180], list);
            }
        }
        if (activeConfig.has(strings[60]))
        {
        	if(secondaryConfig == null)
        	{
        		secondaryConfig = new PropertyMap();
        	}
        	PropertyMap bag = ConfigParser.parseMap((String) activeConfig.get(strings[271]));
        	secondaryConfig.put(strings[62], bag);
        }

        if (activeConfig.has(strings[120]))
        {
            String raw = (String) activeConfig.get(strings[130]);
            String[] entries = raw.split("");
            secondaryTags = entries;
        }

        if (activeConfig.has(strings[343]))
        {
        	if(tertiaryConfig == null)
        	{
        		tertiaryConfig = new PropertyMap();
        	}
            tertiaryConfig.put(strings[149], ((String) activeConfig.get(strings[261])).split(""));
        }
        if (activeConfig.has(strings[188]))
        {
        	if(tertiaryConfig == null)
        	{
        		tertiaryConfig = new PropertyMap();
        	}
        	tertiaryConfig.load((String) activeConfig.get(strings[181]));
        }
        if (activeConfig.has(strings[342]))
        {
        	if(tertiaryConfig == null)
        	{
        		tertiaryConfig = new PropertyMap();
        	}
            String nestedRaw = (String) activeConfig.get(strings[331]);
            if (nestedRaw != null)
            {
            	ArrayList<PropertyMap> list = ConfigParser.parseList(nestedRaw);
            	tertiaryConfig.put(strings[180], list);
            }
        }
        if (activeConfig.has(strings[111]))
        {
        	if(tertiaryConfig == null)
        	{
        		tertiaryConfig = new PropertyMap();
        	}
        	PropertyMap bag = ConfigParser.parseMap((String) activeConfig.get(strings[155]));
        	tertiaryConfig.put(strings[62], bag);
        }

        if (activeConfig.has(strings[94]))
        {
            String raw = (String) activeConfig.get(strings[70]);
            String[] entries = raw.split("");
            tertiaryTags = entries;
        }

        // Rebuilt on every load from `scaleBK`, even when the config does not mention it. With the
        // default 0.001, the seven values are -0.03, -0.01, -0.001, 0, 0.001, 0.01, 0.03.
        defaultPose = new Vector7(-30.0f * (float) scaleBK, -10.0f * (float) scaleBK, -1.0f * (float) scaleBK, 0.0f,
                1.0f * (float) scaleBK, 10.0f * (float) scaleBK, 30.0f * (float) scaleBK);

        // Clears both lookup tables together, then adds one threshold/value pair per valid entry,
        // keeping the two lists in step.
        if (activeConfig.has(strings[108]))
        {
            thresholdTable.clear();
            rangeTable.clear();
            String raw = (String) activeConfig.get(strings[63]);
            String[] entries = raw.split("");
            if (entries != null)
            {
                for (String entry : entries)
                {
                    if (CollectionUtil.isNullOrEmpty(entry))
                    {
                        continue;
                    }
                    String[] pair = entry.split("");
                    if (pair == null || pair.length != 2)
                    {
                        continue;
                    }
                    // Positive infinity marks a part as not yet parsed. A config value that parses
                    // to `Infinity` is therefore also treated as missing, and its entry is
                    // dropped.
                    double threshold = Double.POSITIVE_INFINITY;
                    double limit = Double.POSITIVE_INFINITY;
                    for (int i = 0; i < 2; i++)
                    {
                        String partTrimmed = pair[i].trim();
                        if (!partTrimmed.contains(""))
                        {
                            continue;
                        }
                        String thresholdKey = strings[18];
                        String limitKey = strings[35];
                        if (partTrimmed.toLowerCase().startsWith(thresholdKey))
                        {
                            String[] split = partTrimmed.split("");
                            if (split.length != 2 || !split[0].trim().equalsIgnoreCase(strings[194]))
                            {
                                continue;
                            }
                            // `parseDouble` throws `NumberFormatException` on malformed text,
                            // which aborts this and every later step of the load.
                            threshold = Double.parseDouble(split[1].trim());
                        }
                        else if (partTrimmed.toLowerCase().startsWith(limitKey))
                        {
                            String[] split = partTrimmed.split("");
                            if (split.length != 2 || !split[0].trim().equalsIgnoreCase(strings[158]))
                            {
                                continue;
                            }
                            limit = Double.parseDouble(split[1].trim());
                        }
                    }
                    if (threshold != Double.POSITIVE_INFINITY && limit != Double.POSITIVE_INFINITY)
                    {
                        // Keep the thresholds sorted in ascending order
                        int insertIndex = -1;
                        // Inserts before the first threshold that is strictly greater. With [10,
                        // 30], adding 20 gives [10, 20, 30]. Adding 30 finds no greater threshold
                        // and appends, giving [10, 20, 30, 30], so equal thresholds keep their
                        // input order.
                        for (int j = 0; j < thresholdTable.size(); j++)
                        {
                            if (threshold < thresholdTable.get(j))
                            {
                                insertIndex = j;
                                break;
                            }
                        }
                        if (insertIndex != -1)
                        {
                            thresholdTable.add(insertIndex, threshold);
                            rangeTable.add(insertIndex, limit);
                        }
                        else
                        {
                            thresholdTable.add(threshold);
                            rangeTable.add(limit);
                        }
                    }
                }
            }
        }

        // Rebuilds the per-name weights. An entry needs both a name part and a weight part; an
        // incomplete entry is skipped.
        if (activeConfig.has(strings[12]))
        {
            weightsByName.clear();
            String raw = (String) activeConfig.get(strings[68]);
            String[] entries = raw.split("");
            if (entries != null)
            {
                for (String entry : entries)
                {
                    if (CollectionUtil.isNullOrEmpty(entry))
                    {
                        continue;
                    }
                    String[] pair = entry.split("");
                    if (pair == null || pair.length != 2)
                    {
                        continue;
                    }
                    String name = null;
                    double weight = Double.POSITIVE_INFINITY;
                    for (int i = 0; i < 2; i++)
                    {
                        String partTrimmed = pair[i].trim();
                        if (!partTrimmed.contains(""))
                        {
                            continue;
                        }
                        String nameKey = strings[84];
                        String weightKey = strings[158];
                        if (partTrimmed.toLowerCase().startsWith(nameKey))
                        {
                            String[] split = partTrimmed.split("");
                            if (split.length != 2 || !split[0].trim().equalsIgnoreCase(strings[214]))
                            {
                                continue;
                            }
                            name = split[1].trim();
                        }
                        else if (partTrimmed.toLowerCase().startsWith(weightKey))
                        {
                            String[] split = partTrimmed.split("");
                            if (split.length != 2 || !split[0].trim().equalsIgnoreCase(weightKey))
                            {
                                continue;
                            }
                            weight = Double.parseDouble(split[1].trim());
                        }
                    }
                    if (!CollectionUtil.isNullOrEmpty(name) && weight != Double.POSITIVE_INFINITY)
                    {
                        // Lowercased to match the lookup in `lookupWeightByName`. A repeated name
                        // keeps the last weight.
                        weightsByName.put(name.toLowerCase(), weight);
                    }
                }
            }
        }

        // Rebuilds the per-name ranges. Unlike the other loaders here, one reserved name replaces
        // the `defaultRange` object instead of adding a map entry.
        if (activeConfig.has(strings[48]))
        {
            rangesByName.clear();
            String raw = (String) activeConfig.get(strings[20]);
            String[] entries = raw.split("");
            if (entries != null)
            {
                for (String entry : entries)
                {
                    if (CollectionUtil.isNullOrEmpty(entry))
                    {
                        continue;
                    }
                    String[] pair = entry.split("");
                    if (pair == null || pair.length != 2)
                    {
                        continue;
                    }
                    String name = null;
                    Angles range = null;
                    for (int i = 0; i < 2; i++)
                    {
                        String partTrimmed = pair[i].trim();
                        if (!partTrimmed.contains(""))
                        {
                            continue;
                        }
                        String nameKey = strings[214];
                        String rangeKey = strings[158];
                        if (partTrimmed.toLowerCase().startsWith(nameKey))
                        {
                            String[] split = partTrimmed.split("");
                            if (split.length != 2 || !split[0].trim().equalsIgnoreCase(nameKey))
                            {
                                continue;
                            }
                            name = split[1].trim();
                        }
                        else if (partTrimmed.toLowerCase().startsWith(rangeKey))
                        {
                            String[] split = partTrimmed.split("");
                            if (split.length == 2 && split[0].trim().equalsIgnoreCase(rangeKey))
                            {
                                String rangeStr = split[1].trim();
                                // The range text holds two numbers separated by a space, stored as
                                // x then y. For example, "-0.1 0.2" becomes (-0.1, 0.2).
                                String[] rangeParts = rangeStr.split(" ");
                                double px = Double.parseDouble(rangeParts[0].trim());
                                double py = Double.parseDouble(rangeParts[1].trim());
                                range = new Angles(px, py);
                            }
                        }
                    }
                    if (!CollectionUtil.isNullOrEmpty(name) && range != null)
                    {
                        if (strings[43].equalsIgnoreCase(name))
                        {
                            // Assigns a new object. Callers still holding the old `defaultRange`
                            // keep its bounds, unlike the in-place edit earlier in this method.
                            defaultRange = range;
                        }
                        else
                        {
                            rangesByName.put(name.toLowerCase(), range);
                        }
                    }
                }
            }
        }

    }

    public static String[] getPrimaryTags()
    {
        if (primaryConfig == null)
        {
            return null;
        }
        return (String[]) primaryConfig.get(strings[149]);
    }

    /**
     * Parses the stored count text with `Integer.parseInt`. Non-numeric text throws
     * `NumberFormatException`; a missing config or entry gives `defaultFps` (18).
     */
    public static int getPrimaryCount()
    {
        if (primaryConfig == null)
        {
            return defaultFps;
        }
        if (primaryConfig.has(strings[280]))
        {
            return Integer.parseInt((String) primaryConfig.get(strings[280]));
        }
        return defaultFps;
    }

    /**
     * Enabled by default. The group is disabled only when its flag entry equals one fixed table
     * value, ignoring case.
     */
    public static boolean isPrimaryEnabled()
    {
        if (primaryConfig == null)
        {
            return true;
        }
        if (primaryConfig.has(strings[329]))
        {
            String flag = (String) primaryConfig.get(strings[329]);
            if (flag.equalsIgnoreCase(strings[232]))
            {
                return false;
            }
        }
        return true;
    }

    public static String getPrimaryName()
    {
        if (primaryConfig == null)
        {
            return null;
        }
        return (String) primaryConfig.get(strings[53]);
    }

    /**
     * Unchecked cast of whatever the loader stored under the children key. It returns null when
     * nothing was stored.
     */
    public static ArrayList<PropertyMap> getPrimaryChildren()
    {
        if (primaryConfig == null)
        {
            return null;
        }
        return (ArrayList<PropertyMap>) primaryConfig.get(strings[180]);
    }

    public static PropertyMap getPrimaryRoot()
    {
        if (primaryConfig == null)
        {
            return null;
        }
        return (PropertyMap) primaryConfig.get(strings[62]);
    }

    public static String[] getSecondaryTags()
    {
        if (secondaryConfig == null)
        {
            return null;
        }
        return (String[]) secondaryConfig.get(strings[149]);
    }

    /**
     * Same fallback to `defaultFps` as the primary count, applied to the secondary config.
     */
    public static int getSecondaryCount()
    {
        if (secondaryConfig == null)
        {
            return defaultFps;
        }
        if (secondaryConfig.has(strings[76]))
        {
            return Integer.parseInt((String) secondaryConfig.get(strings[280]));
        }
        return defaultFps;
    }

    /**
     * True unless a flag value is present and matches the disabling entry, ignoring case.
     */
    public static boolean isSecondaryEnabled()
    {
        if (secondaryConfig == null)
        {
            return true;
        }
        if (secondaryConfig.has(strings[28]))
        {
            String flag = (String) secondaryConfig.get(strings[329]);
            if (flag.equalsIgnoreCase(strings[257]))
            {
                return false;
            }
        }
        return true;
    }

    public static String getSecondaryName()
    {
        if (secondaryConfig == null)
        {
            return null;
        }
        return (String) secondaryConfig.get(strings[53]);
    }

    public static ArrayList<PropertyMap> getSecondaryChildren()
    {
        if (secondaryConfig == null)
        {
            return null;
        }
        return (ArrayList<PropertyMap>) secondaryConfig.get(strings[180]);
    }

    public static PropertyMap getSecondaryRoot()
    {
        if (secondaryConfig == null)
        {
            return null;
        }
        return (PropertyMap) secondaryConfig.get(strings[62]);
    }

    public static String[] getTertiaryTags()
    {
        if (tertiaryConfig == null)
        {
            return null;
        }
        return (String[]) tertiaryConfig.get(strings[149]);
    }

    /**
     * Same parse-or-default rule as `getPrimaryCount`, applied to the tertiary config.
     */
    public static int getTertiaryCount()
    {
        if (tertiaryConfig == null)
        {
            return defaultFps;
        }
        if (tertiaryConfig.has(strings[280]))
        {
            return Integer.parseInt((String) tertiaryConfig.get(strings[280]));
        }
        return defaultFps;
    }

    public static boolean isTertiaryEnabled()
    {
        if (tertiaryConfig == null)
        {
            return true;
        }
        if (tertiaryConfig.has(strings[329]))
        {
            String flag = (String) tertiaryConfig.get(strings[329]);
            if (flag.equalsIgnoreCase(strings[232]))
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns null until a tertiary config exists.
     */
    public static String getTertiaryName()
    {
        if (tertiaryConfig == null)
        {
            return null;
        }
        return (String) tertiaryConfig.get(strings[163]);
    }

    public static ArrayList<PropertyMap> getTertiaryChildren()
    {
        if (tertiaryConfig == null)
        {
            return null;
        }
        return (ArrayList<PropertyMap>) tertiaryConfig.get(strings[180]);
    }

    public static PropertyMap getTertiaryRoot()
    {
        if (tertiaryConfig == null)
        {
            return null;
        }
        return (PropertyMap) tertiaryConfig.get(strings[62]);
    }

    /** The two limits, in percent, that the inspection window lets the user edit. */
    public static int firstThreshold = 0;
    public static int secondThreshold = 0;

    /** The unit that angles are shown in. */
    public static String getDefaultSuffix()
    {
        // The same table entry that `formatDegrees` and the asymmetric branch of `formatRange`
        // append, so all three stay consistent.
        return strings[293];
    }

    /**
     * Delegates to the formatter, so the text follows the current `toleranceBb` as scaled by
     * `formatDegrees`.
     */
    public static String getExpectedLimit()
    {
        return formatToleranceA();
    }

    /**
     * Reflects `rangeBe` as it stands when called, including any change made by `loadFromConfig`.
     */
    public static String getExpectedRange()
    {
        return formatDefaultRange();
    }

    /**
     * These four getters return labels fixed at class initialization. Config loading does not
     * change them.
     */
    public static String getExpectedStatus()
    {
        return labelCl;
    }

    public static String getExpectedSharedStatus()
    {
        return labelCm;
    }

    public static String getExpectedExtraStatus()
    {
        return labelCn;
    }

    public static String getExpectedFinalStatus()
    {
        return labelCo;
    }

    /**
     * Same text as `formatRange`, including the empty string for null.
     */
    public static String describeDataRange(Angles range)
    {
        return formatRange(range);
    }

    /** The values as text, in the order of their keys. */
    public static String describeDataSet(Map<String, Object> values)
    {
        StringBuilder text = new StringBuilder();
        // Copying into a `TreeMap` sorts the entries by key, so {b=2, a=1} gives "a=1, b=2". A
        // null key throws, and null values print as "null".
        for (Map.Entry<String, Object> entry : new java.util.TreeMap<>(values).entrySet())
        {
            text.append(text.length() == 0 ? "" : ", ").append(entry.getKey()).append('=').append(entry.getValue());
        }
        return text.toString();
    }

    /** The name of the catalog's folder; empty for none. */
    public static String describeDataSource(Catalog catalog)
    {
        // Returns the last element of the directory path as text; a null catalog gives an empty
        // string.
        return catalog == null ? "" : String.valueOf(catalog.getDirectory().getFileName());
    }

    public static String describeItem(Bone bone)
    {
        // The bone must not be null; there is no check, so null throws `NullPointerException`.
        return bone.getInfo();
    }
}
