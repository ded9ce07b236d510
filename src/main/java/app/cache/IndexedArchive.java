package app.cache;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.stream.Stream;

import org.apache.commons.io.input.BoundedInputStream;

import annotations.NonNull;
import annotations.Nullable;
import unnamed.ArchiveEntry;
import unnamed.ArchiveSource;
import unnamed.EntryNotFoundException;
import unnamed.ImageFlag;
import unnamed.Index;
import unnamed.IndexVersion;
import unnamed.Layer4;
import unnamed.Offset;
import unnamed.Strings2;

public class IndexedArchive implements ArchiveSource {

    @NonNull
    protected final Path root;

    @NonNull
    protected Layer4 listener;

    protected final boolean compressed;


    protected final Map<ImageFlag, ArchiveEntry> entries;

    @Nullable
    protected Index index;

    private static final String[] STRINGS;

    // decodes the string table: two blobs of length-prefixed chunks, each char xor'd with a key and a rotating mask
    static {
        final String[] decoded = new String[7];
        int count = 0;
        String blob = "";
        int blobLength = ""
                .length();
        char chunkLength = '\u0007';
        int position = -1;
        int key = 5;
        boolean lastBlob = false;

        java.util.Arrays.fill(decoded, "");
        while(blobLength > 0) {
            position++;
            final char[] chars = blob.substring(position, position + chunkLength).toCharArray();
            int i = 0;
            do {
                final int mask = switch(i % 7) {
                    case 0 -> 116;
                    case 1 -> 26;
                    case 2 -> 119;
                    case 3 -> 85;
                    case 4 -> 112;
                    case 5 -> 30;
                    default -> 35;
                };
                chars[i] = (char) (chars[i] ^ (key ^ mask));
                i++;
            } while(i < chars.length);
            decoded[count++] = new String(chars).intern();

            position += chunkLength;
            if(position < blobLength) {
                chunkLength = blob.charAt(position);
                continue;
            }
            if(lastBlob) {
                break;
            }
            lastBlob = true;
            blob = "";
            blobLength = ""
                    .length();
            chunkLength = '8';
            position = -1;
            key = 41;
        }

        STRINGS = decoded;
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public Class<ImageFlag> getKeyType() {
        return ImageFlag.class;
    }

    public ArchiveEntry getEntry(ImageFlag key) {
        return entries.get(key);
    }

    @Nullable
    public Index getIndex() {
        return index;
    }

    private IndexedArchive(@NonNull Path target, @Nullable Layer4 layer) {
        if(!Index.FORMAT1.matches(target) && !Index.FORMAT2.matches(target)) {
            throw new IllegalArgumentException(STRINGS[5] + target);
        }
        this.root = target;
        this.entries = new HashMap<>();
        listener = layer;

        compressed = Index.FORMAT1.matches(root);
    }

    private IndexedArchive(@NonNull Path target) {
        this(target, null);
    }

    @NonNull
    public static IndexedArchive open(@NonNull final Path index, @Nullable final Layer4 events) {
        final IndexedArchive map = new IndexedArchive(index, events);
        if(!map.initialize()) {
            map.entries.clear();
        }
        return map;
    }

    @NonNull
    protected boolean initialize() {
        this.entries.clear();
        this.index = new Index(root, null, listener, false, IndexVersion.LOCATOR_V1);

        if(!this.index.load()) {
            return false;
        }

        this.index.events().addListener(ev -> {
            if(ev.value() instanceof ArchiveEntry entry) {
                if(entry.isDeleted()) {
                    return;
                }

                this.entries.put(entry.key(), entry);
            }
        });

        if(listener == null) {
            listener = this.index.defaultLayer();
        }

        return true;
    }

    @Override
    public String toString() {
        return STRINGS[3] + root;
    }

    public String getArchiveName() {
        return getIndex().events().name();
    }

    public boolean hasEntries() {
        return !Strings2.isEmpty(entries);
    }

    public Stream<ImageFlag> entryKeys() {
        return entries.keySet().stream();
    }

    public Path getIndexFile() {
        return root.getParent().getParent().resolve(STRINGS[0]);
    }

    public boolean isCompressed() {
        return compressed;
    }

    @Nullable
    public Path getParent2() {
        return root == null ? null : root.getParent();
    }

    public String describeEntry(@NonNull final ImageFlag key) {
        return STRINGS[2] + key + STRINGS[6] + getParent2();
    }

    public boolean hasEntry(ImageFlag key) {
        return entries.get(key) != null;
    }


    public CompletableFuture<InputStream> readEntry(ImageFlag key) throws EntryNotFoundException {

        ArchiveEntry entry = entries.get(key);

        if (entry == null) {
            throw new EntryNotFoundException(STRINGS[4], this, key);
        }

        Offset offset = entry.offset();

        File f = root.toFile();

        try {
            return CompletableFuture.completedFuture(openAt(key, offset, f));
        } catch (ExecutionException | IOException e) {
            return CompletableFuture.failedFuture(e);
        }
    }

    private InputStream openAt(ImageFlag key, Offset offset, File f) throws EntryNotFoundException, ExecutionException, IOException {

        FileInputStream in = new FileInputStream(f);

        long skipped = in.skip(offset.position());

        if (skipped != offset.position()) {

            in.close();

            throw new IOException(String.format(STRINGS[1], offset.position(), skipped, f));
        }

        return new BoundedInputStream(in, offset.length());
    }

    @Override
    public CompletableFuture readEntry(Object key) throws EntryNotFoundException {
        return readEntry((ImageFlag) key);
    }

    @Override
    public boolean contains(Object key) {
        return hasEntry((ImageFlag) key);
    }

    @Override
    public String describeEntry(Object key) {
        return describeEntry((ImageFlag) key);
    }

}
