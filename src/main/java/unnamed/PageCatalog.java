/*
 * Holds a catalogue of page entries keyed by upper-cased id, fills it from files on disk, and
 * writes it back out as XML. Entries come in through loadDirectory or loadFile, which parse each
 * file with PageEntry.parse and store the results through put. Lookups go through find, which
 * tries a name-plus-suffix key before the bare name, and findOrCreate builds and stores a missing
 * entry from an AppContext. export builds a DOM tree from one entry or all of them, in sortOrder,
 * and writes it to a file whose name comes from fileNameFor. Catalogue-level settings such as
 * title, directory, mode and the visible and collapsed flags are plain fields with accessors.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public final class PageCatalog implements CatalogSource {
    /**
     * Orders entries by descending getSortKey, because the comparator is reversed in the static
     * block; sortedEntries and export rely on it.
     */
    private static final Comparator<PageEntry> sortOrder;
    /**
     * Keys are each entry's id upper-cased by put, so ids that differ only in case replace one
     * another.
     */
    private Map<String, PageEntry> entries;

    /**
     * Returns a fresh sorted copy of the values, so sorting or editing the list never changes the
     * map.
     */
    public List<PageEntry> sortedEntries() {
        List<PageEntry> list = new ArrayList<>(this.entries.values());
        list.sort(sortOrder);
        return list;
    }

    private boolean readOnly = false;
    private UUID uuid = null;
    private String title = "";
    private String fileName = "";
    private String directory = "";
    private String suffix = "";
    private String header = "";
    private String footer = "";
    private boolean enabled = false;
    private Edition mode;
    private boolean visible;
    private boolean collapsed;
    public static final LicenseFileFilter defaultFormat;
    private static final String[] strings;

    // Decodes the class's string table: two packed blocks, each a run of
    // length-prefixed chunks XOR-masked with a block key and a 7-step pattern.
    static {
        // Each of the 52 slots is pre-filled, so a slot that the loop never writes still holds a
        // non-null string.
        String[] decoded = new String[52];
        java.util.Arrays.fill(decoded, "");
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        int chunkLength = 20;
        int pos = -1;
        int key = 48;
        boolean secondBlock = false;
        while (packedLength > 0) {
            pos++;
            // pos has just been advanced past the length character, so the chunk starts right
            // after it.
            String chunk = packed.substring(pos, pos + chunkLength);
            char[] chars = chunk.toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 110;
                        break;
                    case 1:
                        mask = 2;
                        break;
                    case 2:
                        mask = 44;
                        break;
                    case 3:
                        mask = 13;
                        break;
                    case 4:
                        mask = 91;
                        break;
                    case 5:
                        mask = 105;
                        break;
                    default:
                        mask = 37;
                        break;
                }
                // The character is XORed with both the block key and the position's mask, so the
                // same character decodes differently at different offsets within a chunk.
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            // After a chunk, the character at the next position gives the length of the following
            // chunk; the pos++ at the top of the loop then steps over that length character.
            if ((pos += chunkLength) < packedLength) {
                chunkLength = packed.charAt(pos);
                continue;
            }
            // When the first block is used up, the loop restarts on the second block with its own
            // key and first chunk length; when the second block ends, the loop stops.
            if (secondBlock) {
                break;
            }
            secondBlock = true;
            packed = "";
            packedLength = "".length();
            chunkLength = 8;
            pos = -1;
            key = 60;
        }
        strings = decoded;
        // The comparator and defaultFormat are set only after strings is assigned, because
        // defaultFormat reads strings[1].
        sortOrder = Comparator.comparing(PageEntry::getSortKey).reversed();
        defaultFormat = new LicenseFileType(strings[1]);
    }

    private static PageCatalog[] createDefaults() {
        // Each call uses the seven-argument constructor, which reuses the title as the file name.
        return new PageCatalog[]{new PageCatalog(strings[37], strings[38], strings[47], "", "", false, Edition.EDFSTANDARD), new PageCatalog(strings[28], strings[26], strings[40], "", "", false, Edition.EDFSTANDARD), new PageCatalog(strings[19], strings[49], strings[48], "", "", true, Edition.EDFAVANCEE), new PageCatalog(strings[5], strings[30], strings[18], "", "", false, Edition.EDFAVANCEE), new PageCatalog(strings[39], strings[41], strings[9], "", "", false, Edition.EDFSTANDARD), new PageCatalog(strings[4], strings[13], strings[31], "", "", false, Edition.EDFSTANDARD), new PageCatalog(strings[7], strings[21], strings[34], "", "", false, Edition.EDFSTANDARD), new PageCatalog(strings[2], strings[51], strings[42], "", "", true, Edition.EDFAVANCEE), new PageCatalog(strings[11], strings[3], strings[29], "", "", false, Edition.EDFAVANCEE), new PageCatalog(strings[27], strings[10], strings[17], "", "", false, Edition.EDFSTANDARD), new PageCatalog(strings[4], strings[13], strings[31], "", "", false, Edition.EDFSTANDARD), new PageCatalog(strings[7], strings[21], strings[34], "", "", false, Edition.EDFSTANDARD), new PageCatalog(strings[2], strings[51], strings[42], "", "", true, Edition.EDFAVANCEE), new PageCatalog(strings[11], strings[3], strings[29], "", "", false, Edition.EDFAVANCEE), new PageCatalog(strings[27], strings[10], strings[17], "", "", false, Edition.EDFSTANDARD)};
    }

    public PageCatalog(String title, String fileName) {
        // The file name also serves as the directory; suffix, header and footer start empty, the
        // catalogue is disabled, and the mode is UNDEFINED.
        this(title, fileName, fileName, "", "", "", false, Edition.UNDEFINED);
    }

    private PageCatalog(String title, String directory, String suffix, String header, String footer, boolean active, Edition mode) {
        this(title, title, directory, suffix, header, footer, active, mode);
    }

    /**
     * setFileName runs the name through AppContext.normalize, and each new catalogue gets a random
     * UUID and an empty entry map.
     */
    private PageCatalog(String title, String fileName, String directory, String suffix, String header, String footer, boolean active, Edition mode) {
        setFileName(fileName);
        setTitle(title);
        setDirectory(directory);
        setSuffix(suffix);
        setHeader(header);
        setFooter(footer);
        setEnabled(active);
        setMode(mode);
        this.uuid = UUID.randomUUID();
        this.entries = new HashMap();
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return this.visible;
    }

    public void setCollapsed(boolean collapsed) {
        this.collapsed = collapsed;
    }

    public boolean isCollapsed() {
        return this.collapsed;
    }

    @Override // unnamed.CatalogSource
    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override // unnamed.CatalogSource
    public String getFileName() {
        return this.fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = AppContext.normalize(fileName);
    }

    public String getDirectory() {
        return this.directory;
    }

    public void setDirectory(String directory) {
        this.directory = directory;
    }

    public String getSuffix() {
        return this.suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public String getHeader() {
        return this.header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getFooter() {
        return this.footer;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public Edition getMode() {
        return this.mode;
    }

    public void setMode(Edition mode) {
        this.mode = mode;
    }

    public boolean isReadOnly() {
        return this.readOnly;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public UUID getUuid() {
        return this.uuid;
    }

    public void setUuid(UUID uuid) {
        this.uuid = uuid;
    }

    public String fileNameFor(Config2 settings) {
        return fileNameFor(this.title, settings);
    }

    public static String fileNameFor(String title, Config2 settings) {
        // The result is the normalized title, then the settings key, then the fixed ending
        // strings[43]; exists2 and export build paths from it.
        return new StringBuilder(String.valueOf(AppContext.normalize(title))).append("").append(settings.getKey(true)).append(strings[43]).toString();
    }

    public static boolean exists2(Path dir, String title, Config2 settings) {
        // Only checks whether the file exists in dir; it does not look inside the file.
        return dir.resolve(fileNameFor(title, settings)).toFile().exists();
    }

    public PageEntry find(String name, ProductInfo info) {
        // A null info searches by name alone, because the blank suffix skips the combined key.
        return info != null ? find(name, info.getKey(true)) : find(name, "");
    }

    public PageEntry find(String name, String suffix) {
        // Takes the fallback from the name exactly as given, not upper-cased, so it only matches
        // when the stored key has that same case.
        PageEntry defaultVal = this.entries.get(name);
        String key = name.toUpperCase();
        if (!Strings2.isBlank(suffix)) {
            // With name "Page" and suffix "X", the key becomes "PAGEX"; when that key is absent,
            // the value from the exact "Page" lookup is returned.
            key = new StringBuilder(name).append("").append(suffix).toString().toUpperCase();
        }
        return this.entries.getOrDefault(key, defaultVal);
    }

    public PageEntry findOrCreate(AppContext context, ProductInfo info) {
        PageEntry entry = find(context.getName(), info);
        if (entry == null) {
            String name = context.getName();
            entry = new PageEntry(name, info);
            // Path, folder and subpath are all taken from the context for this info, and the
            // entry's key is the plain program name.
            entry.setPath(context.getPath(info, true));
            entry.setFolder(context.getFolder(info));
            entry.setKey(name);
            entry.setSubpath(context.getSubpath(info));
            put(entry);
        }
        return entry;
    }

    /**
     * The entry of {@code info} that the catalogue already holds under {@code name}; null when it holds none yet
     * (only {@link #findOrCreate(AppContext, ProductInfo)} makes one, under the program's name).
     */
    public PageEntry findOrCreate(String name, ProductInfo info) {
        return info == null ? null : this.entries.get((name + info.getKey(true)).toUpperCase());
    }

    /** Whether the folder of {@code info} lies in the folder {@code current}, taken from {@code root}. */
    public static boolean isUnderRoot(Path root, Path current, ProductInfo info) {
        Path dir = info.getBaseDir();
        // A null base directory returns false. Both sides are normalized, so ".." segments are
        // resolved before the prefix test, and an absolute current replaces root.
        return dir != null && dir.normalize().startsWith(root.resolve(current).normalize());
    }

    public PageEntry put(PageEntry entry) {
        // Storing under an id that already exists replaces the earlier entry with no warning.
        this.entries.put(entry.getId().toUpperCase(), entry);
        return entry;
    }

    public void loadFrom(AppContext context) {
        loadDirectory(context.getConfigDirectory(), false);
    }

    public void loadDirectory(Path dir, boolean recurse) {
        // Returns without listing anything when Strings2.isEmpty reports the path empty.
        if (Strings2.isEmpty(dir)) {
            return;
        }
        // Only files accepted by defaultFormat are loaded, in the order DataDirectories returns
        // them; recurse controls whether subfolders are searched.
        for (File file : DataDirectories.listFiles(dir.toFile(), defaultFormat, recurse)) {
            loadFile(file);
        }
    }

    public void loadFile(File file) {
        loadFile(file, null);
    }

    public void loadFile(File file, ProductInfo info) {
        List<PageEntry> entries = null;
        try {
            // A parse failure is logged at debug level and leaves entries null, so that file adds
            // nothing.
            entries = PageEntry.parse(file, null);
        } catch (SAXException | IOException | ParserConfigurationException err) {
            Log.logger.debug(Log.stackTrace(err));
        }
        if (!Strings2.isEmpty((Collection<?>) entries)) {
            // The catalogue's file name is overwritten by each non-empty file, so after
            // loadDirectory it reflects the last such file read.
            setFileName(entries.get(0).getName());
        }
        if (entries != null) {
            for (PageEntry entry : entries) {
                // Every entry from the file is tagged with the same info, which stays null when
                // called through loadFile(File).
                entry.setProductInfo(info);
                put(entry);
            }
        }
    }

    public void export(ProductInfo info, boolean includeAll, String fileName, Path dir) {
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            // The root element carries the program's version and build time as attributes.
            Element pages = doc.createElement(strings[12]);
            doc.appendChild(pages);
            pages.setAttribute(strings[22], BuildInfo.getVersionText());
            pages.setAttribute(strings[32], BuildInfo.getBuildTime());
            if (includeAll) {
                for (PageEntry entry : sortedEntries()) {
                    appendEntry(doc, pages, entry, "");
                }
            } else {
                PageEntry entry2 = find(fileName, info);
                // When nothing matches, the error goes to the logger, or to standard error when no
                // logger exists, and the file is still written with the root element alone.
                if (entry2 != null) {
                    appendEntry(doc, pages, entry2, "");
                } else if (Log.logger != null) {
                    Log.logger.error(new StringBuilder(strings[33]).append(info.getKey(true)).append(strings[25]).toString());
                } else {
                    System.err.println(new StringBuilder(strings[46]).append(info.getKey(true)).append(strings[44]).toString());
                }
            }
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(strings[20], strings[14]);
            transformer.setOutputProperty(strings[36], "");
            DOMSource source = new DOMSource(doc);
            // The output name is built with fileNameFor, using info as the settings, and not from
            // the fileName argument.
            File file = FileLocator.locate(dir, fileNameFor(info));
            transformer.transform(source, new StreamResult(file));
        } catch (ParserConfigurationException err) {
            Log.logger.debug(Log.stackTrace(err));
        } catch (TransformerException err2) {
            Log.logger.debug(Log.stackTrace(err2));
        }
    }

    private void appendTextElement(Document doc, Element parent, String name, String value) {
        Element element = doc.createElement(name);
        // The value goes in as a text node, so the DOM escapes any markup characters when the
        // document is written.
        element.appendChild(doc.createTextNode(value));
        parent.appendChild(element);
    }

    protected void appendEntry(Document doc, Element parent, PageEntry entry, String value) {
        Element element = doc.createElement(strings[15]);
        parent.appendChild(element);
        element.setAttribute(strings[45], entry.getCode());
        element.setAttribute(strings[6], entry.getLabel());
        // This element records the catalogue's file name, not the entry's own name, so every entry
        // in one export carries the same value.
        appendTextElement(doc, element, strings[16], getFileName());
        appendTextElement(doc, element, strings[50], entry.getDescription());
        appendTextElement(doc, element, strings[8], entry.getLocation().toString());
        appendTextElement(doc, element, strings[0], String.valueOf(entry.getRank()));
        appendTextElement(doc, element, strings[24], entry.getKind().toString());
        appendTextElement(doc, element, strings[23], entry.getValue());
        // an empty value falls back to the application's default
        if (value == null || value.equals("")) {
            value = AppContext.getInstance().getDefaultValue();
        }
        // With the fallback applied, a null or empty argument writes the application's default
        // value instead.
        appendTextElement(doc, element, strings[35], value);
    }
}
