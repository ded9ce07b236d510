package unnamed;

import annotations.NonNull;

import java.awt.Color;
import java.io.Console;
import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BiConsumer;

import org.apache.logging.log4j.Logger;

public abstract class Exporter {
	
	protected static boolean active;
	
    @NonNull
    protected ImportOptions context;

     public Catalog getSettings() {
        return getContext().getCatalog() ;
     }
     public App getOptions() { return getContext().getApp();
     }

    @NonNull
    public ImportOptions getContext() {
        return context;
    }

    protected int count = 0, offset = 0;
    public boolean paused = false;
    public boolean cancelled = false;
    protected Theme result = null;

    protected BiConsumer<Long,Long> progressListener = ProgressListeners.noOpListener;

    private static final String[] strings;

    // Decodes the string table.
    static {
        String[] table = new String[22];
        int index = 0;
        String data = "";
        int dataLength = "".length();
        char chunk = '\u0003';
        int pos = -1;
        int key = 83;
        boolean lastBlock = false;
        java.util.Arrays.fill(table, "");
        while (dataLength > 0) {
            pos++;
            char[] chars = data.substring(pos, pos + chunk).toCharArray();
            int n = 0;
            do {
                int mix;
                switch (n % 7) {
                    case 0:
                        mix = 107;
                        break;
                    case 1:
                        mix = 64;
                        break;
                    case 2:
                        mix = 73;
                        break;
                    case 3:
                        mix = 127;
                        break;
                    case 4:
                        mix = 104;
                        break;
                    case 5:
                        mix = 93;
                        break;
                    default:
                        mix = 28;
                        break;
                }
                chars[n] = (char) (chars[n] ^ (key ^ mix));
                n++;
            } while (n < chars.length);
            table[index++] = new String(chars).intern();
            if ((pos += chunk) < dataLength) {
                chunk = data.charAt(pos);
                continue;
            }
            if (lastBlock) {
                break;
            }
            data = "";
            dataLength = "".length();
            chunk = '\u0016';
            pos = -1;
            key = 106;
            lastBlock = true;
        }
        strings = table;
        active = false;
    }

    public void setResult(Theme value) {
        result = value;
    }

    public File getFile() {
        return getContext().getFile();
    }

    public int getCount() {
        return count;
    }

    public int getOffset() {
        return offset;
    }

    public ItemStore getResult() {
        return getContext().getItemStore();
    }

    public Notifier2 getReport() {
        return getContext().getNotifier();
    }

    public boolean isCancelled() {
        return false;
    }

    protected void bindProgress(ImportOptions context) {
        GaugeBar r = context.getProgressBar();
        if (r != null) {
            setProgressListener( (v, t) -> r.setProgress((int) (100f * v.longValue() / t.longValue())));
        }
    }

    void setProgressListener(BiConsumer<Long, Long> listener) {
        String t = ImportSession2.getMarker();
        if (listener != null) {
            this.progressListener = listener;
            if (t != null) return;
        }
        this.progressListener = ProgressListeners.noOpListener;
    }

    protected void logCounters() {
        logMessage(ItemStore.LOG_TAG, new Messages(strings[12]).toString() + count);
        logMessage( ItemStore.LOG_TAG, new Messages(strings[13]).toString() + (count - offset));
        logMessage( ItemStore.LOG_TAG, new Messages(strings[2]).toString() + offset);
    }

    public Exporter(ImportOptions context) { this.context = context; }

    protected static DataObject buildNode(ImportNode root, DataObject model, ItemStore itemStore, PropertyMap map) {
        String t = ImportSession2.getMarker();
        if (root == null) { return null; }
        int depth = (Integer) root.getProperties().get(strings[15]);
        DataObject outNode = new DataObject((App) null);
        outNode.setName(root.getName(), false);
        outNode.setDepth( depth );
        Color color = (Color) root.getProperties().get(strings[8]);
        if (color != null) outNode.setColor( color);
        if (model != null) { model.addChild(outNode); }
        map.put(root.getProperties().get(strings[7]), outNode);
        if (root.getChildren() != null) {
            Iterator<?> children = root.getChildren().iterator();
            boolean checkNext = t != null;
            while (!checkNext || children.hasNext()) {
                checkNext = true;
                buildNode((ImportNode) children.next(), outNode, itemStore, map);
            }
        }
        return outNode;
    }

    protected static ImportSession buildEntry(ImportNode root,
                                              DataObject settings, ImportSession model, Color color,
                                              ItemStore itemStore,
                                              PropertyMap map, int [] stack, int value) {
        String t = ImportSession2.getMarker();
        if (root == null) return null;
        DataObject entry = new DataObject((App) null);
        entry.setName( root.getName(), false);
        // stack[0] holds the depth of the entry being built (its parent's again once its children are built), stack[depth] counts the entries of each level
        int depth = stack[0] + value;
        entry.setDepth( depth );
        stack[0] = depth;
        stack[depth]++;
        if (color != null) {
            entry.setColor( color);
            if (t == null) {
                entry.setColor(Theme.DEFAULT_COLOR);
            }
        }
        else {
            entry.setColor(Theme.DEFAULT_COLOR);
        }
        Date created = new Date();
        entry.setCount(0);
        entry.setCreated(created);
        entry.setModified(created, false);
        var gateway = (model != null ? model : null);
        if (gateway != null) { gateway.getObjects().add(entry);
        }
        ImportSession out = new ImportSession(settings);
        out.setObject(entry);
        if (model != null) { model.addChild(out);
        }
        map.putPair(root, entry, out);
        if (root.getChildren() != null) {
            Iterator<?> children = root.getChildren().iterator();
            boolean checkNext = t != null;
            while (!checkNext || children.hasNext()) {
                checkNext = true;
                buildEntry((ImportNode) children.next(), settings, out, color, itemStore, map, stack, value);
            }
        }
        stack[0] = depth - value;
        return out;
    }

    public static DataObject buildRoot(ImportNode root, Color color, ItemStore itemStore, PropertyMap map, int [] stack, int value) {
        DataObject dao = new DataObject();
        if (root == null) { return null; }
        buildEntry(root, dao, dao.getSession(), color, itemStore, map, stack, value);
        return dao; }

    /**
     * Writes the model to the given file.
     */
    public static void exportTo(DataObject model, String out) throws IOException {
        Log.logger.info( strings[21]);
        ModelSerializer.write(model, new File(out));
    }

    /**
     * Shows a prompt and waits for a line, if a console is present.
     */
    public static void waitForEnter() {
        Console c = System.console();
        if (c != null) {
            c.format(strings[11] );
            c.readLine();
        }
    }

    public DataObject createDocument(App options, ImportNode root, ImportSession owner,
                                     Color color, boolean compact,
                                          boolean log, @NonNull ImportLog report, int[] stack,
                                     boolean excludeRoot, ItemOptions settings) {
        String t = ImportSession2.getMarker();
        Logger log4j = Log.logger;
            log4j.debug(strings[5]);
            PropertyMap map = new PropertyMap();
            Catalog agent = owner == null ? null : owner.getCatalog();
            DataObject document = SnapshotLoader.buildTree(null, root, options, owner, color, compact, log, report, map);
            if (compact) {
                log4j.debug(strings[9]);
                if (t == null) {
                    log4j.debug(strings[14]);
                }
            } else {
                log4j.debug(strings[14]);
            }
            PropertyMap counts = new PropertyMap();
            AtomicInteger i = new AtomicInteger(0);
            root.visit((e) -> {
                String c = ImportSession2.getMarker();
                List<DataItem> buffer = e.getItems();
                if (buffer == null) {
                    return;
                }
                DataObject nodeObj;
                ImportSession nodeRoot;
                if (!active) {
                    nodeObj = (DataObject) map.get(e);
                    nodeRoot = (ImportSession) map.getSecond(e);
                    if (c == null) {
                        nodeObj = document;
                        nodeRoot = nodeObj.getSession();
                    }
                } else {
                    nodeObj = document;
                    nodeRoot = nodeObj.getSession();
                }
                Iterator<DataItem> items = buffer.iterator();
                boolean checkNext = c != null;
                while (!checkNext || items.hasNext()) {
                    checkNext = true;
                    DataItem object = items.next();
                    int ptr = i.incrementAndGet();
                    if (compact && agent != null && agent.getImporter() != null) {
                        agent.getImporter().importItem(object, nodeRoot, settings, log, -1, null);
                        if (c == null) {
                            nodeObj.addItem(object);
                        }
                    } else {
                        nodeObj.addItem(object);
                    }
                    counts.put(object.getTypeId(), (Integer) counts.getOrDefault(object.getTypeId(), 0) + 1);
                    if (ptr % 5000 == 0) {
                        log4j.debug(ptr + strings[19]);
                    }
                }
            });
            if (stack != null) {
                logMessage(ItemStore.LOG_TAG, new Messages(strings[6]) + strings[18] + stack[0]);
                int idx = 1;
                boolean checkNext = t != null;
                while (!checkNext || idx < stack.length) {
                    checkNext = true;
                    if (stack[idx] > 0) {
                        logMessage(ItemStore.LOG_TAG, new Messages(strings[17]) + strings[10] + idx + strings[16] + stack[idx]);
                    }
                    idx++;
                }
            }
            logMessage(ItemStore.LOG_TAG, new Messages(strings[20]) + strings[0] + i.get());
            Iterator<?> types = counts.entrySet().iterator();
            boolean checkNext = t != null;
            while (!checkNext || types.hasNext()) {
                checkNext = true;
                Map.Entry<?, ?> pair = (Map.Entry<?, ?>) types.next();
                int type = (Integer) pair.getKey();
                int count = (Integer) pair.getValue();
                logMessage(ItemStore.LOG_TAG, new Messages(strings[4]) + strings[3] + DataItem.typeName(type) + strings[1] + count);
            }
            return document;
        }

    public abstract DataObject createRootNode();

    public void logMessage(String tag, String msg) {
        getReport().logPair(tag, msg);
    }

}
