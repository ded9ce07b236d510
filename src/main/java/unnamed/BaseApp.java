package unnamed;

import java.awt.Component;
import java.awt.Window;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/**
 * An application that takes commands (a map of arguments) from the core that hosts it, and hands
 * parameters to the applications that run beside it.
 */
public abstract class BaseApp extends App {
    /** The applications that commands and parameters are handed to, this one first. */
    private static final List<App> apps = new ArrayList<>();

    private Host host;
    private EntryCleaner shownEntry;

    /** An application without a component factory of its own, as a command handler runs. */
    protected BaseApp() {
        super(null, false);
        synchronized (apps) {
            apps.add(this);
        }
    }

    /**
     * Handles a command that the subclass leaves to the base.
     *
     * @return whether the command was handled; the base knows none
     */
    public boolean handle(Map<String, String> args, PropertyMap predefArgs) {
        Log.logger.warn("Unknown command {}", args);
        return false;
    }

    /** Binds this application to the host whose entry it shows. */
    public void bind(Host host) {
        this.host = host;
        if (host != null) {
            shownEntry = host.getContext();
        }
    }

    /** The model of this application's window: the window itself. */
    public WindowModel getModelOrSelf() {
        return new WindowModel();
    }

    /** Runs {@code action} on each running application; {@code message} names it in the log. */
    protected void runOnApps(Consumer<App> action, Message message) {
        Log.logger.debug("{} on {} applications", message, Integer.valueOf(apps.size()));
        List<App> running;
        synchronized (apps) {
            running = new ArrayList<>(apps);
        }
        for (App app : running) {
            action.accept(app);
        }
    }

    /** Takes {@code predefArgs} as this application's parameters. */
    protected void applyParameters(PropertyMap predefArgs) {
        receive(predefArgs);
    }

    /** The entry named by an item, under {@code owner}; null when the item has no name. */
    protected EntryCleaner createEntry(DataItem item, EntryCleaner owner, boolean load, boolean select) {
        if (item.getName() == null) {
            return null;
        }
        EntryCleaner entry = new EntryCleaner(Paths.get(item.getName()), owner, load);
        if (select) {
            showEntry(entry, false, false);
        }
        return entry;
    }

    /** Shows {@code entry} in this application. */
    protected void showEntry(EntryCleaner entry, boolean newWindow, boolean focus) {
        shownEntry = entry;
        if (focus) {
            getModelOrSelf().toFront();
        }
    }

    /** The window of the application: what the command handler brings to front and attaches its view to. */
    public class WindowModel {
        /** Places {@code view} in the application's window. */
        public void attach(Component view) {
            if (getFrame() != null && view.getParent() == null) {
                getFrame().getContentPane().add(view);
            }
        }

        public void toFront() {
            Window window = getFrame();
            if (window != null) {
                window.toFront();
            }
        }
    }
}
