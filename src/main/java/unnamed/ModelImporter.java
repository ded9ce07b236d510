/*
 * Loads native libraries, activates a license and imports a model file into a DataObject, with all
 * log text and library names taken from a string table that the static initializer builds.
 * loadNativeLibraries and checkLicense are independent static steps, and importModel calls
 * checkLicense itself before converting. The conversion writes the file through ExportSettings
 * into a byte buffer, reads that buffer back with a SnapshotLoader, then hands the result to an
 * ImportTask2. Every public static method routes any Throwable through rethrow, so checked
 * exceptions escape undeclared and unwrapped.
 */
package unnamed;

import cadex.LicenseManager;
import cadex.ModelData_Model;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.io.FilenameUtils;
import org.apache.logging.log4j.Logger;

public class ModelImporter extends BaseImporter {
   /**
    * Caches a successful activation so that later checkLicense calls return true without
    * activating again.
    */
   private static boolean licensed;
   /**
    * Filled once by the static initializer; every index used in this class must be below its
    * length of 43.
    */
   private static final String[] strings;

   /**
    * Synchronized so that concurrent callers do not interleave the two loading sequences.
    */
   public static synchronized boolean loadNativeLibraries() {
      try {
         String libraryPath = System.getProperty(strings[42]);
         String[] environment = EnvironmentInfo.getInfo();
         Log.logger.debug(String.format(strings[5], libraryPath));
         AtomicBoolean loaded = new AtomicBoolean(false);

         try {
            // When the flag is set, the first library set is tried first; when it is not, only the
            // second set runs.
            if (Flags.isEnabled()) {
               try {
                  System.loadLibrary(strings[4]);
                  System.loadLibrary(strings[3]);
                  System.loadLibrary(strings[28]);
                  System.loadLibrary(strings[33]);
                  System.loadLibrary(strings[2]);
                  System.loadLibrary(strings[7]);
                  System.loadLibrary(strings[23]);
                  System.loadLibrary(strings[16]);
                  System.loadLibrary(strings[18]);
                  System.loadLibrary(strings[24]);
                  System.loadLibrary(strings[22]);
                  System.loadLibrary(strings[25]);
                  System.loadLibrary(strings[8]);
                  System.loadLibrary(strings[41]);
                  System.loadLibrary(strings[10]);
                  loaded.set(true);
                  // Returns immediately so that a full first set never also loads the second set.
                  return loaded.get();
               } catch (UnsatisfiedLinkError error) {
                  // Logs, for each piece of the split path, whether the expected library file
                  // exists there, to help diagnose the link error.
                  for (String entry : libraryPath.split("")) {
                     Path path = Paths.get(entry);
                     Path library = path.resolve(strings[9]);
                     Log.logger.error(String.format(strings[13], library, library.toFile().exists()));
                  }

                  Log.logger.error(strings[14] + error);
                  Log.logger.error(Log.stackTrace(error));
                  Log.logger.error("");
                  // Without environment info the second library set is tried as well
                  if (environment != null) {
                     // Returns false here because loaded was never set.
                     return loaded.get();
                  }
               }
            }

            // Reached when the flag is off, or when the first set failed and no environment info
            // was available.
            try {
               System.loadLibrary(strings[26]);
               System.loadLibrary(strings[36]);
               System.loadLibrary(strings[19]);
               System.loadLibrary(strings[38]);
               System.loadLibrary(strings[15]);
               System.loadLibrary(strings[17]);
               System.loadLibrary(strings[37]);
               System.loadLibrary(strings[1]);
               System.loadLibrary(strings[20]);
               System.loadLibrary(strings[34]);
               // Set only after every library in this set loads; a failure partway leaves loaded
               // false, although the earlier libraries stay loaded.
               loaded.set(true);
            } catch (UnsatisfiedLinkError error) {
               Log.logger.error(strings[11] + Log.stackTrace(error));
            }
         } catch (LicenseException e) {
            throw wrapException(e);
         }

         return loaded.get();
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   /**
    * Returns its argument unchanged; callers throw the result.
    */
   private static Exception wrapException(Exception exception) {
      return exception;
   }

   public static boolean checkLicense() {
      try {
         String[] environment = EnvironmentInfo.getInfo();

         try {
            // Short-circuits once an earlier call has succeeded, so activation runs at most once
            // per success.
            if (licensed) {
               return true;
            }
         } catch (LicenseException e) {
            throw wrapException(e);
         }

         String key = strings[39];

         try {
            if (LicenseManager.Activate(key)) {
               licensed = true;
               return true;
            }

            // With a logger and environment info, the failure is only logged; otherwise a message
            // also goes to standard error before returning false.
            if (Log.logger != null) {
               Log.logger.error(strings[29]);
               if (environment != null) {
                  return false;
               }
            }

            System.err.println(strings[40]);
            return false;
         } catch (LicenseException e) {
            throw wrapException(e);
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   @Override
   public ImportNode unsupported() {
      throw new LicenseException();
   }

   /**
    * Returns null when licensing fails or when loading or the task throws; other Throwables escape
    * through rethrow.
    */
   public static DataObject importModel(File file, String format, ImportOptions options) {
      try {
         long startTime = System.currentTimeMillis();
         if (!checkLicense()) {
            Log.logger.info(strings[12]);
            return null;
         }

         long licenseTime = System.currentTimeMillis();
         Logger logger = Log.logger;
         // Logs the milliseconds spent on the license check.
         logger.info(strings[31] + (licenseTime - startTime));
         Log.logger.info(String.format(strings[6], file));
         ModelData_Model model = new ModelData_Model();
         ImportSession session = options.getSession();
         // The catalog may be null when the options carry no session.
         Catalog catalog = session != null ? session.getCatalog() : null;
         ExportSettings exportSettings = new ExportSettings(file.toString(), options, model, catalog);
         // Converts the file into the given format, writing the output into the settings'
         // in-memory buffer.
         exportSettings.export(format, model, true, true);
         byte[] data = exportSettings.getBuffer().toByteArray();
         // Keeps the unconverted buffer so that it can be restored onto the part after data is
         // replaced by the serialized form.
         byte[] originalData = data;
         boolean showFooter = !options.isEnabled();
         ModelReader reader = new ModelReader(new ByteArrayInputStream(data));
         DataObject result;

         try {
            SnapshotLoader loader = new SnapshotLoader(App.getInstance(), session.getCatalog());
            Settings7 settings = new Settings7();
            settings.enabled = options.isEnabled();
            settings.root = session;
            settings.showFooter = showFooter;
            loader.setSettings(settings);
            loader.load(reader);
            // Looks the imported object up in the loader's context by a key from the string table;
            // it may be null.
            result = loader.getContext().getAs(strings[32], DataObject.class, null);
            // A part is attached and serialized only when both the lookup and the export
            // succeeded; otherwise the task receives the raw buffer.
            if (result != null && exportSettings.isSuccessful()) {
               Category category = Category.of(session.getCategory());
               PartRecord part = PartFactory.create(file.toPath(), category, catalog);
               part.label = strings[35];
               part.data = data;
               part.header = exportSettings.getHeader();
               part.footer = exportSettings.getFooter();
               result.setPart(part);
               data = ModelSerializer.serialize(result, true, true, false, exportSettings.getHeader(), exportSettings.getFooter());
               // Detaches the part once it has been captured in the serialized bytes.
               result.setPart((PartRecord) null);
            }

            ImportTask2 task = new ImportTask2(result, null, ImportFormat.MSZ, true, options.isEnabled(), true, options.getTemplate(), false, session, null, options.getLimit(), options.getVerbose(), data, true, loader.getProcessedCount(), loader.getErrorCount(), null);
            task.setExtras(exportSettings.getExtras());
            task.run();
            PartRecord resultPart = result.getPart();
            // Replaces whatever data the task left on the part with the original conversion
            // output.
            resultPart.data = originalData;
            resultPart.valid = exportSettings.isSuccessful();
         } catch (Exception e) {
            Log.logger.error(strings[0]);
            Log.logger.error(Log.stackTrace(e));
            return null;
         }

         long endTime = System.currentTimeMillis();
         String extension = FilenameUtils.getExtension(file.toString());
         Log.logger.info(String.format(strings[21], extension.toUpperCase(), file));
         Log.logger.info(strings[30] + extension.toUpperCase() + strings[27] + (endTime - startTime));
         return result;
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   /**
    * Uses an unchecked generic cast so that any Throwable, checked or not, is thrown without
    * wrapping; the declared RuntimeException return value is never produced.
    */
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }

   // Decodes the string table
   static {
      // Slots that no segment fills stay as empty strings rather than null.
      String[] decoded = new String[43];
      java.util.Arrays.fill(decoded, "");
      int count = 0;
      String data = "";
      int dataLength = data.length();
      int segmentLength = 42;
      int offset = -1;
      int mask = 36;
      boolean lastBlock = false;

      while (dataLength > 0) {
         offset++;
         // offset was advanced past the length character, so each segment starts just after it.
         char[] chars = data.substring(offset, offset + segmentLength).toCharArray();
         int position = 0;

         do {
            int key;
            switch (position % 7) {
               case 0:
                  key = 103;
                  break;
               case 1:
                  key = 5;
                  break;
               case 2:
                  key = 61;
                  break;
               case 3:
                  key = 52;
                  break;
               case 4:
                  key = 79;
                  break;
               case 5:
                  key = 18;
                  break;
               default:
                  key = 54;
                  break;
            }

            // XORs each character with mask ^ key; for example, position 8 gives 8 % 7 = 1, key 5,
            // and with mask 36 the XOR value is 36 ^ 5 = 33.
            chars[position] = (char) (chars[position] ^ (mask ^ key));
            position++;
         } while (position < chars.length);

         decoded[count++] = new String(chars).intern();
         offset += segmentLength;
         if (offset < dataLength) {
            // The character after a segment holds the length of the next segment.
            segmentLength = data.charAt(offset);
            continue;
         }

         if (lastBlock) {
            break;
         }

         // Switches to the second block, with its own initial length and mask; lastBlock makes the
         // loop stop after that block is used up.
         data = "";
         dataLength = data.length();
         segmentLength = 9;
         offset = -1;
         mask = 54;
         lastBlock = true;
      }

      strings = decoded;
   }
}
