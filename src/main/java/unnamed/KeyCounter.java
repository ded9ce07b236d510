/*
 * Gathers the distinct page keys in the loaded tree's nodes into a caller-supplied map, then
 * writes a summary line, each key and a closing line to the window's output area, each followed by
 * the label. A callback visits each node through forEachNode, reads its keys, releases the page
 * and returns whether its depth is below 2. Failures while walking are logged at debug level, and
 * the output is still written from whatever the map holds.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

class KeyCounter implements Runnable {

    final ExportWindow frame;
    /**
     * Shared with the caller and filled in place. New keys map to 1, and any key already present
     * is left untouched.
     */
    private final HashMap counts;
    private final String label;
    private static final String[] strings;

    static {
        String[] decoded = new String[3];
        int index = 0;
        String data = "";
        int dataLength = ""
                .length();
        // Length of the first chunk; after each chunk, the next character of data gives the next
        // chunk's length.
        char chunkLength = '\u0012';
        int offset = -1;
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
                        key = 81;
                        break;
                    case 1:
                        key = 45;
                        break;
                    case 2:
                        key = 116;
                        break;
                    case 3:
                        key = 12;
                        break;
                    case 4:
                        key = 31;
                        break;
                    case 5:
                        key = 89;
                        break;
                    default:
                        key = 82;
                        break;
                }
                // Each character is XORed with 31 ^ key, where the key repeats every 7 positions;
                // e.g. position 8 uses the key of case 1.
                chars[pos] = (char) (chars[pos] ^ (31 ^ key));
                pos++;
            }
            decoded[index++] = new String(chars).intern();
            if ((offset += chunkLength) < dataLength) {
                chunkLength = data.charAt(offset);
                continue;
            }
            break;
        }
        strings = decoded;
    }

    /**
     * Keeps the given window and map themselves, so run writes into the caller's map.
     */
    KeyCounter(ExportWindow window, HashMap hashMap, String string) {
        this.frame = window;
        this.counts = hashMap;
        this.label = string;
    }

    @Override
    public void run() {
        // Read once here for the final output loop; the callback reads its own value on each node.
        int n = Config3.flowState();
        try {
            Page3 loadedTree = this.frame.loadedTree.root();
            HashMap hashMap = this.counts;
            loadedTree.forEachNode((Config3 node) -> {
                int state = Config3.flowState();
                Page3 page3 = (Page3)node;
                Iterator iterator = page3.iterator();
                // the first hasNext check is skipped when the flow state is set
                boolean skipCheck = state != 0;
                while (skipCheck || iterator.hasNext()) {
                    skipCheck = false;
                    PageKey pageKey = (PageKey)iterator.next();
                    // containsKey keeps each key once, so the map ends up as a set of distinct
                    // keys.
                    if (hashMap.containsKey(pageKey.key())) continue;
                    hashMap.put(pageKey.key(), 1);
                }
                // Released only after all of the page's keys have been read.
                page3.release();
                // This result goes back to forEachNode for each visited node.
                return page3.depth() < 2;
            });
        }
        catch (Exception exception) {
            Log.logger.debug(Log.stackTrace(exception));
        }
        // The size counts every entry in the map, including any it held before run.
        this.frame.outputArea.append(strings[1] + this.counts.size() + strings[0] + this.label);
        Iterator iterator = this.counts.entrySet().iterator();
        // the first hasNext check is skipped when the flow state is set
        boolean skipCheck = n != 0;
        while (skipCheck || iterator.hasNext()) {
            skipCheck = false;
            Map.Entry entry = (Map.Entry)iterator.next();
            // Keys are cast to Integer, so the map may hold only Integer keys, or this cast throws
            // outside the try.
            this.frame.outputArea.append(((Integer)entry.getKey()).toString() + this.label);
        }
        this.frame.outputArea.append(strings[2] + this.label);
    }

}
