package app.stitch;

import java.io.StringWriter;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import annotations.NonNull;
import annotations.Nullable;
import unnamed.AppConfig;
import unnamed.Console2;
import unnamed.DefaultLogger;
import unnamed.Defaults;
import unnamed.EntryCleaner;
import unnamed.Flags;
import unnamed.ImageExport;
import unnamed.ImageFlag;
import unnamed.ImageFormat;
import unnamed.MessageDump;
import unnamed.MessageView;
import unnamed.Messages;

public class StitchJob {
   private static final Boolean LEGACY_MODE;
   @NonNull
   public final Path inputPath;
   @NonNull
   public final Path outputPath;
   @NonNull
   public final OutputMode mode;
   public boolean firstSwitch = true;
   public int primarySize = 16;
   public int secondarySize = 8;
   public int offset = 0;
   public int repeatCount = 1;
   public int levelCount = 2;
   public float ratio = 0.5F;
   public boolean secondSwitch = true;
   public int firstMultiplier = 1;
   public int secondMultiplier = 1;
   @NonNull
   public String extraArgument = "";
   @NonNull
   public final MessageView reporter;
   private static final String[] STRINGS;
   private static final Path TOOL_ROOT;

   // Decodes the string table, then sets up the mode flag and the bundled tool root.
   static {
      String[] table = new String[35];
      int index = 0;
      String encoded = "";
      int encodedLength = ""
            .length();
      char chunkLength = '\u000f';
      int position = -1;
      java.util.Arrays.fill(table, "");
      decode: while (encodedLength > 0) {
         int key = 76;
         position++;
         String chunk = encoded.substring(position, position + chunkLength);
         int stage = -1;
         while (true) {
            int currentStage = stage;
            int stageCopy = stage;
            char[] chars = chunk.toCharArray();
            int charCount = chars.length;
            int charIndex = 0;
            int limit = charCount;
            char[] buffer = chars;
            int currentKey = key;
            int decoding;
            if (charCount <= 1) {
               decoding = 0;
            } else {
               decoding = 1;
            }
            while (true) {
               if (decoding != 0) {
                  int remaining = limit;
                  char[] finishedBuffer = buffer;
                  int finishedKey = currentKey;
                  limit = remaining;
                  if (remaining <= charIndex) {
                     String decoded = new String(buffer).intern();
                     int finalLimit = limit;
                     switch (currentStage) {
                        case 0:
                           {
                              table[index++] = decoded;
                              if ((position += chunkLength) < encodedLength) {
                                 chunkLength = encoded.charAt(position);
                                 break;
                              }
                              break decode;
                           }
                        default:
                           table[index++] = decoded;
                           if ((position += chunkLength) < encodedLength) {
                              chunkLength = encoded.charAt(position);
                              continue decode;
                           }
                           encoded = "";
                           encodedLength = "".length();
                           chunkLength = '\u0012';
                           position = -1;
                           break;
                     }
                     key = 48;
                     position++;
                     chunk = encoded.substring(position, position + chunkLength);
                     stage = 0;
                     break;
                  }
                  decoding = 0;
                  continue;
               }
               int xorKey = currentKey;
               char[] source = buffer;
               int sourceIndex = charIndex;
               while (true) {
                  char[] target = source;
                  int targetIndex = sourceIndex;
                  int mixKey = xorKey;
                  char original = source[sourceIndex];
                  int salt;
                  switch (charIndex % 7) {
                     case 0:
                        salt = 48;
                        break;
                     case 1:
                        salt = 29;
                        break;
                     case 2:
                        salt = 47;
                        break;
                     case 3:
                        salt = 81;
                        break;
                     case 4:
                        salt = 86;
                        break;
                     case 5:
                        salt = 8;
                        break;
                     default:
                        salt = 112;
                        break;
                  }
                  target[targetIndex] = (char) (original ^ (mixKey ^ salt));
                  charIndex++;
                  if (currentKey != 0) {
                     decoding = 1;
                     break;
                  }
                  xorKey = currentKey;
                  source = buffer;
                  sourceIndex = currentKey;
               }
            }
         }
      }
      STRINGS = table;
      LEGACY_MODE = true;
      String[] strings = StitchJob.STRINGS;
      TOOL_ROOT = Paths.get(strings[0], strings[15], strings[33], strings[24], strings[30]);
   }

   public static Path resolveToolPath() {
      int toolFlag = CvSupport.toolFlag();
      if (Flags.isBundled()) {
         Path toolPath;
         if (isLegacyMode()) {
            toolPath = Paths.get(STRINGS[12], STRINGS[13], STRINGS[31], STRINGS[6], STRINGS[27]);
            if (toolFlag != 0) {
               toolPath = Paths.get(STRINGS[9], STRINGS[20], STRINGS[28], STRINGS[25], STRINGS[29]);
            }
         } else {
            toolPath = Paths.get(STRINGS[9], STRINGS[20], STRINGS[28], STRINGS[25], STRINGS[29]);
         }

         return TOOL_ROOT.resolve(toolPath);
      } else {
         return Paths.get(Defaults.getInstance().getStitcherPath());
      }
   }

   private static boolean isLegacyMode() {
      return LEGACY_MODE;
   }

   public StitchJob(@NonNull Path inputPath, @NonNull Path outputPath, @Nullable OutputMode mode, @Nullable MessageView reporter) {
      this.inputPath = Objects.requireNonNull(inputPath);
      this.outputPath = Objects.requireNonNull(outputPath);
      if (mode == null) {
         mode = OutputMode.FOLDER;
      }

      this.mode = mode;
      if (reporter == null) {
         reporter = DefaultLogger.INSTANCE;
      }

      this.reporter = reporter;
   }

   public StitchJob(@NonNull Path inputPath, @NonNull Path outputPath, @Nullable OutputMode mode) {
      this(inputPath, outputPath, mode, null);
   }

   public StitchJob(@NonNull Path inputPath, @NonNull Path outputPath) {
      this(inputPath, outputPath, null);
   }

   public int runStitch() {
      if (!this.validate()) {
         this.reporter.error(STRINGS[19]);
         return -1;
      }

      List<String> args = new ArrayList<>();
      args.add(this.resolveToolPath().toString());
      args.add(this.inputPath.toString());
      args.add(this.outputPath.toString());
      args.add(this.mode.name().toLowerCase());
      if (!isLegacyMode()) {
         args.add(STRINGS[34]);
         args.add(Boolean.toString(this.firstSwitch));
         args.add(STRINGS[21]);
         args.add(Integer.toString(this.primarySize));
         args.add(STRINGS[22]);
         args.add(Integer.toString(this.secondarySize));
         args.add(STRINGS[11]);
         args.add(Integer.toString(this.offset));
         args.add(STRINGS[5]);
         args.add(Integer.toString(this.repeatCount));
         args.add(STRINGS[1]);
         args.add(Integer.toString(this.levelCount));
         args.add(STRINGS[2]);
         args.add(Float.toString(this.ratio));
         args.add(STRINGS[23]);
         args.add(Boolean.toString(this.secondSwitch));
         if (this.firstMultiplier != 1) {
            args.add(STRINGS[4]);
            args.add(Integer.toString(this.firstMultiplier));
         }

         if (this.secondMultiplier != 1) {
            args.add(STRINGS[16]);
            args.add(Integer.toString(this.secondMultiplier));
         }

         if (!this.extraArgument.isEmpty()) {
            args.add(STRINGS[17]);
            args.add(this.extraArgument);
         }
      }

      StringWriter output = new StringWriter(1000);
      int exitCode = Console2.run(output, this.resolveToolPath().getParent().toFile(), args.toArray(new String[0]));
      this.reporter.info(output.toString());
      this.reporter.info((new StringBuilder(STRINGS[3])).append(exitCode).toString());
      this.reporter.close();
      return exitCode;
   }

   public boolean validate() {
      Path toolPath = this.resolveToolPath();
      if (!toolPath.toFile().exists()) {
         this.reporter.error(toolPath + STRINGS[10]);
         return false;
      } else if (!this.inputPath.toFile().exists()) {
         this.reporter.error(this.inputPath + STRINGS[14]);
         return false;
      } else if (!this.outputPath.toFile().exists()) {
         this.reporter.error(this.outputPath + STRINGS[14]);
         return false;
      } else if (this.mode == null) {
         return false;
      } else if (this.primarySize < 1) {
         return false;
      } else if (this.secondarySize < 1) {
         return false;
      } else if (this.offset < 0.0F) {
         return false;
      } else if (this.levelCount < 1) {
         return false;
      } else if (this.ratio < 0.05F) {
         return false;
      } else {
         return this.repeatCount >= 1;
      }
   }

   public static boolean stitchProject(@NonNull EntryCleaner entry) {
      AppConfig config = AppConfig.getInstance();
      MessageDump dump = config.createDump((new StringBuilder(String.valueOf(Messages.get(STRINGS[18], new Object[0])))).append(STRINGS[8]).append(entry.getName()).toString());
      dump.setStatus(Messages.get(STRINGS[7], new Object[0]));
      boolean result = stitchProjectWithLog(entry, dump);
      dump.close();
      return result;
   }

   public static boolean stitchProjectWithLog(@NonNull EntryCleaner entry, @Nullable MessageDump log) {
      if (entry.isBlocked()) {
         log.error(STRINGS[32]);
         return false;
      }

      Path exportedPath;
      try {
         exportedPath = ImageExport.export(entry.getImages(), 100.0F);
      } catch (FileAlreadyExistsException e) {
         log.reportException(e);
         return false;
      }

      Path input = entry.getPath();
      if (!entry.isUhdFolder()) {
         String name = entry.getSettings().getString(ImageFlag.OUTPUT_NAME);
         input = input.resolve(ImageFormat.JPG.fileName(name, false));
      }

      OutputMode mode;
      if (entry.isUhdFolder()) {
         mode = OutputMode.STITCHED_UHD_FOLDER;
      } else {
         mode = OutputMode.SINGLE_IMAGE;
      }

      StitchJob job = new StitchJob(input, exportedPath, mode, log);
      job.firstSwitch = true;
      if (job.runStitch() != 0) {
         log.error(STRINGS[26]);
         return false;
      } else {
         return true;
      }
   }
}
