/*
 * Creates a report file and appends rows to it. The constructor writes a header row only when it
 * creates the file: one column per ValidationError constant, between fixed leading and trailing
 * columns. writeEntries then appends one row per map entry, and each value is followed by
 * lineSuffix. The constructor must run first, since it sets the target file. The static strings
 * array is read only for whether it is null, and Settings.getFlags() decides whether the
 * constructor sets it.
 */
package unnamed;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

public class ReportWriter {
  /**
   * Set once in the constructor; each writeEntries call reopens it in append mode.
   */
  private File file;
  private String lineSuffix;
  /**
   * Null after class initialisation, and replaced by a five-element array in the constructor when
   * Settings.getFlags() returns null.
   */
  private static String[] strings;
  /**
   * Filled once by the static block below; the constructor and writeEntries index it directly.
   */
  private static final String[] texts;
  
  public ReportWriter(File file) {
    String[] localStrings = getStrings();
    lineSuffix = "";
    this.file = file;
    try {
      // createNewFile returns false for an existing file, so a header row is only ever written
      // into a file that was just created.
      if (!this.file.createNewFile()) {
        Log.logger.info(texts[2] + this.file.getPath() + texts[4]);
      } else {
        Log.logger.info(texts[5] + this.file.getPath());
        PrintWriter pw = new PrintWriter(new BufferedWriter(new FileWriter(this.file, true)));
        pw.print(texts[0] + lineSuffix);
        // with the flag array set, the first value is written before the bound is checked
        ValidationError[] errors; int j = (errors = ValidationError.values()).length; for (int i = 0; (localStrings != null && i == 0) || i < j; i++) {
          ValidationError error = errors[i];
          pw.print(error.toString() + lineSuffix);
        }
        pw.print(texts[9] + lineSuffix);
        pw.print(texts[3] + lineSuffix);
        pw.println();
        pw.flush();
        // The handle is closed here because writeEntries opens its own writer on the same file.
        pw.close();
        // with the flag array set, the existing-file message follows as well
        if (localStrings != null) {
          Log.logger.info(texts[2] + this.file.getPath() + texts[4]);
        }
      }
    } catch (IOException ex) {
      Log.logger.error(texts[10] + ex.getStackTrace());
    }
    
    if (Settings.getFlags() == null) {
      setStrings(new String[5]);
    }
  }
  

  public void writeEntries(Map<File, ValidationError[]> entries)
  {
    String[] localStrings = getStrings();
    try {
      // The date is taken once, so every row appended in one call carries the same timestamp.
      SimpleDateFormat format = new SimpleDateFormat(texts[7]);
      Date date = new Date();
      
      PrintWriter pw = new PrintWriter(new BufferedWriter(new FileWriter(file, true)));
      Iterator it = entries.entrySet().iterator();
      // with the flag array set, the first entry is read before hasNext is checked
      boolean skipCheck = localStrings != null;
      if (skipCheck) {
        Settings.setFlags(new Settings[2]);
      }
      while (skipCheck || it.hasNext()) {
        skipCheck = false;
        Map.Entry<File, ValidationError[]> pair = (Map.Entry)it.next();
        // Each row holds the file name, one column per error slot, the absolute path and the date.
        pw.print(pair.getKey().getName() + lineSuffix);
        for (int i = 0; (localStrings != null && i == 0) || i < pair.getValue().length; i++) {
          // A null slot prints texts[1] and any other slot prints texts[8]; for example {null,
          // error} gives texts[1] then texts[8].
          String string = pair.getValue()[i] == null ? texts[1] : texts[8];
          pw.print(string + lineSuffix);
        }
        pw.print(pair.getKey().getAbsolutePath() + lineSuffix);
        pw.print(format.format(date) + lineSuffix);
        pw.println();
      }
      

      pw.flush();
      pw.close();
    } catch (IOException e) {
      Log.logger.error(texts[6] + e.getStackTrace());
    }
  }
  
  public static void setStrings(String[] strings) {
    ReportWriter.strings = strings;
  }
  
  public static String[] getStrings() {
    return strings;
  }
  
  /**
   * Decodes the length-prefixed chunks of data into target, starting at index.
   * @return the index after the last decoded text
   */
  private static int decode(String[] target, int index, String data, int length, int key) {
    int pos = 0;
    while (data.length() > 0) {
      // Each chunk is length characters long. Every character is XORed with key ^ mask, and the
      // mask cycles by position modulo 7.
      char[] chars = data.substring(pos, pos + length).toCharArray();
      int n = 0;
      do {
        int mask;
        switch (n % 7) {
          case 0: mask = 106; break;
          case 1: mask = 57; break;
          case 2: mask = 126; break;
          case 3: mask = 6; break;
          case 4: mask = 99; break;
          case 5: mask = 72; break;
          default: mask = 90; break;
        }
        chars[n] = (char) (chars[n] ^ (key ^ mask));
        n++;
      } while (n < chars.length);
      target[index++] = new String(chars).intern();
      pos += length;
      if (pos >= data.length()) {
        return index;
      }
      // The next chunk's length is the character that follows the previous chunk.
      length = data.charAt(pos);
      pos++;
    }
    return index;
  }
  
  static
  {
    setStrings(null);
    String[] decoded = new String[11];
    java.util.Arrays.fill(decoded, "");
    // The second call continues at the index returned by the first.
    int next = decode(decoded, 0, "", '\b', 10);
    decode(decoded, next, "", '\u001c', 114);
    texts = decoded;
  }
}
