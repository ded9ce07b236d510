package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.BasicFileAttributes;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.HexFormat;

import org.apache.commons.io.FilenameUtils;

/**
 * The record of one file in a file report: its name, folder, extension, size in bytes,
 * creation and change dates, owner and the SHA-256 digest of its content, joined by a
 * separator and ended by a line break.
 */
public class FileEncoder {

  private static final DateTimeFormatter DATE_FORMAT =
    DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneId.systemDefault());

  private final String record;

  /**
   * @throws IllegalArgumentException when {@code file} is no readable file
   * @throws UncheckedIOException when it can't be read
   */
  public FileEncoder(File file, char separator) {
    Path path = file.toPath();
    if (!Files.isRegularFile(path) || !Files.isReadable(path))
      throw new IllegalArgumentException(file.getAbsolutePath());

    try {
      BasicFileAttributes attributes = Files.readAttributes(path, BasicFileAttributes.class);
      String[] fields = {
        file.getName(),
        file.getAbsoluteFile().getParent(),
        FilenameUtils.getExtension(file.getName()),
        Long.toString(attributes.size()),
        DATE_FORMAT.format(attributes.creationTime().toInstant()),
        DATE_FORMAT.format(attributes.lastModifiedTime().toInstant()),
        Files.getOwner(path).getName(),
        digest(path)
      };

      StringBuilder builder = new StringBuilder();
      for (int index = 0; index < fields.length; index++) {
        if (index > 0)
          builder.append(separator);
        builder.append(quote(fields[index], separator));
      }
      record = builder.append(System.lineSeparator()).toString();
    }
    catch (IOException exception) {
      throw new UncheckedIOException(exception);
    }
  }

  // A field that holds the separator, a quote or a line break goes in quotes, its quotes doubled.
  private static String quote(String field, char separator) {
    if (field.indexOf(separator) < 0 && field.indexOf('"') < 0 && field.indexOf('\n') < 0
        && field.indexOf('\r') < 0)
      return field;
    return '"' + field.replace("\"", "\"\"") + '"';
  }

  private static String digest(Path path) throws IOException {
    try (InputStream input = new DigestInputStream(Files.newInputStream(path),
        MessageDigest.getInstance("SHA-256"))) {
      input.transferTo(OutputStream.nullOutputStream());
      return HexFormat.of().formatHex(((DigestInputStream) input).getMessageDigest().digest());
    }
    catch (NoSuchAlgorithmException exception) {
      throw new IllegalStateException(exception);
    }
  }

  @Override
  public String toString() {
    return record;
  }
}
