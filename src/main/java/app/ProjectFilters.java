package app;

import javafx.stage.FileChooser.ExtensionFilter;

import unnamed.Messages;

/** Makes the chooser filters of project files. */
public class ProjectFilters {
  /** The pattern of project files: their settings are stored as Java properties. */
  public static final String PATTERN = "*.properties";

  /** A filter of project files, described by {@code description}, or by its pattern when that has no text. */
  public ExtensionFilter create(Messages description) {
    String text = description.toString();
    return new ExtensionFilter(text.isEmpty() ? PATTERN : text, PATTERN);
  }
}
