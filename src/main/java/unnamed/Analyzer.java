/*
 * Loads a page database from a directory given on the command line, counts the keys in each page
 * by level, and logs a report to the console and to a log file beside the running code. The
 * constructor sets up logging and the database, and main runs the analysis only when a database
 * was left in place. collectLevelCounts walks the page store and counts pages in parallel. As a
 * side effect it fills the shared sizes map with pages holding keys at level zero or above the
 * header limit, and computeStatistics then walks the store again for size figures. The messages
 * table built in the static initializer supplies all the text this class logs.
 */
package unnamed;

import java.io.IOException;
import java.net.URISyntaxException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BiConsumer;
import java.util.logging.ConsoleHandler;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import java.util.stream.LongStream;

public class Analyzer {
    private Database database;
    private Logger logger;
    /**
     * Shared by all instances. The static initializer sets it to a five-slot array, and several
     * methods read it on entry and branch on whether it is null.
     */
    private static String[] stringTable;

    /**
     * Number of pages gathered by collectLevelCounts, reported beside the number of entries in
     * sizes.
     */
    private int total;
    /**
     * Pages whose keys include level zero or a level above limit, mapped to how many such keys
     * each holds. It is a concurrent map because countLevels writes to it from parallel stream
     * threads.
     */
    private Map<Page3, Long> sizes = new ConcurrentHashMap<>();

    // ---- decrypted-strings ----
    private static final String marker;
    /**
     * Indexed text table; every log message, format pattern, property name and directory name used
     * in this class is looked up here by position.
     */
    private static final String[] messages;

    public static void setStringTable(String[] table) {
        stringTable = table;
    }

    public static String[] getStringTable() {
        return stringTable;
    }

    // Decodes the string table chunk by chunk, first part with key 22, second part with key 69
    static {
        // Holds up to 35 entries; count advances by one for each decoded chunk.
        String[] decoded = new String[35];
        String[] flags = new String[5];

        int count = 0;
        // The table is installed before decoding, so later null checks on it see a non-null array.
        setStringTable(flags);
        String data = "";
        int dataLength = data.length();
        char chunkLength = '\t';
        int position = -1;
        int key = 22;
        boolean secondPart = false;
        // Pre-filling with empty strings means any slot never written still reads as non-null.
        Arrays.fill(decoded, "");
        while (dataLength > 0) {
            ++position;
            // The first chunk has the fixed length set above; each later chunk's length is the
            // character right after the previous chunk, which the pre-increment of position steps
            // over.
            char[] chars = data.substring(position, position + chunkLength).toCharArray();

            int index = 0;
            do {
                byte mask;
                switch (index % 7) {
                    case 0:
                        mask = 39;
                        break;
                    case 1:
                        mask = 27;
                        break;
                    case 2:
                        mask = 56;
                        break;
                    case 3:
                        mask = 115;
                        break;
                    case 4:
                        mask = 120;
                        break;
                    case 5:
                        mask = 50;
                        break;
                    default:
                        mask = 52;
                        break;
                }

                // Each character is XORed with the key combined with a mask that repeats every
                // seven characters.
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                ++index;
            } while (index < chars.length);

            decoded[count++] = new String(chars).intern();
            position += chunkLength;
            if (position < dataLength) {
                chunkLength = data.charAt(position);
                continue;
            }

            // Decoding stops when the second block runs out; after the first block, the loop
            // restarts on the second one with a first chunk length of 31.
            if (secondPart) {
                break;
            }

            data = "";
            dataLength = data.length();
            chunkLength = 31;
            position = -1;
            key = 69;
            secondPart = true;
        }

        messages = decoded;
        marker = messages[19];
    }

    // Run data
    private short limit;
    private Path logFile;

    public Analyzer(Path path) {
        String[] flags = getStringTable();

        // Reset default logger
        {
            // Root handlers are removed so that records from the named logger, which also reach
            // its parents, are not printed a second time by a default handler.
            Logger rootLogger = Logger.getLogger("");
            clearHandlers(rootLogger);
        }

        logger = Logger.getLogger(messages[9]);
        clearHandlers(logger);

        boolean valid = true;

        // If the path is not a directory, valid stays false, so database stays null and main
        // reports the failure instead of analysing.
        if (!path.toFile().isDirectory()) {
            info(path + messages[15]);
            valid = false;
        }

        String projectName = findProjectName(path);

        // The log file goes in the directory of the code source, named after the project name
        // returned by findProjectName.
        logFile = getJarDirectory()
            .resolve(projectName + messages[32]).toAbsolutePath();

        // Console handler
        {
            ConsoleHandler consoleHandler = new ConsoleHandler();
            // The console shows everything down to FINEST, including progress traces, while the
            // file handler below at FINE drops those traces.
            consoleHandler.setLevel(Level.FINEST);
            String newline = Flags.useLineFeeds() ? "\n" : "\r";
            consoleHandler.setFormatter(
                new LineFormatter(this, newline)
            );

            this.logger.addHandler(consoleHandler);
            this.logger.setLevel(Level.FINEST);
        }

        // File handler
        {
            info(messages[34], logFile);
            // If the log file cannot be opened, the constructor only logs warnings, and the run
            // continues with console output alone.
            try {
                FileHandler fileHandler = new FileHandler(logFile.toString());
                fileHandler.setLevel(Level.FINE);
                fileHandler.setFormatter(new FileLogFormatter(this));
                logger.addHandler(fileHandler);
            }
            catch (SecurityException | IOException e) {
                warn(messages[30]);
                warn(Log.stackTrace(e));
            }
        }

        // Database
        if (valid) {
            DatabaseLoader<Database> dbl = new DatabaseLoader<>(Database.class, path);

            Database db = null;
            try {
                // A failed load is logged and leaves db null, which makes isLoaded return false.
                db = dbl.load();
            } catch (final Exception e) {
                warn(messages[2]);
                warn(Log.stackTrace(e));
            }
            // The limit is read from the loader's header whether or not the load succeeded.
            short limit = dbl.header.limit;

            // A loaded database with a non-positive limit is rejected. When the shared table is
            // non-null, the constructor returns before assigning database, so nothing is analysed.
            if (db != null && limit <= 0) {
                warn(messages[4] + path + messages[11]);
                if (flags != null) {
                    return;
                }
            }

            database = db;
            this.limit = limit;
        }
    }

    /**
     * Removes every handler from the logger. The checkEnd flag alternates between the bounds check
     * and removing handlers[index].
     */
    private void clearHandlers(Logger logger) {
        String[] flags = getStringTable();
        Handler[] handlers = logger.getHandlers();
        int index = 0;

        int checkEnd;
        if (flags == null) {
            checkEnd = 0;
        } else {
            checkEnd = 1;
        }

        Handler handler;
        while (true) {
            if (checkEnd == 0) {
                handler = handlers[index];
                logger.removeHandler(handler);
                ++index;
                checkEnd = 1;
                continue;
            }

            if (index >= handlers.length) {
                break;
            }

            checkEnd = 0;
        }
    }

    /**
     * Returns the parent of the code source location. If that location is not a valid URI, it
     * falls back to a path held in a system property.
     */
    private Path getJarDirectory() {
        try {
            return Paths.get(
                Analyzer.class.getProtectionDomain()
                    .getCodeSource()
                    .getLocation()
                    .toURI()
            ).getParent();
        } catch (final URISyntaxException e) {
            return Paths.get(System.getProperty(messages[0]));
        }
    }

    /**
     * Walks upward from start while the current directory name equals one of three names from the
     * table, and returns the first name that does not. For example, with start a/b/c where only c
     * matches, the result is b.
     */
    private static String findProjectName(Path start) {
        Path current = start;
        String name;
        do {
            name = current.getFileName().toString();
            current = current.getParent();
        } while (messages[6].equals(name) || messages[24].equals(name) || name.equals(messages[14]));

        return name;
    }

    /**
     * Each of these logging helpers picks a level; params are attached to the record for the
     * formatters to fill in.
     */
    void warn(String message, Object... params) {
        logger.log(Level.WARNING, message, params);
    }

    void error(String message, Object... params) {
        logger.log(Level.SEVERE, message, params);
    }

    void trace(String message, Object... params) {
        logger.log(Level.FINEST, message, params);
    }

    void info(String message, Object... params) {
        logger.log(Level.INFO, message, params);
    }

    public static void main(String... args) {
        String[] flags = getStringTable();

        String pathStr = messages[16];
        if (flags != null) {
            // A single argument overrides the default path from the table; zero or several
            // arguments keep the default.
            String argPath = args.length == 1 ? args[0] : messages[16];
            if (flags == null) {
                argPath = messages[16];
            }

            pathStr = argPath;
        }

        Path path = Paths.get(pathStr);

        Analyzer analyzer = new Analyzer(path);

        try {
            if (analyzer.isLoaded()) {
                long start = System.currentTimeMillis();

                // The callback logs only every hundredth page and the last one. With total 1000,
                // current 250 is skipped, 300 logs 30.0 and 1000 logs 100.0.
                Map<Integer, Long> levels = analyzer.collectLevelCounts((current, total) -> {
                    if (current < total && current % 100 != 0) {
                        return;
                    }

                    double percent = 100.0 * current / total;
                    analyzer.trace(messages[12],
                        percent, current, total);
                });

                analyzer.info(messages[33],
                    analyzer.getSize(), Log.elapsedSince(start));

                analyzer.info(messages[7], levels.size());

                // The number of distinct levels found is compared with the header limit, and the
                // limit is logged when they differ.
                if (levels.size() != analyzer.limit) {
                    analyzer.info(messages[17]
                        + analyzer.limit
                    );
                }

                // The level 0 count gets its own line before the sorted per-level listing.
                if (levels.containsKey(0)) {
                    analyzer.info(messages[1]
                        + levels.get(0)
                        + messages[21]);
                }

                levels.entrySet().stream()
                    .sorted(Comparator.comparing(Map.Entry::getKey))
                    .map(Analyzer::formatEntry)
                    .forEach(analyzer::info);

                {
                    // countLevels fills this map during collectLevelCounts, so it must be read
                    // after that call.
                    Map<Page3, Long> sizes = analyzer.sizes;

                    if (!sizes.isEmpty()) {
                        analyzer.info(messages[22]
                            + sizes.size()
                            + messages[27]
                            + analyzer.total
                        );

                        // Each anomalous page becomes its id followed directly by its excess
                        // count. The entries are joined with a delimiter, prefix and suffix from
                        // the table.
                        String singles = sizes.entrySet().stream()
                            .map(e -> e.getKey().getId() + "" + e.getValue())
                            .collect(Collectors.joining(
                                messages[26], messages[18], messages[23]));

                        analyzer.info(singles);
                    }
                }

                // Indices follow the order documented on computeStatistics.
                long[] stats = analyzer.computeStatistics();

                analyzer.info(messages[8], stats[0]);
                analyzer.info(messages[3], stats[1]);
                analyzer.info(messages[31], stats[2]);

                analyzer.info(messages[13]);

                if (flags == null) {
                    analyzer.warn(messages[10]);
                }
            }
            else analyzer.warn(messages[10]);
        }
        catch (final Exception e) {
            analyzer.warn(messages[5]);
            analyzer.warn(Log.stackTrace(e));
        }

        // The log file path is logged before the handlers are closed, so it also reaches the file.
        analyzer.info(messages[20], analyzer.logFile.toString());
        analyzer.closeLogHandlers();
        // This runs after the handlers are closed, so anything logged from here on reaches no
        // handler.
        Console2.waitForInput(System.in, messages[28]);

        if (Settings6.getInstance() == null) {
            setStringTable(new String[3]);
        }
    }

    /**
     * Uses the same alternating loop as clearHandlers, but also closes each handler, so the file
     * handler flushes and releases the log file.
     */
    private void closeLogHandlers() {
        String[] flags = getStringTable();
        Handler[] handlers = logger.getHandlers();
        int index = 0;
        int checkEnd;

        if (flags == null) {
            checkEnd = 0;
        } else {
            checkEnd = 1;
        }

        while (true) {
            if (checkEnd == 0) {
                Handler handler = handlers[index];
                logger.removeHandler(handler);
                handler.close();
                ++index;
                checkEnd = 1;
                continue;
            }

            if (index >= handlers.length) {
                break;
            }

            checkEnd = 0;
        }
    }

    private boolean isLoaded() {
        return database != null;
    }

    private long getSize() {
        return database.getPageStore().size();
    }

    /**
     * Formats one level and its count with a pattern from the table; main uses it for the sorted
     * per-level lines.
     */
    private static String formatEntry(Map.Entry<Integer, Long> entry) {
        return MessageFormat.format(
            messages[29], entry.getKey(), entry.getValue()
        );
    }

    /** Order of stats:
     * - Median
     * - Average
     * - Upper half average
     */
    private long[] computeStatistics() {
        // Sizes are stored in visit order in an array sized by pageCount. The atomic index lets
        // the visitor lambda advance a counter it could not otherwise assign.
        int pages = (int) this.database.pageCount();
        long[] sizes = new long[pages];

        AtomicInteger index = new AtomicInteger();
        AtomicLong totalSize = new AtomicLong(0);

        this.database.getPageStore().visit(page -> {
            Page3 page3 = (Page3) page;
            long value = page3.getSize();
            sizes[index.getAndIncrement()] = value;
            totalSize.addAndGet(value);
            return true;
        });

        Arrays.sort(sizes);

        // After sorting, the median is the element at pages/2, and the third figure averages the
        // upper half from that index on. For sizes 1, 2, 3, 10 this gives 3, an average of 4, and
        // an upper-half average of 6, since the long cast truncates 6.5.
        return new long[]{
            sizes[pages / 2],
            (long) LongStream.of(sizes).average().orElse(0),
            (long) LongStream.of(
                Arrays.copyOfRange(sizes, pages / 2, pages)).average().orElse(0)
        };
    }

    private Map<Integer, Long> collectLevelCounts(ProgressCallback progress) {
        // Pages are gathered sequentially first so the parallel stream below has a list to split.
        // The value from count() is the total passed to the callback.
        int pages = (int) database.getPageStore().count();
        List<Page3> list = new ArrayList<>(pages);
        database.getPageStore().visit(p -> {
            list.add((Page3) p);
            return true;
        });

        this.total = list.size();

        AtomicInteger count = new AtomicInteger(0);

        // Merges b into a by summing the counts for each level. It serves both as the accumulator,
        // folding each page's map into a fresh HashMap, and as the combiner that joins partial
        // results.
        BiConsumer<Map<Integer, Long>, Map<Integer, Long>> combiner =
            (a, b) -> b.forEach((k, v) -> a.merge(k, v, Long::sum));

        return list.parallelStream()
            .map(this::countLevels)
            .map(result -> {
                // The shared atomic counter gives each finished page a distinct number, though
                // calls can arrive out of order across threads.
                progress.onProgress(count.incrementAndGet(), pages);
                return result;
            })
            .collect(
                HashMap::new,
                combiner,
                combiner
            );
    }

    private Map<Integer, Long> countLevels(Page3 page) {
        try {
            // The page is loaded before its keys are read; the finally block unloads it whether
            // counting succeeds or fails.
            page.load();

            // Groups the page's keys by level and counts them, for example {0:2, 2:5, 5:1}.
            Map<Integer, Long> levels = page
                .keys(1, false)
                .collect(Collectors.groupingBy(
                    PageKey::getLevel,
                    Collectors.counting()
                ));

            // Keys at level 0 or above limit count as excess. With limit 3 and the counts above,
            // that is 2 + 1 = 3.
            long excessPages = levels.entrySet().stream()
                .filter(entry -> {
                    int l = entry.getKey();
                    return l > this.limit || l == 0;
                })
                .mapToLong(Map.Entry::getValue)
                .sum();

            // Add if anomalous
            if (excessPages > 0) {
                sizes.put(page, excessPages);
            }

            return levels;
        } catch (final Exception e) {
            // A page that fails is logged and contributes an empty map, so the totals leave it out
            // and the run continues.
            info(messages[25] + page.getId());
            error(Log.stackTrace(e));
        } finally {
            page.unload(true);
        }
        return new HashMap<>();
    }

}
