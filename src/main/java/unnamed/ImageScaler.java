/*
 * Reads an image, shifts its brightness around a midpoint of 0.5, and can lay a title image along
 * its bottom edge before writing the result under a subdirectory of the image's folder. main reads
 * the arguments (image path, darkness interval, optional title path, optional fourth flag) and
 * works out the paths. processImage does the pixel work, and main then writes the returned image.
 * Log and error texts, plus the name of a system property, come from the strings table built once
 * in the static block.
 */
package unnamed;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.nio.file.Paths;

public class ImageScaler {

  /**
   * Filled once by the static block and only read afterwards, by index, from main and
   * processImage.
   */
  private static final String[] strings;

  static {
    // Every slot is prefilled, so a slot that no block fills is never null.
    String[] decoded = new String[20];
    java.util.Arrays.fill(decoded, "");
    // The second block starts at the count the first one returns, so its entries follow the first
    // block's entries.
    int count = unpack(decoded, 0, "", '.', 88);
    unpack(decoded, count, "", '\u0013', 20);
    strings = decoded;
  }

  // Splits a packed block into length-prefixed chunks and decodes each one.
  private static int unpack(String[] target, int count, String packed, int chunkLength, int seed) {
    // Starts at -1 because each pass steps over a length character first; the first chunk has
    // none, and its length is the argument. With length 3, chunk one spans indices 0–2, index 3
    // holds the next length, and the next chunk starts at index 4.
    int position = -1;
    // The condition never changes inside the loop; it ends through the return once position
    // reaches the end.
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
          key = 100;
          break;
        case 1:
          key = 52;
          break;
        case 2:
          key = 124;
          break;
        case 3:
          key = 11;
          break;
        case 4:
          key = 10;
          break;
        case 5:
          key = 115;
          break;
        default:
          key = 75;
          break;
      }
      // Each character is XORed with seed ^ key, so a second pass restores it. For example, index
      // 8 gives 8 % 7 = 1, key 52, and with seed 88 the mask is 88 ^ 52 = 108.
      chars[index] = (char) (chars[index] ^ (seed ^ key));
      index++;
    } while (index < chars.length);
    return new String(chars).intern();
  }

  public static void main(String[] args) {
    if (args.length < 2) {
      System.err.println(strings[11]);
      System.err.println(strings[14]);
      return;
    }

    Path baseDir = Paths.get(System.getProperty(strings[10]));
    Path imgPath = Paths.get(args[0]);
    Path name = imgPath.getFileName();

    // An image path with a folder overrides the property-based directory; a bare file name keeps
    // it.
    baseDir = imgPath.getParent() != null ? imgPath.getParent() : baseDir;

    // Logging must be set up before any later AppLog call.
    AppLog.configure(baseDir.resolve(strings[5]));

    imgPath = baseDir.resolve(name);
    if (imgPath == null) {
      AppLog.logger.error(strings[6] + imgPath);
    }

    Path outputFile = baseDir.resolve(strings[19]).resolve(name);

    double darknessInterval = Float.parseFloat(args[1].replace("", ""));
    BufferedImage title = null;

    // The title path is tried as given, then against baseDir; if both fail, no title is drawn.
    if (args.length >= 3) {
      Path titlePath = Paths.get(args[2]);
      title = ImageUtils.readImage(titlePath);

      if (title == null) {
        title = ImageUtils.readImage(baseDir.resolve(titlePath));

        if (title == null)
          AppLog.logger.error(strings[0] + titlePath);
      }
    }

    boolean bright = false;

    // The flag is read only when exactly four arguments are given, and it is passed on as inverse.
    if (args.length == 4)
      bright = strings[7].equals(args[3]);

    BufferedImage refactored = processImage(
      imgPath, outputFile, darknessInterval, title, bright
    );

    try {
      if (!DataDirectories.exists(outputFile)) {
        AppLog.logger.error(strings[15] + outputFile);
        AppLog.logger.error(strings[8]);
        return;
      }

      AppLog.logger.info(String.format(strings[3], outputFile));
      ImageUtils.writeImage(
        refactored, outputFile.toFile(), ImageFormat.detect(outputFile.toFile())
      );
      AppLog.logger.info(strings[16] + outputFile.toString());

    } catch (Exception e) {
      AppLog.logger.error(strings[4] + outputFile);
      AppLog.logger.error(strings[8]);
    }
  }

  public static BufferedImage processImage(
    Path imgPath, Path outputFile,
    double darknessInterval, BufferedImage title, boolean inverse
  ) {
    AppLog.logger.info(String.format(strings[18], imgPath));
    BufferedImage base = ImageUtils.readImage(imgPath);

    String status = MainWindow4.getCurrentStatus();
    AppLog.logger.info(strings[2]);

    BufferedImage result = base;
    // The offset is darknessInterval - 0.5, so 0.7 brightens the base by about 0.2 and is logged
    // as 70.0.
    if (!inverse) {
      double offset = darknessInterval - 0.5;
      AppLog.logger.info(String.format(strings[13], darknessInterval * 100.0));
      result = ImageUtils.adjust(result, offset);
    }

    AppLog.logger.info(strings[17]);

    if (title != null) {
      // Keeps the aspect ratio: a 200×50 title on an 800-wide image scales by 4 to 800×200.
      if (title.getWidth() != result.getWidth()) {
        float widthScale = (float) result.getWidth() / title.getWidth();
        title = ImageUtils.resize(
          title, result.getWidth(), (int) (title.getHeight() * widthScale)
        );
      }

      // Inverse mode leaves the base as it is and shifts the title by the opposite offset.
      if (inverse) {
        AppLog.logger.info(String.format(strings[1], (0.5 - darknessInterval) * 100.0));
        title = ImageUtils.adjust(title, 0.5 - darknessInterval);

        if (status != null) {
          AppLog.logger.info(strings[12]);
        }

      } else {
        AppLog.logger.info(strings[12]);
      }

      Graphics2D graphics = result.createGraphics();
      // The title's bottom edge meets the image's bottom edge, and the drawing goes straight into
      // result.
      graphics.drawImage(title, 0, result.getHeight() - title.getHeight(), null);
      AppLog.logger.info(strings[9]);
    }

    return result;
  }

}
