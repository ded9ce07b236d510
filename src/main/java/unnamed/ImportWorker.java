/*
 * Loads each queued import option in list order on a worker thread, stopping early once cancelled;
 * a failing file is logged and noted in its own report so the rest still load. Progress goes out
 * before each file and as 100 at the end, and done() then runs the finish action on the event
 * thread.
 */
package unnamed;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

import javax.swing.SwingWorker;

/**
 * Imports the files of its options one after the other off the event thread,
 * reporting progress (percent, file) and calling the finish action at the end.
 */
public class ImportWorker extends SwingWorker<Void, Object> {
  /**
   * Filled through getOptions(); the loop reads its size on each pass.
   */
  private final List<ImportOptions> options = new ArrayList<>();
  private final BiConsumer<Float, String> progress;
  private final Runnable finished;
  private Notifier2 notifier;

  public ImportWorker(Component parent, ResourceLookup progressDialog, BiConsumer<Float, String> progress, Runnable finished) {
    this.progress = progress;
    this.finished = finished;
  }

  public List<ImportOptions> getOptions() {
    return options;
  }

  public Notifier2 getNotifier() {
    return notifier;
  }

  public void setNotifier(Notifier2 notifier) {
    this.notifier = notifier;
  }

  @Override
  protected Void doInBackground() {
    for (int i = 0; i < options.size() && !isCancelled(); i++) {
      ImportOptions option = options.get(i);
      // Percent of files started so far: with 4 options, file i=1 reports 25.
      progress.accept(100f * i / options.size(), option.getFile().getName());
      try {
        option.load();
      } catch (Exception e) {
        Log.logger.error(option.getFile() + ": " + e.getMessage());
        option.getReport().addMessage(Severity.ERROR.getLevel(), e.getMessage());
      }
    }
    progress.accept(100f, "");
    return null;
  }

  @Override
  protected void done() {
    finished.run();
  }
}
