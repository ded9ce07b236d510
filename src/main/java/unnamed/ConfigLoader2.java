/*
 * Loads a project's key/value configuration file into a property map. While doing so it collects
 * include and exclude path patterns and wildcard-keyed aliases, and it answers questions about all
 * three. The constructor seeds defaults through set. isReady then resolves the file path, parses
 * the file line by line and pushes a few flags to other components, caching the outcome so later
 * calls do not reread. set respects a per-key lock marker held in the same map, and isAllowed and
 * lookupValue rely on a small wildcard matcher. Every key name is an entry of the string table
 * filled when the class initializes.
 */
package unnamed;

import annotations.Nullable;

import config.AppConfig;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.FileReader;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class ConfigLoader2 {
   /**
    * Holds both parsed and default settings; lock markers for a key sit in this same map under the
    * key with suffix appended.
    */
   private PropertyMap settings = new PropertyMap();
   /**
    * Filled only inside a path section, from lines whose value's first token equals strings[21];
    * every other path-section line goes to excludedPaths.
    */
   private List<String> includedPaths;
   private List<String> excludedPaths;
   /**
    * Maps a wildcard key to the whole value text of an alias-section line; lookupValue returns the
    * value of the first key that matches.
    */
   private PropertyMap aliases;
   /**
    * Set from lines keyed strings[98] outside any section; starts as strings[70] and is what
    * getValue returns.
    */
   private String currentValue;
   private Config2 project;
   private boolean loaded;
   /**
    * Null until isReady first runs, then caches loadFile's result, so the file is parsed at most
    * once per instance.
    */
   private Boolean loadedFlag;
   /**
    * Appended to a key to form its lock-marker key; assigned in the static initializer.
    */
   private static String suffix;
   static final Pattern wildcardStar;
   static final Pattern wildcardPlus;
   static final Pattern escapeChars;
   static final Pattern wildcardQuestion;
   static final String keyPattern;
   public static final String demolViewPathKey;
   private static final String imageOptionKey;
   private static final String primaryOptionKey;
   private static final String whitelistKey;
   private static final String otherTextOptionKey;
   private static final String appOptionKey;
   @Deprecated
   private static final String deprecatedKey;
   private static final String optInOptionKey;
   private static final String managerOptionKey;
   private static final String catalogQueryKey;
   private static final String secondaryOptionKey;
   private static final String catalogPathKey;
   public static final String extraKey;
   public static final String externalKey;
   private static final String pathsKey;
   private static final String textOptionKey;
   /**
    * Unknown keys listed here are logged at info level instead of warned about, but are still
    * stored.
    */
   private static final List<String> ignoredNames;
   private static final String[] strings;

   // a key flagged with the suffix is only overwritten when forced
   public boolean isEnabled(String key) {
      // Boolean.valueOf is true only for the text "true" in any case, so a missing marker or any
      // other text leaves the key unlocked.
      String enabled = (String)this.settings.get(key + suffix);
      if (enabled != null && Boolean.valueOf(enabled)) {
         return true;
      }

      return false;
   }

   /**
    * When the key is locked and force is false, the new value is dropped. If its text equals the
    * current value as reported by Defaults.valueOf, nothing is logged; otherwise the rejection
    * goes to the logger, or to stderr when no logger exists.
    */
   public void set(Object key, Object value, boolean force) {
      // Keys and values are only used through toString, so any object works, but a null key or
      // value throws NullPointerException.
      String keyStr = key.toString();
      if (!force && this.isEnabled(keyStr.toString())) {
         if (Defaults.valueOf(this.settings, keyStr).equals(value.toString())) {
            return;
         }

         if (Log.logger != null) {
            Log.logger.error(strings[59] + keyStr.toString() + strings[54] + value.toString() + "");
            return;
         }

         System.err.println(strings[25] + keyStr.toString() + strings[36] + value.toString() + "");
         return;
      }

      // When the value begins with the marker prefix, the key is locked by storing strings[8]
      // under key+suffix, and the value's first character is dropped before it is stored.
      if (value.toString().startsWith("")) {
         this.settings.put(keyStr + suffix, strings[8]);
         value = value.toString().substring(1, value.toString().length());
      }

      this.settings.put(keyStr, value);
   }

   /**
    * Creates the collections and initial current value, then seeds defaults; nothing is read from
    * disk until isReady is called.
    */
   public ConfigLoader2(Config2 project) {
      this.includedPaths = new ArrayList(50);
      this.excludedPaths = new ArrayList(50);
      this.aliases = new PropertyMap();
      this.currentValue = strings[70];
      this.project = project;
      this.loadDefaults();
   }

   /**
    * Defaults go through set with force false, so if this is called again later, any key locked
    * since then keeps its value. Values mix strings, booleans and, for strings[65], a fresh empty
    * list.
    */
   public void loadDefaults() {
      this.set(strings[38], strings[100], false);
      this.set(strings[23], strings[125], false);
      this.set(strings[69], strings[125], false);
      this.set(strings[115], false, false);
      this.set(strings[65], new ArrayList(), false);
      this.set(strings[51], strings[90], false);
      this.set(strings[61], strings[52], false);
      this.set(strings[120], strings[45], false);
      this.set(strings[97], strings[72], false);
      this.set(strings[26], "", false);
      this.set(strings[101], true, false);
      this.set(strings[2], true, false);
      this.set(strings[63], false, false);
   }

   /**
    * force only matters on the first call; after that the cached loadedFlag is returned whatever
    * force is.
    */
   public boolean isReady(boolean force) {
      if (this.loadedFlag == null) {
         this.loadedFlag = this.loadFile(this.project, force);
      }

      return Strings2.isTrue(this.loadedFlag);
   }

   private boolean loadFile(Config2 project, boolean force) {
      // Starts as an empty path so that a failed resolve still leaves parseFile a non-null value;
      // resolveConfigPath itself may return null without throwing.
      Path path = Path.of("");

      try {
         path = this.resolveConfigPath(project, force);
      } catch (Exception e) {
         String infoMsg = Messages.get(strings[10], new Object[0]) + project;
         String infoTitle = Messages.get(strings[102], new Object[0]);
         JFrame frame = App.getInstance() == null ? null : App.getInstance().getFrame();
         JOptionPane.showMessageDialog(frame, infoMsg, infoTitle, JOptionPane.ERROR_MESSAGE);
         if (Log.logger != null) {
            Log.logger.error(infoMsg);
         }
      }

      // The three outgoing flags are set whenever parseFile returns true, including its early
      // return without reading a file, in which case they reflect defaults.
      if (!this.parseFile(force, path)) {
         return false;
      } else {
         ImageUtils.setEnabled(this.settings.getBoolean(strings[75], false));
         SettingsManager.active = this.settings.getBoolean(strings[105], false);
         boolean isMain = this.settings.getBoolean(strings[92], false);
         AppConfig.setEnabled(isMain);
         // Success also needs the path to be non-empty under the same Strings2.isEmpty check that
         // parseFile uses to skip reading.
         return !Strings2.isEmpty(path);
      }
   }

   private boolean parseFile(boolean force, Path path) {
      // Declared outside the try block so the catch block can report the last line read and its
      // number.
      String line = null;
      int lineNum = 0;
      if (Strings2.isEmpty(path)) {
         return true;
      }

      try (BufferedReader br = new BufferedReader(new FileReader(path.toFile()))) {
         // inside an include/exclude section
         boolean foundDir = false;
         // inside an alias section
         boolean foundModel = false;

         while((line = br.readLine()) != null) {
            // Counts every physical line, including skipped blank ones, so error messages point at
            // the real file line.
            ++lineNum;
            line = line.trim();
            if (line.isEmpty() || line.startsWith("")) {
               continue;
            }

            // The key is the first part; a third part, when present, is used only as the encoding
            // of a path line.
            String[] parts = line.split(strings[122]);
            if (parts.length == 0) {
               continue;
            }

            String key = parts[0].trim();
            String value;
            if (parts.length == 1) {
               value = "";
            } else {
               String[] values = TextTruncator.splitAt(parts[1], strings[117], true);
               // A non-empty second element from TextTruncator.splitAt replaces the raw value
               // before trimming.
               if (!values[1].isEmpty()) {
                  parts[1] = values[1];
               }

               value = parts[1].trim();
            }

            // These five keys are plain settings allowed only outside sections; inside a section
            // they are logged and skipped.
            if (key.equals(strings[74]) || key.equals(strings[127]) || key.equals(strings[77]) || key.equals(strings[4]) || key.equals(strings[15])) {
               if (foundDir || foundModel) {
                  if (Log.logger != null) {
                     Log.logger.error(key + strings[7]);
                  }
                  continue;
               }

               value = value.replaceAll("", "");
               this.set(key, value, force);
            } else if (key.equals(strings[81])) {
               if (foundDir || foundModel) {
                  if (Log.logger != null) {
                     Log.logger.error(strings[18]);
                  }
                  continue;
               }

               // The value is resolved to a Path against the current settings and project, then
               // registered through addPath with no file name, so nothing is saved here.
               Path dir = (new Browser(value, Path.class)).resolve(this.settings, this.project).getValue();
               String encoding = parts.length >= 3 ? parts[2].trim() : null;
               this.addPath(dir, (String)null, encoding);
            } else if (key.equals(strings[110])) {
               // opens a section; sections cannot be nested
               if (value.equals(strings[58]) && !foundModel) {
                  foundDir = true;
               } else if (value.equals(strings[107]) && !foundDir) {
                  foundModel = true;
               } else if (Log.logger != null) {
                  Log.logger.error(strings[95]);
               }
            } else if (key.equals(strings[83])) {
               // closes the open section
               if (value.equals(strings[29]) && !foundModel) {
                  foundDir = false;
               } else if (value.equals(strings[64]) && !foundDir) {
                  foundModel = false;
               } else if (Log.logger != null) {
                  Log.logger.error(strings[85]);
               }
            } else if (key.equals(strings[98])) {
               if (foundDir || foundModel) {
                  if (Log.logger != null) {
                     Log.logger.error(strings[27]);
                  }
                  continue;
               }

               // The raw value is kept in currentValue and also stored as a setting under the same
               // key.
               this.currentValue = value;
               this.set(key, value, force);
            } else if (key.equals(strings[99])) {
               if (foundDir || foundModel) {
                  if (Log.logger != null) {
                     Log.logger.error(strings[93]);
                  }
                  continue;
               }

               this.set(strings[99], value, force);
            } else if (foundDir) {
               // Inside a path section the key is the pattern, and the first token of the value
               // decides whether it is included or excluded.
               String[] tokens = value.split("");
               if (tokens.length > 0) {
                  if (tokens[0].trim().toLowerCase().equals(strings[21])) {
                     this.includedPaths.add(key);
                  } else {
                     this.excludedPaths.add(key);
                  }
               }
            } else if (foundModel) {
               String[] tokens = value.split("");
               // Alias lines whose first token is anything other than strings[60] are silently
               // ignored.
               if (tokens.length > 0 && tokens[0].trim().toLowerCase().equals(strings[60])) {
                  this.aliases.put(key, value);
               }
            } else {
               // A key with the marker prefix loses its first character and is not logged. Any
               // other unknown key is warned about but still stored.
               if (key.startsWith("")) {
                  key = key.substring(1, key.length());
               } else if (ignoredNames.contains(key)) {
                  if (Log.logger != null) {
                     Log.logger.info(strings[111] + key + strings[11] + value);
                  }
               } else if (!this.settings.contains(key) && Log.logger != null) {
                  Log.logger.warn(strings[91] + key + strings[50] + value);
               }

               this.set(key, value, force);
            }
         }

         return true;
      } catch (Exception e) {
         String errorMsg = Messages.get(strings[31], new Object[0]) + path + "\n" + strings[14] + lineNum + strings[35] + line + "";
         String errorTitle = Messages.get(strings[30], new Object[0]);
         Component component = App.withInstance(App::getFrame, (JFrame)null);
         JOptionPane.showMessageDialog(component, errorMsg, errorTitle, JOptionPane.ERROR_MESSAGE);
         if (Log.logger != null) {
            Log.logger.error(strings[16] + path + strings[84] + lineNum + strings[43] + line + "");
            Log.logger.error(Log.stackTrace(e));
         }

         return false;
      }
   }

   /**
    * Looks only in the project directory, because force is false. A null name or a missing project
    * file returns false; otherwise it returns true once DataDirectories.write returns normally.
    */
   public boolean saveTo(@Nullable String confFileName) {
      if (confFileName == null) {
         return false;
      } else {
         Path confPath = this.resolveConfigPath(this.project, false);
         if (confPath == null) {
            return false;
         } else {
            DataDirectories.write(confPath, confFileName, true);
            return true;
         }
      }
   }

   @Nullable
   private Path resolveConfigPath(@Nullable Config2 project, boolean force) {
      if (project == null) {
         return null;
      }

      Path confPath = null;
      if (!force) {
         Path nodeConfPath = project.getDirectory();
         if (Strings2.isEmpty(nodeConfPath)) {
            return confPath;
         }

         Path projectPath = nodeConfPath.resolve(strings[121]);
         if (projectPath.toFile().exists()) {
            if (Log.logger != null) {
               Log.logger.info(strings[124] + projectPath);
            }

            return projectPath;
         }

         if (Log.logger != null) {
            Log.logger.error(strings[57] + projectPath);
         }

         return null;
      }

      String appDataPath = Defaults.instance().dataDir();
      Path globalPath = Paths.get(appDataPath, strings[48]);
      if (globalPath.toFile().exists()) {
         System.out.println(strings[34] + globalPath);
         return globalPath;
      }

      return null;
   }

   /**
    * The project's allowsAll wins first, then exclusions beat inclusions. A path matching neither
    * list is allowed only when whitelist mode is off. Whitelist mode defaults to true when the key
    * is absent, so an unlisted path is refused by default and allowed when the key is set to
    * false.
    */
   public boolean isAllowed(String path) {
      if (this.project.allowsAll()) {
         return true;
      } else {
         boolean isWhiteList = true;
         String allowKey = strings[116];
         if (this.settings.contains(allowKey)) {
            isWhiteList = Boolean.parseBoolean(this.settings.getString(allowKey, strings[20]));
         }

         if (matchesAny(path, this.excludedPaths)) {
            return false;
         } else {
            return matchesAny(path, this.includedPaths) ? true : !isWhiteList;
         }
      }
   }

   /**
    * Each stored entry is passed as wildcardMatch's first argument, the side scanned for
    * wildcards, and the path as the second, the literal candidate.
    */
   private static boolean matchesAny(String path, Iterable<String> patterns) {
      for (String pattern : patterns) {
         if (wildcardMatch(pattern, path)) {
            return true;
         }
      }

      return false;
   }

   /**
    * The first argument is the wildcard expression and the second is the literal text it is tested
    * against.
    */
   private static boolean wildcardMatch(String text, String pattern) {
      if ("".equals(text)) {
         return true;
      } else if (containsWildcard(text)) {
         if (text.startsWith("") && text.endsWith("")) {
            text = text.substring(1, text.length() - 1);
            if (containsWildcard(text)) {
               return wildcardMatch(text, pattern);
            } else {
               return pattern.contains(text);
            }
         } else if (text.startsWith("")) {
            text = text.substring(1, text.length());
            if (containsWildcard(text)) {
               return wildcardMatch(text, pattern);
            } else {
               return pattern.endsWith(text);
            }
         } else if (text.endsWith("")) {
            text = text.substring(0, text.length() - 1);
            if (containsWildcard(text)) {
               return wildcardMatch(text, pattern);
            } else {
               return pattern.startsWith(text);
            }
         } else {
            if (text.contains("")) {
               String[] expr2 = wildcardStar.split(text);
               // The expression is split on the star pattern, and the number of pieces decides the
               // strategy. One piece must match the candidate's start or end; two pieces must
               // match its head and tail; more pieces log a warning and fall through to the
               // per-character check.
               switch (expr2.length) {
                  case 1:
                     if (text.startsWith(expr2[0]) && pattern.startsWith(expr2[0])) {
                        return true;
                     }

                     if (text.endsWith(expr2[0]) && pattern.endsWith(expr2[0])) {
                        return true;
                     }

                     return false;
                  case 2:
                     // An expression longer than the candidate fails at once. This also keeps both
                     // substring calls in range, since each piece is no longer than the
                     // expression.
                     if (text.length() > pattern.length()) {
                        return false;
                     }

                     if (wildcardMatch(expr2[0], pattern.substring(0, expr2[0].length())) && wildcardMatch(expr2[1], pattern.substring(pattern.length() - expr2[1].length()))) {
                        return true;
                     }

                     return false;
                  default:
                     Log.logger.warn(strings[13] + text + strings[42]);
               }
            }

            // Lengths must be equal because each expression character consumes exactly one
            // candidate character.
            if (pattern.length() != text.length()) {
               return false;
            }

            // In this loop '+' needs a digit and '?' accepts any character. For example, "a+?"
            // matches "a7x" but fails on "abx" at the second position, because 'b' is not a digit.
            for(int i = 0; i < pattern.length(); ++i) {
               char expr = text.charAt(i);
               char chr = pattern.charAt(i);
               switch (expr) {
                  case '+':
                     // stands for a single digit
                     if (chr < '0' || chr > '9') {
                        return false;
                     }
                     break;
                  case '?':
                     // stands for any single character
                     break;
                  default:
                     if (expr != chr) {
                        return false;
                     }
               }
            }

            return true;
         }
      } else {
         return pattern.equals(text);
      }
   }

   /**
    * Escaping runs first, then the question-mark and plus patterns are replaced, then the result
    * is wrapped in strings[89] and strings[119] and compiled in MULTILINE mode; only main uses it.
    */
   private static Pattern toPattern(String input) {
      String output = wildcardQuestion.matcher(escapeChars.matcher(input).replaceAll(strings[71])).replaceAll(strings[103]);
      output = wildcardPlus.matcher(output).replaceAll(strings[108]);
      output = strings[89] + output + strings[119];
      Pattern pattern = Pattern.compile(output, Pattern.MULTILINE);
      return pattern;
   }

   private static boolean containsWildcard(String text) {
      return text.contains("") || text.contains("") || text.contains("");
   }

   /**
    * The alias keys are the wildcard expressions and the given key is the candidate; when nothing
    * matches, strings[68] is returned.
    */
   public String lookupValue(String key) {
      Iterator iterator = this.aliases.entries().iterator();
      while (iterator.hasNext()) {
         Map.Entry entry = (Map.Entry)iterator.next();
         if (wildcardMatch(entry.getKey().toString(), key)) {
            return entry.getValue().toString();
         }
      }

      return strings[68];
   }

   /**
    * Compares with Path.equals, so two spellings of the same file count as different; a null
    * argument matches no non-null entry.
    */
   public boolean containsPath(@Nullable Path path) {
      List<Path> paths = this.getPaths();
      for (Path alteredPath : paths) {
         if (alteredPath.equals(path)) {
            return true;
         }
      }

      return false;
   }

   /**
    * addPath appends to the list obtained the same way from the same key.
    */
   public List<Path> getPaths() {
      return this.settings.getList(strings[81], Path.class);
   }

   @Nullable
   public Path getFirstPath() {
      List<Path> paths = this.getPaths();
      return paths.isEmpty() ? null : paths.get(0);
   }

   /**
    * A duplicate is logged and returns SKIP before anything is registered. Otherwise the path is
    * registered with the project's path registry, appended, and saved only when a file name is
    * given. A failed save returns FAIL, but the path stays added.
    */
   public ImportResult addPath(@Nullable Path path, @Nullable String confFileName, @Nullable String encoding) {
      if (this.containsPath(path)) {
         Log.logger.error(strings[5], path);
         return ImportResult.SKIP;
      } else {
         this.project.getPathRegistry().register(path, encoding);
         this.settings.getList(strings[81], Path.class).add(path);
         if (confFileName != null) {
            return this.saveTo(confFileName) ? ImportResult.SUCCESS : ImportResult.FAIL;
         } else {
            return ImportResult.SUCCESS;
         }
      }
   }

   public Object getValue() {
      return this.currentValue;
   }

   public Path getPathOf(Catalog catalog) {
      // Returns null unless Feature.DEMOL_VIEW is enabled.
      return !Feature.DEMOL_VIEW.isEnabled() ? null : Defaults.resolvePath(this.settings, strings[112], false, catalog);
   }

   public String getStringOf(Catalog catalog) {
      // The query comes from setting strings[15], or strings[94] when that setting is unset, and
      // is resolved against the catalog.
      String query = this.settings.getString(strings[15], strings[94]);
      return Defaults.resolveText(this.settings, false, catalog, query);
   }

   public String getTextOption() {
      return this.settings.getString(strings[4], strings[96]);
   }

   public String getOtherTextOption() {
      return this.settings.getString(strings[77], strings[46]);
   }

   public Path getPathFor(Catalog catalog) {
      return Defaults.resolvePath(this.settings, strings[127], false, catalog);
   }

   public boolean isPrimaryOptionOn() {
      return this.settings.getBoolean(strings[17], true);
   }

   public boolean isSecondaryOptionOn() {
      return this.settings.getBoolean(strings[0], true);
   }

   public boolean isOptInOptionOn() {
      return this.settings.getBoolean(strings[126], false);
   }

   public List<String> getList() {
      // Always holds exactly one element: the value of setting strings[24], or its default.
      return Collections.unmodifiableList(Arrays.asList(new String[]{this.settings.getString(strings[24], "")}));
   }

   /**
    * Prints each sample text with the regex toPattern builds from it, then the wildcardMatch
    * result for every text/expression pair, once grouped by expression and once grouped by text.
    */
   public static void main(String[] args) {
      String[] texts = new String[]{strings[53], strings[114], strings[66], strings[123], strings[82], strings[79], strings[32], strings[55], strings[33], strings[106], strings[118], strings[80], strings[1], ""};
      String[] exprs = new String[]{strings[88], strings[109], strings[67], strings[56], strings[19], strings[39], strings[47], strings[6], strings[49], strings[22], strings[40], strings[28], ""};

      for (String text : texts) {
         System.out.println(MessageFormat.format(strings[76], text, toPattern(text)));
      }

      System.out.println(strings[37]);

      for (String expr : exprs) {
         for (String text : texts) {
            System.out.println(MessageFormat.format(strings[9], expr, text, String.valueOf(wildcardMatch(text, expr))));
            wildcardMatch(text, expr);
         }

         System.out.println(strings[73]);
      }

      System.out.println();
      System.out.println(strings[73]);
      System.out.println(strings[73]);
      System.out.println();

      for (String text : texts) {
         for (String expr : exprs) {
            System.out.println(MessageFormat.format(strings[41], expr, text, String.valueOf(wildcardMatch(text, expr))));
            wildcardMatch(text, expr);
         }

         System.out.println(strings[73]);
      }
   }

   public String resolve(String key) {
      return Defaults.resolveProjectText(this.settings, true, this.project, key);
   }

   static {
      // Every slot is pre-filled so that indices not reached by the loop read as non-null strings.
      String[] decoded = new String[128];
      int count = 0;
      String source = "";
      int sourceLength = source.length();
      char chunkLength = '*';
      int offset = -1;
      int key = 37;
      boolean lastPart = false;

      // the table is stored in two parts of length-prefixed chunks, each XOR-encoded
      Arrays.fill(decoded, "");
      while (sourceLength > 0) {
         ++offset;
         // Each chunk is read using the length taken from the character just before it; the first
         // chunk of each part uses the preset chunkLength instead.
         char[] chars = source.substring(offset, offset + chunkLength).toCharArray();
         int pos = 0;

         do {
            int mask;
            switch (pos % 7) {
               case 0:
                  mask = 116;
                  break;
               case 1:
                  mask = 93;
                  break;
               case 2:
                  mask = 40;
                  break;
               case 3:
                  mask = 38;
                  break;
               case 4:
                  mask = 101;
                  break;
               case 5:
                  mask = 59;
                  break;
               default:
                  mask = 65;
            }

            // The mask cycles with period 7 over the chunk position and is combined with the
            // part's key, so equal characters at different positions decode differently.
            chars[pos] = (char)(chars[pos] ^ (key ^ mask));
            ++pos;
         } while (pos < chars.length);

         // Interning lets equal table entries share one instance.
         decoded[count++] = new String(chars).intern();
         // Moves past the chunk. If text remains, the next character is the next chunk's length,
         // and the pre-increment at the loop top steps over it.
         if ((offset += chunkLength) < sourceLength) {
            chunkLength = source.charAt(offset);
            continue;
         }

         if (lastPart) {
            break;
         }

         // After the first part is used up, decoding switches exactly once to the second part,
         // with its own starting length and key.
         lastPart = true;
         source = "";
         sourceLength = source.length();
         chunkLength = ')';
         offset = -1;
         key = 13;
      }

      // Named constants are bound only after the table is complete, and they point at the same
      // entries the methods index directly.
      strings = decoded;
      imageOptionKey = strings[75];
      primaryOptionKey = strings[17];
      whitelistKey = strings[116];
      otherTextOptionKey = strings[77];
      appOptionKey = strings[92];
      deprecatedKey = strings[62];
      demolViewPathKey = strings[112];
      optInOptionKey = strings[126];
      managerOptionKey = strings[105];
      catalogQueryKey = strings[15];
      secondaryOptionKey = strings[0];
      catalogPathKey = strings[127];
      extraKey = strings[104];
      externalKey = strings[87];
      pathsKey = strings[81];
      keyPattern = strings[86];
      textOptionKey = strings[4];
      ignoredNames = Arrays.asList(new String[]{strings[113]});
      suffix = strings[12];
      wildcardStar = Pattern.compile("", Pattern.MULTILINE | Pattern.LITERAL);
      wildcardPlus = Pattern.compile(strings[3]);
      escapeChars = Pattern.compile(strings[44]);
      wildcardQuestion = Pattern.compile(strings[78]);
   }
}
