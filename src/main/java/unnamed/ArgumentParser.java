/*
 * Parses command-line tokens into four path slots, a numeric value or a flag, a scale and the
 * verbose and interactive switches. `run` then checks those settings, asking on the console for
 * missing required paths when interactive, and splits the documents from
 * `PageExporter.groupDocuments` into valid and invalid lists. `main` calls `parse`, then `run`,
 * and only after `run` returns OK does it export each entry of `validEntries`, which `run` fills.
 * Every option name and message comes from the `strings` table that the static initializer builds
 * before any other code in the class can run.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.stream.Collectors;

public class ArgumentParser {
    /**
     * Stored into `value` by `run` when no value was given and `flagged` is false; it equals -π/2,
     * about -1.5708.
     */
    static final double unsetValue = -Math.PI / 2;
    /**
     * NaN means no value yet; `parse` rejects a second value option once this is set.
     */
    double value = Double.NaN;
    Path firstPath = null;
    Path secondPath = null;
    Path thirdPath = null;
    Path fourthPath = null;
    /**
     * Any of four options clears this; when false, `run` neither prompts for paths nor asks for
     * confirmation.
     */
    boolean interactive = true;
    public boolean verbose = false;
    /**
     * Set when the value option's argument matches `strings[63]` ignoring case; `run` then skips
     * the default value and also exports the invalid entries.
     */
    boolean flagged = false;
    /**
     * Stays null until `run` reaches the grouping step, so reading it before that throws.
     */
    List<PageExporter> validEntries;

    public double scale = 0.5;

    public boolean isValueSet() {
        return !Double.isNaN(value);
    }

    /**
     * The first two keys also require the path to exist on disk. Because the assignment comes
     * before the duplicate check, the slot already holds the new path when the duplicate exception
     * is thrown.
     */
    public void setPathOption(String arg, Path path, PrintStream out) throws IllegalArgumentException {
        Path old;
        var exists = path.toFile().exists();
        // Echoed before any check, so rejected paths are printed too.
        out.println(MessageFormat.format(strings[2], arg, path));
        if (arg.equals(strings[12])) {
            if (!exists)
                throw new IllegalArgumentException(strings[58] + path);
            old = firstPath;
            firstPath = path;
        } else if (arg.equals(strings[10])) {
            if (!exists)
                throw new IllegalArgumentException(strings[53] + path);
            old = secondPath;
            secondPath = path;
        } else if (arg.equals(strings[66])) {
            old = thirdPath;
            thirdPath = path;
        } else if (arg.equals(strings[16])) {
            old = fourthPath;
            fourthPath = path;
        } else {
            throw new IllegalArgumentException(strings[29] + arg);
        }

        // a path that was already set must not be replaced
        if (!CollectionUtil.isEmpty(old))
            throw new IllegalArgumentException(strings[15] + path + strings[55] + arg + strings[28] + old);
    }

    /**
     * Options that take an argument consume the next token with `iter.next()`. Any error is
     * printed and null is returned instead of a partial result.
     */
    public static ArgumentParser parse(String[] args, PrintStream out) {
        var arguments = CollectionUtil.asList(args);
        var result = new ArgumentParser();
        // Mutable list of the slot keys in order; each named path option removes its key. For
        // example, if only the second path is named, two plain tokens go to the first and third
        // slots.
        var pathOptions = new LinkedList<>(CollectionUtil.asList(strings[12], strings[10], strings[66], strings[16]));
        var toResolve = new LinkedList<String>();
        var text = "";

        try {
            var iter = arguments.iterator();
            while (iter.hasNext()) {
                // The raw token is kept in `text` for error messages and for positional use; only
                // the lowercased copy is compared.
                var option = (text = iter.next()).toLowerCase();
                if (option.equals(strings[7]) || option.equals(strings[11])) {
                    result.verbose = true;
                } else if (option.equals(strings[21]) || option.equals(strings[9]) || option.equals(strings[64]) || option.equals(strings[30])) {
                    result.interactive = false;
                } else if (option.equals(strings[45]) || option.equals(strings[61]) || option.equals(strings[13])) {
                    result.setPathOption(strings[12], Paths.get(iter.next()), out);
                    pathOptions.remove(strings[12]);
                } else if (option.equals(strings[37]) || option.equals(strings[0]) || option.equals(strings[43])) {
                    result.setPathOption(strings[10], Paths.get(iter.next()), out);
                    pathOptions.remove(strings[10]);
                } else if (option.equals(strings[22]) || option.equals(strings[25]) || option.equals(strings[23])) {
                    result.setPathOption(strings[66], Paths.get(iter.next()), out);
                    pathOptions.remove(strings[66]);
                } else if (option.equals(strings[1]) || option.equals(strings[24]) || option.equals(strings[17]) || option.equals(strings[46])) {
                    result.setPathOption(strings[16], Paths.get(iter.next()), out);
                    pathOptions.remove(strings[16]);
                } else if (option.equals(strings[44])) {
                    // The current scale, 0.5 by default, is passed as the fallback.
                    result.scale = Numbers.parseOrDefault(iter.next(), result.scale);
                } else if (option.equals(strings[36]) || option.equals(strings[34]) || option.equals(strings[67])) {
                    var temp = iter.next();
                    if (result.isValueSet())
                        throw new IllegalArgumentException(strings[68] + temp + strings[65] + result.value);
                    out.println(strings[54] + temp);
                    if (temp.equalsIgnoreCase(strings[63])) result.flagged = true;
                    else result.value = Numbers.parse(temp).doubleValue();
                } else {
                    // Anything unrecognised is treated as a positional path.
                    toResolve.add(text);
                }
            }
            // remaining plain arguments fill the path options that are still unset, in order
            for (var string : toResolve) {
                // Fails when there are more positional tokens than free slots.
                if (CollectionUtil.isEmpty(pathOptions)) {
                    throw new IllegalArgumentException(strings[50] + string + strings[4]);
                }
                // `remove(0)` takes the earliest slot still free.
                result.setPathOption(pathOptions.remove(0), Paths.get(string), out);
            }
            return result;
        } catch (NoSuchElementException e) {
            // Reached when an option came last with no argument; `text` still holds that option.
            out.println(strings[32] + text + strings[62]);
        } catch (IllegalArgumentException e) {
            out.println(e.getMessage());
        }
        return null;
    }


    /**
     * The batch export: reads the options, checks them (asking on the console for what is missing
     * unless told not to) and exports each document that has what it needs.
     */
    public static void main(String[] args) throws IOException {
        ArgumentParser arguments = parse(args, System.out);
        if (arguments == null || arguments.run(System.out, System.in) != Status.OK) {
            System.exit(1);
        }
        // `validEntries` is non-null here because `run` returned OK.
        for (PageExporter entry : arguments.validEntries) {
            System.out.println(entry.getDocument().describe() + ": " + entry.export(arguments));
        }
    }

    /**
     * Prints its checks in a fixed order: the required paths, the optional paths, the value, then
     * the document grouping. An `IOException` from console input ends in INVALID.
     */
    public Status run(PrintStream out, InputStream in) {
        out.println(strings[56]);

        try {
            boolean firstValid;
            // When not interactive, this runs once and a missing path stays invalid.
            do {
                firstValid = checkPath(out, firstPath, strings[38]);
                if (!firstValid && interactive) {
                    out.println(strings[31]);
                    firstPath = Paths.get(Console2.readLine(in).replaceAll("", ""));
                }
            } while (!firstValid && interactive);

            boolean secondValid;
            do {
                secondValid = checkPath(out, secondPath, strings[33]);
                if (!secondValid && interactive) {
                    out.println(strings[41]);
                    secondPath = Paths.get(Console2.readLine(in).replaceAll("", ""));
                }
            } while (!secondValid && interactive);
            // Only the first two paths are required.
            if (!secondValid || !firstValid) {
                return Status.INVALID;
            }
            // Optional paths are reported, but their result does not stop the run.
            checkPath(out, thirdPath, strings[20]);
            checkPath(out, fourthPath, strings[6]);

            if (!isValueSet()) {
                out.println();
                out.print(strings[14]);
                if (!flagged) {
                    out.println(strings[49]);
                    value = unsetValue;
                } else {
                    out.println(strings[57]);
                }
                out.println();
            }

            out.println(strings[8]);
            // Grouped by a boolean key. `computeIfAbsent` guarantees both lists exist even when
            // one group is empty, so the size sum and `addAll` below never see null.
            var map = PageExporter.groupDocuments(this);
            validEntries = map.computeIfAbsent(true, b -> new ArrayList<>());
            var invalidEntries = map.computeIfAbsent(false, b -> new ArrayList<>());
            out.printf(strings[48], validEntries.size() + invalidEntries.size());
            if (CollectionUtil.isEmpty(invalidEntries)) {
                out.println(strings[26]);
            } else {
                // Flagged runs export the invalid entries as well.
                if (flagged) {
                    out.println(invalidEntries.size() + strings[19]);
                    validEntries.addAll(invalidEntries);
                } else {
                    out.println(invalidEntries.size() + strings[52]);
                    // `joining` on the parallel stream still keeps encounter order.
                    out.println(invalidEntries.parallelStream()
                            .map(PageExporter::getDocument)
                            .map(EntryCleaner::describe)
                            .collect(Collectors.joining(strings[60], strings[27], ""))
                    );
                }
            }
            out.println();
            // `validEntries` is already filled even when the user declines and ABORTED is
            // returned.
            if (interactive && !Console2.confirm(strings[47], true, out, in)) return Status.ABORTED;
            return Status.OK;
        } catch (IOException ignored) {
        }
        return Status.INVALID;
    }

    /**
     * Returns true only for a set path that exists on disk, printing a message for each of the
     * three cases.
     */
    private boolean checkPath(PrintStream out, Path path, String name) {
        if (CollectionUtil.isEmpty(path)) {
            out.println(strings[18] + name + "");
            return false;
        } else if (!path.toFile().exists()) {
            out.println(strings[5] + name + strings[39] + path);
            return false;
        }
        out.println(strings[40] + name + strings[3] + path);
        return true;
    }

    private static final String[] strings;
    /**
     * Aliases of four slot keys, assigned at the end of the static block.
     */
    private static final String hasValue, secondKey, thirdKey, fourthKey;

    static {
        // Pre-filled with empty strings, so any slot the loop does not reach holds "" rather than
        // null.
        String[] decoded = new String[69];

        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        int partLength = 4;
        int position = -1;
        int key = 88;
        java.util.Arrays.fill(decoded, "");
        // Each pass reads one part. The first part of a block has a fixed length (4, later 9), and
        // each later part's length is the character just before it, which `position++` skips.
        while (packedLength > 0) {
            position++;
            char[] chars = packed.substring(position, position + partLength).toCharArray();
            int k = 0;
            do {
                int mask;
                // The mask cycles with `k % 7`; for example, character 8 uses case 1.
                switch (k % 7) {
                    case 0:
                        mask = 8;
                        break;
                    case 1:
                        mask = 96;
                        break;
                    case 2:
                        mask = 54;
                        break;
                    case 3:
                        mask = 34;
                        break;
                    case 4:
                        mask = 78;
                        break;
                    case 5:
                        mask = 50;
                        break;
                    default:
                        mask = 84;
                        break;
                }
                chars[k] = (char) (chars[k] ^ (key ^ mask));
            } while (++k < chars.length);
            // Interned so that equal entries share one instance.
            decoded[count++] = new String(chars).intern();
            // After the first block (key 88) is used up, the second block starts with key 75. The
            // end of the second block leaves the loop.
            if ((position += partLength) < packedLength) {
                // the next part's length is stored in front of it
                partLength = packed.charAt(position);
            } else if (key == 88) {
                // continue with the second packed block
                packed = "";
                packedLength = packed.length();
                partLength = 9;
                position = -1;
                key = 75;
            } else {
                break;
            }
        }
        // Published only after decoding finishes, so the fields below read the complete table.
        strings = decoded;
        secondKey = strings[10];
        thirdKey = strings[66];
        fourthKey = strings[16];
        hasValue = strings[12];
    }
}
