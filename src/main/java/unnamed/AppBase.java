package unnamed;

/** A program's start: it creates the application, runs it and ends with its exit code. */
public abstract class AppBase {

	/** Starts {@code launcher} with the program's arguments. */
	protected static void startWith(AppBase launcher, String[] args) {
		App2 app = launcher.createApp(args);
		ExitCode result = launcher.start(app, args);
		Log.logger.info("Exit: {}", result);
		launcher.onExit(result);
	}

	/** The application for {@code parameters}. */
	protected abstract App2 createApp(String[] parameters);

	/** Runs {@code app} with {@code args}. */
	protected abstract ExitCode start(App app, String[] args);

	/** Ends the program with {@code result}. */
	protected abstract void onExit(ExitCode result);
}
