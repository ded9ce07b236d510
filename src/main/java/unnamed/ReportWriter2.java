package unnamed;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ReportWriter2 {

  private static char separator;
  private static final String[] strings;

  static {
    String[] decoded = new String[16];
    java.util.Arrays.fill(decoded, "");
    int count = unpack(decoded, 0, "", '\u0005', 86);
    unpack(decoded, count, "", '\u0010', 15);
    strings = decoded;
    separator = ';';
  }

  // Splits a packed block into length-prefixed chunks and decodes each one.
  private static int unpack(String[] target, int count, String packed, int chunkLength, int seed) {
    int position = -1;
    while (packed.length() > 0) {
      position++;
      target[count++] = decode(packed.substring(position, position + chunkLength), seed);
      position += chunkLength;
      if (position >= packed.length())
        return count;
      chunkLength = packed.charAt(position);
    }
    return count;
  }

  private static String decode(String chunk, int seed) {
    char[] chars = chunk.toCharArray();
    int index = 0;
    do {
      int key;
      switch (index % 7) {
        case 0:
          key = 37;
          break;
        case 1:
          key = 93;
          break;
        case 2:
          key = 35;
          break;
        case 3:
          key = 72;
          break;
        case 4:
          key = 122;
          break;
        case 5:
          key = 95;
          break;
        default:
          key = 1;
          break;
      }
      chars[index] = (char) (chars[index] ^ (seed ^ key));
      index++;
    } while (index < chars.length);
    return new String(chars).intern();
  }

  public static void main(String[] args) {
    String[] arguments = Arguments.parse();

    AppLog.configure(Paths.get(System.getProperty(strings[9]) + strings[0]));

    if (args.length < 1) {
      AppLog.logger.error(strings[4]);
    } else {
      File source = new File(args[0]);
      String output = args.length > 1 ? args[1] : source.getAbsoluteFile().getParent();
      File target = new File(output);
      String data = "";

      if (source.isDirectory()) {
        data = readDirectory(source);
        if (arguments != null)
          data = new FileEncoder(source, separator).toString();
      } else {
        data = new FileEncoder(source, separator).toString();
      }

      if (!data.trim().equals("")) {
        writeRecords(target, data);

        if (arguments != null)
          AppLog.logger.error(strings[4]);
      }
    }

    if (Settings6.current() == null)
      Arguments.run(new String[4]);
  }

  private static String readDirectory(File directory) {
    String[] arguments = Arguments.parse();

    File[] files = directory.listFiles();
    StringBuilder builder = new StringBuilder();

    int count = files.length;
    // With arguments present the first entry is read before the bounds check.
    boolean checked = arguments == null;
    int index = 0;
    while (!checked || index < count) {
      checked = true;
      File file = files[index];
      if (file.isFile()) {
        try {
          builder.append(new FileEncoder(file, separator).toString());
        }
        catch (IllegalArgumentException exception) {
          AppLog.logger.error(exception.getMessage());
        }
      }
      index++;
    }

    return builder.toString();
  }

  private static void writeRecords(File source, String data) {
    File output = source;

    if (!source.getName().toLowerCase().endsWith(strings[10])) {
      SimpleDateFormat format = new SimpleDateFormat(strings[7]);
      String filename = strings[14] + format.format(new Date());
      output = Paths.get(source.getAbsolutePath(), filename).toFile();
    }

    try {
      String header = "";

      if (output.createNewFile())
        header = strings[5] + separator + strings[8] + separator
            + strings[12] + separator + strings[15]
            + separator + strings[1] + separator
            + strings[13] + separator + strings[6]
            + separator + strings[2];

      PrintWriter writer = new PrintWriter(new BufferedWriter(
        new FileWriter(output, true)
      ));

      writer.println(header);
      writer.print(data);
      writer.flush();
      AppLog.logger.info(strings[3]);
    }
    catch (IOException exception) {
      AppLog.logger.error(strings[11] + output.getAbsolutePath());
    }
  }

}
