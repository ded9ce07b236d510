package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;

import bibliothek.gui.dock.DefaultDockable;
import bibliothek.gui.dock.action.DefaultDockActionSource;
import bibliothek.gui.dock.action.LocationHint;
import bibliothek.gui.dock.action.actions.SimpleButtonAction;
import bibliothek.util.Path;

/**
 * A dockable tool: a toolbar above cards of views, with a status panel below. Subclasses make the toolbar and
 * fill the cards in {@link #refreshView()}, which runs once the view is laid out and again from the refresh action.
 */
public abstract class ToolDockable extends DefaultDockable {
	protected final AppContext2 context;
	protected JToolBar toolBar;
	protected CardDeck cards;
	protected StatusPanel statusPanel;
	private JPanel contentPanel;

	protected ToolDockable(AppContext2 context, Path id, PropertyMap properties) {
		this.context = context;
	}

	/** The tool's name, shown at the head of its toolbar. */
	public abstract String getTitle();

	/** The file the tool works on when none is given. */
	protected abstract java.nio.file.Path defaultPath();

	/** Builds the views anew; nothing by default. */
	public void refreshView() {
	}

	/** The panel that holds the toolbar first, then the cards. */
	public JPanel getContentPanel() {
		return contentPanel;
	}

	protected void initView() {
		setLayout(new BorderLayout());
		contentPanel = new JPanel();
		contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.Y_AXIS));
	}

	protected void initState() {
		statusPanel = new StatusPanel();
		setTitleText(getTitle());
	}

	protected JToolBar createToolBar() {
		JToolBar bar = new JToolBar();
		bar.setFloatable(false);
		bar.add(new JLabel(getTitle()));
		return bar;
	}

	protected CardDeck createCards(PropertyMap properties) {
		return new CardDeck();
	}

	/** Puts the toolbar, the content panel and the status panel in place, then fills the cards. */
	protected void layoutView() {
		toolBar.setAlignmentX(Component.LEFT_ALIGNMENT);
		contentPanel.add(toolBar, 0);
		add(contentPanel, BorderLayout.CENTER);
		add(statusPanel, BorderLayout.SOUTH);
		refreshView();
	}

	protected DefaultDockActionSource createActionSource() {
		return new DefaultDockActionSource(new LocationHint(LocationHint.DOCKABLE, LocationHint.LEFT));
	}

	/** Offers the refresh action, which builds the views anew. */
	protected void installActions(DefaultDockActionSource source) {
		SimpleButtonAction refresh = new SimpleButtonAction();
		refresh.setIcon(IconLoader2.load(null, 16));
		refresh.addActionListener(e -> refreshView());
		source.add(refresh);
	}
}
