/*
 * Loads cache entries for image keys from files under a fixed root directory. loadFromTarget
 * accepts only ChannelKey keys whose context is the very object this source's host returns, then
 * hands the channel to loadImage. loadImage builds a file name from the context settings and
 * returns the first entry that loads ok across ImageFormat.LOC_IMAGE_TYPES. Rejections come back
 * as failure entries from ImageSource.Failures, not exceptions.
 */
package app.cache;

import java.nio.file.Path;
import java.util.Objects;

import annotations.NonNull;
import unnamed.ChannelKey;
import unnamed.EntryCleaner;
import unnamed.Host;
import unnamed.ImageFlag;
import unnamed.ImageFormat;
import unnamed.Strings2;

/**
 * Loads images for a key from files resolved under a root directory.
 */
@Deprecated
public class FileImageSource implements ImageSource<ImageFlag> {

    @NonNull
    private final Host context;
    @NonNull
    private final Path root;
    /**
     * Message and format texts, filled once by the static block below and read by fixed index.
     */
    private static final String[] STRINGS;

    // decodes the string table: two blobs of length-prefixed chunks, each char xor'd with a key and a rotating mask
    static {
        final String[] decoded = new String[7];
        int count = 0;
        String blob = "";
        int blobLength = ""
                .length();
        char chunkLength = 'J';
        int position = -1;
        int key = 40;
        boolean lastBlob = false;

        java.util.Arrays.fill(decoded, "");
        while(blobLength > 0) {
            position++;
            final char[] chars = blob.substring(position, position + chunkLength).toCharArray();
            int i = 0;
            do {
                final int mask = switch(i % 7) {
                    case 0 -> 12;
                    case 1 -> 74;
                    case 2 -> 86;
                    case 3 -> 116;
                    case 4 -> 79;
                    case 5 -> 127;
                    default -> 62;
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
            chunkLength = '2';
            position = -1;
            key = 103;
        }

        STRINGS = decoded;
    }

    /**
     * Both arguments are required; requireNonNull throws NullPointerException with a message from
     * the table if either is null.
     */
    public FileImageSource(@NonNull final Host context, @NonNull final Path root) {
        this.context = Objects.requireNonNull(context, STRINGS[2]);
        this.root = Objects.requireNonNull(root, STRINGS[6]);
    }

    /**
     * Read from the host on every call, so later loads see whatever context the host returns at
     * that time.
     */
    @NonNull
    protected EntryCleaner getContext() {
        return context.getContext();
    }

    @Override
    public GenericEntry loadFromTarget(@NonNull final CacheManager cache, @NonNull final GenericKey<ImageFlag> key, final Object... params) {

        if(key instanceof ChannelKey) {
            final ChannelKey mapKey = (ChannelKey) key;

            // Identity comparison: an equal but distinct context object is still rejected.
            if(mapKey.context() != getContext()) {
                return ImageSource.Failures.fail(cache, STRINGS[1]);
            }

            return loadImage(cache, mapKey.channel(), params);
        }

        return ImageSource.Failures.fail(cache, STRINGS[5]);
    }

    @Override
    public GenericEntry loadImage(CacheManager cache, ImageFlag key, final Object... params) {

        final Path src = resolvePath(key);

        if(src == null) {
            return ImageSource.Failures.fail(cache, STRINGS[4] + key);
        }

        // Formats are tried in the list's order, and a later format is reached only when every
        // earlier one failed to load.
        for(final ImageFormat format : ImageFormat.LOC_IMAGE_TYPES) {
            GenericEntry entry = ImageKind.GENERIC.load(
                cache,
                format.targetFile(src.toFile(), false),
                params
            );

            if(entry.isOk()) {
                return entry;
            }
        }

        // Reached only when no format loaded; the message names the context, the key and the
        // resolved path.
        final String msg = Strings2.format(STRINGS[0], new Object[]{getContext().name(), key, src});
        return ImageSource.Failures.fail(cache, msg);
    }

    private Path resolvePath(ImageFlag image) {
        // The file name comes from the context settings; Path.resolve returns it unchanged if it
        // is absolute, otherwise joins it under root.
        return this.root.resolve(this.getContext().settings().fileNameFor(image));
    }

    @Override
    public String toString() {
        return String.format(STRINGS[3], getContext().name(), getPath());
    }

    @Override
    @NonNull
    public Path getPath() {
        return root;
    }
}
