package settings;

import unnamed.DataDirectories;
import unnamed.Log;

/**
 * The context of a console program's run.
 */
public class AppContext {

	public static final AppContext instance = new AppContext();

	/** Starts the run: its timed phase begins now, and the data folder is made when missing. */
	public void initialize() {
		Log.startTime = System.currentTimeMillis();
		DataDirectories.prepare(DataDirectories.root);
	}
}
