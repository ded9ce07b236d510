package unnamed;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The file filters the tools scan folders with.
 */
public final class FileFilters {

    /** Folders, and the files that a tool takes as input. */
    public static final FileFilter INPUT_FILTER = new SecondSuffixFileFilter();

    /** The filter of the folder scan of {@link CopyFrame}: the same as {@link #INPUT_FILTER}. */
    public static final FileFilter SCAN_FILTER = INPUT_FILTER;

    private FileFilters() {
    }

    /**
     * Whether the file's name ends with {@code suffix} and contains {@code text}, in any case unless
     * {@code caseSensitive}.
     */
    public static boolean matches(File file, String suffix, String text, boolean caseSensitive) {
        String name = caseSensitive ? file.getName() : file.getName().toLowerCase(Locale.ROOT);
        return name.endsWith(caseSensitive ? suffix : suffix.toLowerCase(Locale.ROOT))
                && name.contains(caseSensitive ? text : text.toLowerCase(Locale.ROOT));
    }

    /** The entries of the input files ({@link #listFiles}) in {@code dir} and its sub-folders. */
    public static List<FileEntry> collect(File dir) {
        List<FileEntry> entries = new ArrayList<>();
        for (File file : listFiles(dir)) {
            entries.add(new FileEntry(new EntryCleaner(file.toPath(), null)));
        }
        return entries;
    }

    /**
     * The input files ({@link #INPUT_FILTER}) in {@code dir} and all its sub-folders, each folder's files in name
     * order before those of its sub-folders; empty if {@code dir} can't be listed.
     */
    public static List<File> listFiles(File dir) {
        List<File> result = new ArrayList<>();
        File[] found = dir.listFiles(INPUT_FILTER);
        if (found == null) {
            return result;
        }
        Arrays.sort(found);
        List<File> folders = new ArrayList<>();
        for (File file : found) {
            if (file.isDirectory()) {
                folders.add(file);
            } else {
                result.add(file);
            }
        }
        for (File folder : folders) {
            result.addAll(listFiles(folder));
        }
        return result;
    }
}
