package unnamed;

import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javafx.stage.FileChooser.ExtensionFilter;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * A dialog that works on files the user picks first: the subclass names the
 * filters and the selection mode, {@link #chooseFiles} lets the user pick.
 */
public abstract class FileChooserBase extends JDialog {
  private static final long serialVersionUID = 1L;

  /** The chooser whose files {@link #chooseFiles} picks. */
  private static FileChooserBase active;

  private final List<File> files = new ArrayList<>();

  protected FileChooserBase(Window parent, App2 host) {
    super(parent);
    active = this;
  }

  public abstract List<ExtensionFilter> getFilters();

  public abstract FileMode getSelectionMode();

  public abstract File getSelectedFile();

  public abstract boolean setSelectedFile(File value);

  public abstract ExtensionFilter getFilter();

  protected abstract boolean setFilter(ExtensionFilter value);

  protected abstract Messages getHelpText();

  /** The files picked last. */
  public List<File> getFiles() {
    return files;
  }

  public boolean hasSelection() {
    return !files.isEmpty();
  }

  void setFiles(List<File> picked) {
    files.clear();
    files.addAll(picked);
  }

  /**
   * Lets the user pick the files of the chooser that was created last, starting in
   * {@code directory}.
   *
   * @return the folder of the picked files, or {@code directory} when none were picked
   */
  public static File chooseFiles(File directory, AppContext settings, Config2 viewer) {
    FileChooserBase chooser = active;
    JFileChooser fileChooser = new JFileChooser(directory);
    fileChooser.setMultiSelectionEnabled(chooser.getSelectionMode() == FileMode.OPEN_MULTIPLE);
    for (ExtensionFilter filter : chooser.getFilters()) {
      String[] extensions = filter.getExtensions().stream().map(e -> e.substring(e.lastIndexOf('.') + 1)).toArray(String[]::new);
      fileChooser.addChoosableFileFilter(new FileNameExtensionFilter(filter.getDescription(), extensions));
    }
    if (fileChooser.showOpenDialog(chooser.getParent()) != JFileChooser.APPROVE_OPTION) {
      chooser.setFiles(List.of());
      return directory;
    }
    File[] picked = fileChooser.isMultiSelectionEnabled() ? fileChooser.getSelectedFiles() : new File[] { fileChooser.getSelectedFile() };
    chooser.setFiles(Arrays.asList(picked));
    return fileChooser.getCurrentDirectory();
  }
}
