/*
 * Groups the options of an import or export run and offers a copy constructor that takes all
 * seventeen fields from another instance. The copy is shallow: root, entries, template and the
 * other references are shared with the source.
 */
package unnamed;

import java.awt.Color;
import java.io.File;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

public class Settings7 {

    public boolean enabled = false;
    public ImportSession root;
    public Color color;
    public ItemOptions style;
    public Path inputPath = null;
    public Path outputPath = null;
    public Map<String, List<KeyEntry>> entries;
    public boolean showHeader = true;
    public boolean showFooter = true;
    public File file;
    public DataObject template;
    /**
     * One below Integer.MAX_VALUE.
     */
    public int limit = 2147483646;
    public boolean compact = false;
    public boolean verbose = false;
    public boolean strict = false;
    public boolean lockItems = false;
    public boolean treeIsSaved = false;

    public Settings7() {
    }

    /**
     * s must not be null, since every field is read from it.
     */
    public Settings7(Settings7 s) {

        this.enabled = s.enabled;
        this.root = s.root;
        this.color = s.color;
        this.style = s.style;

        Settings6[] sharedKeys = SnapshotLoader.getSharedKeys();

        this.inputPath = s.inputPath;
        this.outputPath = s.outputPath;
        this.entries = s.entries;
        this.showHeader = s.showHeader;
        this.showFooter = s.showFooter;
        this.file = s.file;
        this.template = s.template;
        this.limit = s.limit;
        this.compact = s.compact;
        this.verbose = s.verbose;
        this.strict = s.strict;
        this.lockItems = s.lockItems;
        this.treeIsSaved = s.treeIsSaved;

        // When shared keys exist, the copy also replaces the shared key array with a new
        // three-slot array of nulls, a side effect reaching outside this object.
        if (sharedKeys != null) {
            Settings6.setKeys(new Settings6[3]);
        }
    }

}
