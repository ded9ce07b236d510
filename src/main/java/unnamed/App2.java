package unnamed;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import javax.swing.SwingUtilities;

/**
 * The desktop application: a start-up splash while it starts, then the window of the opened
 * project. A second start of the program hands its options to it over {@link IpcClient}.
 */
public class App2 extends App {
	private static final List<App> apps = new CopyOnWriteArrayList<>();

	private SplashFrame splash;
	private AppView view;
	private AppContext2 context;

	public App2() {
		super(null, false);
		apps.add(this);
	}

	/** Runs {@code action} for every application of this program. */
	public static void forEachApp(Consumer<App> action) {
		apps.forEach(action);
	}

	/** The application started last; null when none was. */
	public static App2 getCurrent() {
		for (int i = apps.size() - 1; i >= 0; i--) {
			if (apps.get(i) instanceof App2) {
				return (App2) apps.get(i);
			}
		}
		return null;
	}

	@Override
	public void prepare() {
		super.prepare();
		if (!java.awt.GraphicsEnvironment.isHeadless()) {
			splash = new SplashFrame(this, BuildInfo.productName, null);
		}
	}

	@Override
	public void close() {
		if (splash != null) {
			splash.dispose();
			splash = null;
		}
	}

	/** Opens the window of the project that {@code catalog} holds. */
	@Override
	public ExitCode runProject(AppContext ctx, Catalog catalog, Map<String, String> options) {
		close();
		context = new AppContext2(new Document3());
		view = new AppView(ctx.getName(), catalog.getFile().toString());
		view.setVisible(true);
		setState(ComponentState.INITIALIZED);
		AppLauncher2.applicationStarted(this);
		return ExitCode.SUCCESS;
	}

	/** The project's window; null until a project runs. */
	public AppView getView() {
		return view;
	}

	/** The context of the project's windows; null until a project runs. */
	public AppContext2 getContext() {
		return context;
	}

	/** The service that takes over the options of a second start: it brings the project's window to the front. */
	public RemoteService getRemoteService() {
		return options -> {
			SwingUtilities.invokeLater(() -> {
				if (view != null) {
					view.toFront();
				}
			});
			return view != null;
		};
	}
}
