/*
 * Loads the CAD exchange native libraries, checks the license, and on success registers one reader
 * plugin per CAD format with the shared reader group, mapping export setting names to reader
 * classes. register sets the shared pluginAvailable flag, which isAvailable reports, and calls
 * registerReaders only when that flag is true. Log lines and setting names come from the messages
 * table built in the static initializer. Class initialization finishes that table before any
 * method can run. loadPlugin imports a single file while a caller-supplied class loader is the
 * thread context loader.
 */
package unnamed;

import annotations.Keep;
import annotations.Nullable;

import cadex.Collada_Reader;
import cadex.DXF_Reader;
import cadex.FBX_Reader;
import cadex.IFC_Reader;
import cadex.Para_Reader;
import cadex.SLD_Reader;
import cadex.STEP_Reader;
import cadex.STL_Reader;
import cadex.VRML_Reader;

import java.io.File;
import java.io.IOException;
import java.util.List;

import ranges.Settings;

@NativeLibraries(dir = "lib/CADExchange/", lib = "Plugin_STEP/lib_64bits/CADExchange")
@Keep
public class CadExchangePlugin implements Plugin {
    /**
     * Plugin loaded flag
     */
    static boolean pluginAvailable;
    /**
     * Holds the loader passed to setClassLoader; the field is static, so the last call wins across
     * all instances.
     */
    static ClassLoader pluginClassLoader;
    /**
     * License file types grouped per CAD format, each array listing the ReportExporter entries for
     * that format; the STEP, IFC and VRML arrays have two entries and the rest have one.
     */
    public static final LicenseFileType[] catia = {
            ReportExporter.quantityAf
    };
    public static final LicenseFileType[] dxfFormats = {
            ReportExporter.quantityAm
    };
    public static final LicenseFileType[] fbxFormats = {
            ReportExporter.quantityAn
    };
    public static final LicenseFileType[] iges = {
            ReportExporter.quantityAe
    };
    public static final LicenseFileType[] ifcFormats = {
            ReportExporter.quantityAi,
            ReportExporter.quantityAj
    };
    public static final LicenseFileType[] jt = {
            ReportExporter.quantityAh
    };
    public static final LicenseFileType[] parasolid = {
            ReportExporter.quantityAg
    };
    public static final LicenseFileType[] stepFormats = {
            ReportExporter.quantityAc,
            ReportExporter.quantityAd
    };
    public static final LicenseFileType[] vrmlFormats = {
            ReportExporter.quantityAk,
            ReportExporter.quantityAl
    };

    // Decodes the message table: two data strings of length-prefixed chunks, each XOR-masked.
    static {
        // The 31 slots are pre-filled with empty strings, so any slot no chunk reaches reads as
        // empty rather than null.
        String[] decoded = new String[31];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        // Length of the first chunk; each later chunk length is read from the character right
        // after the previous chunk.
        char chunkLength = '\u001f';
        int position = -1;
        int key = 62;
        boolean secondPart = false;
        java.util.Arrays.fill(decoded, "");
        // Each pass turns the next chunkLength characters into one entry, then advances; when the
        // first data string runs out, state is reset for the second one with a new key, and the
        // loop stops when the second runs out.
        while (dataLength > 0) {
            position++;
            char[] chars = data.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask repeats every 7 characters and is combined with the part's key, e.g.
                // index 8 gives 8 % 7 = 1, mask 10, and with key 62 the character is XORed with 62
                // ^ 10 = 52.
                switch (index % 7) {
                    case 0:
                        mask = 109;
                        break;
                    case 1:
                        mask = 10;
                        break;
                    case 2:
                        mask = 32;
                        break;
                    case 3:
                        mask = 64;
                        break;
                    case 4:
                        mask = 32;
                        break;
                    case 5:
                        mask = 34;
                        break;
                    default:
                        mask = 67;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            // Entries are stored in order, so messages indices follow chunk order across both data
            // strings.
            decoded[count++] = new String(chars).intern();
            if ((position += chunkLength) < dataLength) {
                chunkLength = data.charAt(position);
                continue;
            }
            if (secondPart) {
                break;
            }
            // Switch to the second data string: position goes back to -1 so the pre-increment
            // lands on 0, with key 113 and a first chunk length of 41.
            data = "";
            dataLength = "".length();
            chunkLength = ')';
            position = -1;
            key = 113;
            secondPart = true;
        }
        messages = decoded;
    }

    /**
     * A non-null loader marks its format as registered, so registerReaders can run again without
     * adding duplicate readers.
     */
    private static StepReaderPlugin stepLoader;
    private static IfcReaderPlugin ifcLoader;
    private static FbxReaderPlugin fbxLoader;
    private static DxfReaderPlugin dxfLoader;
    private static StlReaderPlugin stlLoader;
    private static VrmlReaderPlugin vrmlLoader;
    private static ColladaReaderPlugin colladaLoader;
    private static ParaReaderPlugin paraLoader;
    private static SldReaderPlugin sldLoader;

    private static final String[] messages;

    @Keep
    public CadExchangePlugin() {
    }

    /**
     * Restores the previous context loader in finally even if the import throws; a null loader
     * leaves the context loader untouched. Any Throwable is logged and not rethrown, and null is
     * returned in that case.
     */
    private static DataObject loadPlugin(ImportOptions options, ClassLoader loader) {
        File file = options.getFile();
        String basetip = options.getFile().getName();
        ClassLoader primaryPluginLoader = Thread.currentThread().getContextClassLoader();

        boolean changedContextLoader = false;
        DataObject object = null;

        try {
            if (loader != null) {
                Thread.currentThread().setContextClassLoader(loader);
                changedContextLoader = true;
            }
            object = ModelImporter.importModel(file, file.getName(), options);
            Log.logger.info(new StringBuilder().append(basetip).append(messages[5]).append(file).toString());
            Log.logger.info(new StringBuilder().append(basetip).append(messages[15]).append(object).toString());
        } catch (Throwable t) {
            Log.logger.error(new StringBuilder().append(basetip).append(messages[12]).append(file).toString());
            Log.logger.error(Log.stackTrace(t));
        } finally {
            if (changedContextLoader) {
                Thread.currentThread().setContextClassLoader(primaryPluginLoader);
            }
        }

        return object;
    }


    /**
     * The license is checked only if the native libraries loaded. An exception in either step
     * leaves pluginAvailable at its previous value, false on first use, so the method returns
     * false. A failure inside registerReaders is logged and also reported as false.
     */
    @Override
    public boolean register(@Nullable App app, @Nullable PluginManager pluginManager) {

        try {
            pluginAvailable = ModelImporter.loadNativeLibraries() ? ModelImporter.checkLicense() : false;
            Log.logger.info(messages[26]);
        } catch (Throwable t) {
            Log.logger.error(messages[16]);
            Log.logger.error(Log.stackTrace(t));
        }
        if (!pluginAvailable) {
            Log.logger.error(messages[23]);
            return false;
        }

        try {
            boolean registered = registerReaders();
            return registered;
        } catch (Throwable t) {
            Log.logger.error(messages[18]);
            return false;
        }
    }

    /**
     * Initialize File Readers and add them to the Settings export lists.
     */
    public static boolean registerReaders() {
        // The names are fetched before registration and used only as a null test at the end.
        String[] server = Settings.getNames();

        if (stepLoader == null) {
            Log.logger.info(messages[7]);
            // The field is assigned before register runs, so if register throws, later calls still
            // treat this format as registered.
            ReaderGroup.GROUP.register(stepLoader = new StepReaderPlugin());
            // STEP maps two setting names to the same reader class, as do the Para and SLD blocks
            // below.
            ExportSettings.addReader(messages[11], STEP_Reader.class);
            ExportSettings.addReader(messages[27], STEP_Reader.class);
        }
        if (ifcLoader == null) {
            Log.logger.info(messages[9]);
            ReaderGroup.GROUP.register(ifcLoader = new IfcReaderPlugin());
            ExportSettings.addReader(messages[17], IFC_Reader.class);
        }
        if (stlLoader == null) {
            Log.logger.info(messages[1]);
            ReaderGroup.GROUP.register(stlLoader = new StlReaderPlugin());
            ExportSettings.addReader(messages[6], STL_Reader.class);
        }
        if (vrmlLoader == null) {
            Log.logger.info(messages[14]);
            ReaderGroup.GROUP.register(vrmlLoader = new VrmlReaderPlugin());
            ExportSettings.addReader(messages[2], VRML_Reader.class);

        }
        if (colladaLoader == null) {
            Log.logger.info(messages[19]);
            ReaderGroup.GROUP.register(colladaLoader = new ColladaReaderPlugin());
            ExportSettings.addReader(messages[25], Collada_Reader.class);
        }
        if (paraLoader == null) {
            Log.logger.info(messages[0]);
            ReaderGroup.GROUP.register(paraLoader = new ParaReaderPlugin());
            ExportSettings.addReader(messages[4], Para_Reader.class);
            ExportSettings.addReader(messages[8], Para_Reader.class);
        }
        if (sldLoader == null) {
            Log.logger.info(messages[22]);
            ReaderGroup.GROUP.register(sldLoader = new SldReaderPlugin());
            ExportSettings.addReader(messages[3], SLD_Reader.class);
            ExportSettings.addReader(messages[20], SLD_Reader.class);
        }
        if (fbxLoader == null) {
            Log.logger.info(messages[10]);
            ReaderGroup.GROUP.register(fbxLoader = new FbxReaderPlugin());
            ExportSettings.addReader(messages[21], FBX_Reader.class);
        }
        if (dxfLoader == null) {
            Log.logger.info(messages[30]);
            ReaderGroup.GROUP.register(dxfLoader = new DxfReaderPlugin());
            ExportSettings.addReader(messages[13], DXF_Reader.class);
        }
        Log.logger.info(messages[28]);
        // With a non-null names array, the token table is replaced by an array of four null slots.
        if (server != null) {
            Token.setTokens(new Token[4]);
        }
        // Returns true whenever no exception escapes, including when every loader was already
        // registered.
        return true;
    }


    @Override
    public boolean canHandle(File file) {
        return false;
    }

    @Override
    public void setClassLoader(ClassLoader classLoader) {
        pluginClassLoader = classLoader;
    }

    @Override
    public void collect(Object source, List<Item> entries) {
    }

    @Override
    public Version getInputVersion() {
        return new Version(0, 1);
    }

    @Override
    public Version getOutputVersion() {
        return new Version(1, 4, 2, 0);
    }

    @Override
    public boolean isAvailable() {
        return pluginAvailable;
    }

    /**
     * Prints two lines from the messages table and blocks until a byte arrives on standard input;
     * a read failure is logged at debug level.
     */
    public static void main(String[] args) {
        System.out.println(messages[29]);
        System.out.println(messages[24]);
        try {
            System.in.read();
        } catch (IOException ex) {
            Log.logger.debug(Log.stackTrace(ex));
        }
    }
}
