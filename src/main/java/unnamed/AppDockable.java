package unnamed;

import java.awt.event.ActionEvent;

import bibliothek.gui.DockStation;
import bibliothek.gui.dock.DefaultDockable;
import bibliothek.gui.dock.action.DefaultDockActionSource;
import bibliothek.gui.dock.event.DockHierarchyEvent;
import bibliothek.gui.dock.event.DockHierarchyListener;
import bibliothek.util.Path;

/**
 * A dockable of the application: it belongs to an application context, has an identifier, a storage path for
 * its state, and can be closed and opened again in the station it was last shown in.
 */
public abstract class AppDockable extends DefaultDockable {
	private AppContext2 context;
	private final Path id;
	/** The station the dockable was last shown in; it opens there again. */
	private DockStation home;

	protected AppDockable(AppContext2 context, Path id) {
		this.context = context;
		this.id = id;
		addDockHierarchyListener(new DockHierarchyListener() {
			@Override
			public void hierarchyChanged(DockHierarchyEvent event) {
				if (getDockParent() != null) {
					home = getDockParent();
				}
			}

			@Override
			public void controllerChanged(DockHierarchyEvent event) {
			}
		});
	}

	public AppContext2 getContext() {
		return context;
	}

	/** Takes the context whose properties and events the dockable uses. */
	protected void bindContext(AppContext2 context) {
		this.context = context;
	}

	/** Titles the dockable by its identifier, until it sets a title of its own. */
	protected void initView() {
		setTitleText(String.valueOf(id));
	}

	/** Runs the application's action of the event's command. */
	protected void handleAction(ActionEvent event) {
		context.handleCommand(event.getActionCommand());
	}

	/** The actions the dockable offers in its title. */
	protected DefaultDockActionSource createActionSource() {
		return new DefaultDockActionSource();
	}

	/** Shows the dockable again in the station it was last shown in, when it is closed. */
	public void openView() {
		if (getDockParent() == null && home != null) {
			home.drop(this);
		}
	}

	/** Takes the dockable out of its station; {@link #openView()} brings it back. */
	public void closeView() {
		DockStation parent = getDockParent();
		if (parent != null) {
			parent.drag(this);
		}
	}

	/** Where the dockable keeps its state; null when it keeps none. */
	protected abstract java.nio.file.Path getStoragePath();
}
