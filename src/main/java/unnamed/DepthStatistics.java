package unnamed;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.LongSummaryStatistics;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.LongStream;
import java.util.stream.Stream;

public class DepthStatistics {
    private Path root;
    private final List<List<Long>> levels = new ArrayList<>();
    private final List<Long> values;
    private static final long ZERO = 0;

    private static LongSummaryStatistics summarize(List<Long> list) {
        return DepthStatistics.toLongStream(list).summaryStatistics();
    }

    static LongStream toLongStream(List<Long> list) {
        return list.parallelStream().mapToLong(Long::longValue);
    }

    private List<Long> newValues() {
        return Collections.synchronizedList(new ArrayList<>());
    }

    DepthStatistics(Path path) {
        this.values = this.newValues();
        if (!path.toFile().isDirectory()) {
            throw new IllegalArgumentException(strings[8] + path);
        }
        this.root = path;
    }

    public static void main(String[] stringArray) {
        Stream.of(strings[6], strings[11], strings[4], strings[14], strings[7], strings[1]).map(location -> Paths.get(location)).forEach(path -> {
            try {
                Path path2 = path.getParent().resolve(path.getFileName() + strings[17]);
                DepthStatistics depthStatistics = new DepthStatistics(path);
                depthStatistics.collect();
                depthStatistics.writeReport(path2);
            }
            catch (Exception exception) {
                Log.logger.error(strings[12]);
                Log.logger.error(Log.stackTrace(exception));
            }
        });
    }

    private void writeReport(Path path) {
        int n = Config3.flowState();
        File file = path.toFile();
        DataDirectories.prepare(file);
        try (PrintWriter printWriter = new PrintWriter(new FileWriter(file))) {
            LongSummaryStatistics statistics = summarize(this.values);
            Histogram histogram = new Histogram(100, statistics.getMax(), statistics.getMin());
            printWriter.println(strings[9]);
            printWriter.println(statistics);
            // each loop skips its first bound check when the flow state is set
            int n2 = 0;
            boolean skipCheck = n != 0;
            while (skipCheck || n2 < this.levels.size()) {
                skipCheck = false;
                List<Long> list2 = this.levels.get(n2);
                printWriter.println(MessageFormat.format(strings[16], new Object[]{n2++, DepthStatistics.summarize(list2)}));
            }
            printWriter.println();
            printWriter.println(strings[2]);
            histogram.printHeader(printWriter);
            int n3 = 0;
            skipCheck = n != 0;
            while (skipCheck || n3 < this.levels.size()) {
                skipCheck = false;
                histogram.printRow(printWriter, this.levels.get(n3), strings[13] + n3);
                ++n3;
            }
            printWriter.println();
            histogram.printRow(printWriter, this.values, strings[5]);
            printWriter.println();
            printWriter.println(strings[15]);
            histogram.printHeader(printWriter);
            int n4 = 0;
            skipCheck = n != 0;
            while (skipCheck || n4 < this.levels.size()) {
                skipCheck = false;
                histogram.printAlternateRow(printWriter, this.levels.get(n4), strings[3] + n4++);
            }
            printWriter.println();
            histogram.printAlternateRow(printWriter, this.values, strings[0]);
        }
        catch (IOException exception) {
            Log.logger.error(strings[10]);
            Log.logger.error(Log.stackTrace(exception));
        }
    }

    private void collect() {
        DatabaseLoader<Database> databaseLoader = new DatabaseLoader<>(Database.class, this.root);
        Database database = databaseLoader.load();
        this.levels.addAll(IntStream.range(0, database.maxDepth() + 1).mapToObj(this::newLevel).collect(Collectors.toList()));
        database.root().traverse(ExportOrder.DEPTH_FIRST, this::visit, new Settings(), false);
    }

    private List<Long> newLevel(int n) {
        return Collections.synchronizedList(new ArrayList<>());
    }

    private boolean visit(Config3 node) {
        long l;
        Page3 page3 = (Page3)node;
        if ((l = page3.getSize()) > ZERO) {
            this.values.add(l);
            this.levels.get(page3.depth()).add(l);
        }
        return true;
    }

    private static final String[] strings;

    static {
        String[] decoded = new String[18];
        int index = 0;
        String data = "";
        int dataLength = ""
                .length();
        char chunkLength = '\u0005';
        int offset = -1;
        int seed = 53;
        boolean secondPart = false;
        java.util.Arrays.fill(decoded, "");
        while (dataLength > 0) {
            offset++;
            char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
            int pos = 0;
            // a chunk of at most one character is decoded without the length check
            boolean decodeFirst = chars.length <= 1;
            while (decodeFirst || pos < chars.length) {
                decodeFirst = false;
                int key;
                switch (pos % 7) {
                    case 0:
                        key = 28;
                        break;
                    case 1:
                        key = 42;
                        break;
                    case 2:
                        key = 83;
                        break;
                    case 3:
                        key = 28;
                        break;
                    case 4:
                        key = 72;
                        break;
                    case 5:
                        key = 25;
                        break;
                    default:
                        key = 105;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ (seed ^ key));
                pos++;
            }
            decoded[index++] = new String(chars).intern();
            if ((offset += chunkLength) < dataLength) {
                chunkLength = data.charAt(offset);
                continue;
            }
            if (secondPart) {
                break;
            }
            // continue with the second encoded block
            data = "";
            dataLength = ""
                    .length();
            chunkLength = '\u0016';
            offset = -1;
            seed = 81;
            secondPart = true;
        }
        strings = decoded;
    }
}
