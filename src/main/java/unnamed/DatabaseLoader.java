package unnamed;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.LongConsumer;
import java.util.function.LongSupplier;
import java.util.TreeMap;

/**
 * Reads a page database from its folder.
 * <p>
 * The folder holds the header file {@value #HEADER_FILE} and the data file that the header names, as an indexing run
 * ({@link Device}) writes them. Header (big-endian): format (int, {@link #BINARY_FORMAT}), limit (short, the depth of
 * the tree's leaves, the highest key level), timestamp (long, milliseconds), page count (int), footer offset (long)
 * and the data file's name (modified UTF-8). The data file holds the points of the pages ({@link PageKey#BYTES}
 * bytes a point), then, at the footer offset, the footer: for each page its id (long), offset (int) and bytes (int).
 * The pages with too many points for the data file have files of their own in {@value #NODES_DIR}, named by the
 * page's node ({@code r} and the octants on the way down).
 *
 * @param <T> the type built from what was read; it has a constructor that takes the loader
 */
public class DatabaseLoader<T> {
    /** Name of the header file in a database folder. */
    public static final String HEADER_FILE = "database.hdr";
    /** The format of a database whose keys are stored as binary records. */
    public static final int BINARY_FORMAT = 1;
    /** Name of the tree file of a database written by an indexing run. */
    public static final String TREE_FILE = "tree.txt";
    /** Name of the folder of the nodes' own files. */
    public static final String NODES_DIR = "nodes";
    private static final int INDEX_ENTRY_BYTES = Long.BYTES + 2 * Integer.BYTES;

    /** What the header of the database says; a limit of 0 until a header was read. */
    public final Header header = new Header();

    private final Class<T> type;
    private final Path directory;
    Page3 root;
    List<Page3> pages = new ArrayList<>();

    /** The settings of the indexing run that writes a database; null for a loader that reads one. */
    public final Config config;
    /** The bounds of the tree being written. */
    public FrameBounds bounds;
    /** The format the data is written in. */
    public int format;
    /** The number of nodes the footer lists. */
    public int nodeCount;
    /** The footer: for each node in the data file its id (long), offset (int) and bytes (int). */
    public ByteArrayOutputStream footer;
    /** Where the footer starts in the data file: the bytes of the nodes' data. */
    public long footerOffset;
    /** Writes the nodes' data; gives the bytes written. */
    public LongSupplier dataWriter;

    public DatabaseLoader(Class<T> type, Path directory) {
        this(type, directory, null);
    }

    /**
     * A loader that writes the database of an indexing run.
     *
     * @param directory the database folder; null for the run's output folder
     */
    public DatabaseLoader(Class<T> type, Path directory, Config config) {
        this.type = type;
        this.config = config;
        this.directory = directory != null || config == null ? directory : config.outputDir;
    }

    public void setTimestamp(long timestamp) {
        header.timestamp = timestamp;
    }

    /** Makes the database folder. */
    public void begin() {
        DataDirectories.prepare(directory);
    }

    /** The tree file ({@link TreeWriter}). */
    public File getTreeFile() {
        return directory.resolve(TREE_FILE).toFile();
    }

    /** Writes the header file: format, limit, timestamp, node count, footer offset and the data file's name. */
    public void writeHeader() throws IOException {
        DataDirectories.prepare(directory);
        header.limit = (short) Task.depth(bounds, config);
        try (DataOutputStream out = new DataOutputStream(Files.newOutputStream(directory.resolve(HEADER_FILE)))) {
            out.writeInt(format);
            out.writeShort(header.limit);
            out.writeLong(header.timestamp);
            out.writeInt(nodeCount);
            out.writeLong(footerOffset);
            out.writeUTF(config.pointFormat.getFileType().getFileName());
        }
    }

    /**
     * Writes the nodes' data, then the footer.
     *
     * @param progress told the bytes written
     * @return the bytes written
     */
    public long write(OutputStream out, LongConsumer progress) throws IOException {
        long written = dataWriter.getAsLong();
        progress.accept(written);
        footer.writeTo(out);
        written += footer.size();
        progress.accept(written);
        return written;
    }

    /** Lets go of what was kept for writing the data. */
    public void finish() {
        dataWriter = null;
        footer = null;
    }

    /** Writes the header file with the final values; a failure is logged. */
    public void save() {
        try {
            writeHeader();
        } catch (IOException e) {
            Log.logger.error("The database header could not be written in " + directory + ": " + e);
        }
    }

    /**
     * Reads the database.
     *
     * @return what was read, or null (logged) when the folder holds no readable database
     */
    public T load() {
        try {
            readHeader();
            Path dataFile = directory.resolve(header.dataFile);
            readIndex(dataFile);
            return type.getDeclaredConstructor(DatabaseLoader.class).newInstance(this);
        } catch (IOException | ReflectiveOperationException | RuntimeException e) {
            Log.logger.error("No page database could be read in " + directory + ": " + e);
            Log.logger.debug(Log.stackTrace(e));
            return null;
        }
    }

    private void readHeader() throws IOException {
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(
                Files.newInputStream(directory.resolve(HEADER_FILE))))) {
            int format = in.readInt();
            if (format != BINARY_FORMAT) {
                throw new IOException("Unknown database format " + format);
            }
            header.format = format;
            header.limit = in.readShort();
            header.timestamp = in.readLong();
            header.pageCount = in.readInt();
            header.footerOffset = in.readLong();
            header.dataFile = in.readUTF();
        }
    }

    private void readIndex(Path dataFile) throws IOException {
        long indexBytes = (long) header.pageCount * INDEX_ENTRY_BYTES;
        if (header.pageCount < 0 || header.footerOffset < 0
                || Files.size(dataFile) != header.footerOffset + indexBytes) {
            throw new IOException("The page index does not fit " + dataFile);
        }
        List<Page3> stored = new ArrayList<>();
        try (InputStream raw = Files.newInputStream(dataFile)) {
            raw.skipNBytes(header.footerOffset);
            DataInputStream in = new DataInputStream(new BufferedInputStream(raw));
            for (int i = 0; i < header.pageCount; i++) {
                long id = in.readLong();
                int offset = in.readInt();
                int bytes = in.readInt();
                if (offset < 0 || bytes < 0 || bytes % PageKey.BYTES != 0 || (long) offset + bytes > header.footerOffset) {
                    throw new IOException("Bad index entry for page " + id);
                }
                stored.add(new Page3(id, dataFile, offset, bytes / PageKey.BYTES));
            }
        }
        File[] own = directory.resolve(NODES_DIR).toFile().listFiles();
        for (File file : own == null ? new File[0] : own) {
            String name = file.getName();
            long id = Long.parseLong("1" + name.substring(1, name.lastIndexOf('.')), 8);
            stored.add(new Page3(id, file.toPath(), 0, Math.toIntExact(file.length() / PageKey.BYTES)));
        }
        Map<Long, Page3> byId = new HashMap<>();
        for (Page3 page : stored) {
            if (byId.putIfAbsent(page.getId(), page) != null) {
                throw new IOException("Page " + page.getId() + " is stored twice");
            }
        }
        for (Page3 page : stored) {
            link(page, byId, dataFile);
        }
        root = byId.computeIfAbsent(1L, id -> new Page3(id, dataFile, 0, 0));
        pages = stored;
    }

    /**
     * Writes what {@link #load()} read: the header's fields, then the number of pages and keys of each page depth,
     * each line indented by {@code indent} spaces.
     *
     * @return false when nothing was read
     */
    public boolean writeReport(PrintWriter out, int indent) {
        if (root == null) {
            return false;
        }
        String margin = " ".repeat(Math.max(0, indent));
        out.println(margin + "format " + header.format + ", limit " + header.limit + ", written "
                + new Date(header.timestamp) + ", " + header.pageCount + " pages in " + header.dataFile);
        TreeMap<Integer, long[]> byDepth = new TreeMap<>();
        for (Page3 page : pages) {
            long[] counts = byDepth.computeIfAbsent(page.depth(), depth -> new long[2]);
            counts[0]++;
            counts[1] += page.getSize();
        }
        byDepth.forEach((depth, counts) ->
                out.println(margin + "depth " + depth + ": " + counts[0] + " pages, " + counts[1] + " keys"));
        out.flush();
        return true;
    }

    /** Hangs a page under its parent, adding the pages without keys on the way up to the root. */
    private static void link(Page3 page, Map<Long, Page3> byId, Path dataFile) {
        while (page.getId() > 1) {
            long parentId = page.getId() >>> 3;
            Page3 parent = byId.get(parentId);
            boolean added = parent == null;
            if (added) {
                parent = new Page3(parentId, dataFile, 0, 0);
                byId.put(parentId, parent);
            }
            parent.addChild(page);
            if (!added) {
                return;
            }
            page = parent;
        }
    }

    /** The header fields of a page database. */
    public static class Header {
        int format;
        /** The highest key level the database holds. */
        public short limit;
        long timestamp;
        int pageCount;
        long footerOffset;
        String dataFile;
    }
}
