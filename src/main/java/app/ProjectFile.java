package app;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import unnamed.Log;
import unnamed.SettingsView;

/**
 * A project kept in files: its settings (key and value) are read from the files it is opened from and written to
 * the file it is saved to.
 */
public class ProjectFile {
  private final Properties settings = new Properties();
  private final List<File> files = new ArrayList<>();
  private File file;

  /** Whether the project was opened from or saved to a file. */
  public boolean hasFile() {
    return file != null;
  }

  /** The file the project was last opened from or saved to; null for a new one. */
  public File getFile() {
    return file;
  }

  /** The files that the project was read from, in the order they were opened. */
  public List<File> getFiles() {
    return Collections.unmodifiableList(files);
  }

  public Properties getProperties() {
    return settings;
  }

  /**
   * Reads the settings of each file in turn (a later file's value of a key wins). A file that can't be read is
   * logged and left out; the project's file becomes the last one read.
   */
  public void open(List<File> opened) {
    for (File f : opened) {
      Properties read = new Properties();
      try (InputStream in = Files.newInputStream(f.toPath())) {
        read.load(in);
      } catch (IOException | IllegalArgumentException e) {
        Log.logger.error("The project file " + f + " can't be read: " + e);
        continue;
      }
      settings.putAll(read);
      files.add(f);
      file = f;
    }
  }

  /** Writes the settings into {@code target}, which becomes the project's file; a failure is logged. */
  public void save(File target) {
    try (OutputStream out = Files.newOutputStream(target.toPath())) {
      settings.store(out, null);
      file = target;
    } catch (IOException e) {
      Log.logger.error("The project can't be saved in " + target + ": " + e);
    }
  }

  /** A view that shows and edits the project's settings. */
  public SettingsView getSettings() {
    return new SettingsView(settings);
  }
}
