package app;

/** The project that the tool windows work on, and the file filters of its files. */
public final class AppConfig {
  /** The chooser filters of project files. */
  public static final ProjectFilters filters = new ProjectFilters();

  private static ProjectFile project = new ProjectFile();

  private AppConfig() {
  }

  /** The project that is open: a new, empty one until a file is opened. */
  public static ProjectFile project() {
    return project;
  }

  /** Starts a new, empty project in place of the open one. */
  public static void newProject() {
    project = new ProjectFile();
  }
}
