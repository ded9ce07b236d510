package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.GridBagConstraints;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Path;
import java.util.Objects;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

/**
 * Swing helpers shared by the windows: enabling a whole component tree, change
 * notification of text fields, borders, link labels, status colours and button set-up.
 */
public class Bindings {

	/** State of {@link #setState(JComponent, int)}: the component's own colour. */
	public static final int STATE_NORMAL = 0;
	/** State of {@link #setState(JComponent, int)}: a warning. */
	public static final int STATE_WARNING = 2;
	/** State of {@link #setState(JComponent, int)}: an error. */
	public static final int STATE_ERROR = 3;

	private static final Color WARNING_COLOR = new Color(204, 102, 0);
	private static final Color ERROR_COLOR = new Color(204, 0, 0);
	private static final Color LINK_COLOR = new Color(0, 0, 204);

	/** Client-property key under which {@link #setState} keeps the component's own foreground. */
	private static final Object DEFAULT_FOREGROUND_KEY = new Object();

	private Bindings() {
	}

	/**
	 * Enables or disables {@code root} and every component inside it. A window itself
	 * is left enabled (a disabled window takes no input at all); its content is changed.
	 */
	public static void setEnabled(Component root, boolean enabled) {
		setEnabled(root, enabled, null);
	}

	/**
	 * Enables or disables {@code root} and every component inside it, except the
	 * components of type {@code skipped} (and what they contain), which keep their state;
	 * {@code skipped} null changes all of them. A window itself is left enabled.
	 */
	public static void setEnabled(Component root, boolean enabled, Class<?> skipped) {
		if (root == null) {
			return;
		}
		if (skipped != null && skipped.isInstance(root)) {
			return;
		}
		if (!(root instanceof Window)) {
			root.setEnabled(enabled);
		}
		if (root instanceof Container container) {
			for (Component child : container.getComponents()) {
				setEnabled(child, enabled, skipped);
			}
		}
	}

	/**
	 * Calls {@code listener} after each change of the text of {@code field}, with the
	 * field as the event's source. The call comes once the document has finished its
	 * change, so the listener may itself set the field's text.
	 */
	public static void onChange(JTextComponent field, ChangeListener listener) {
		Objects.requireNonNull(field);
		Objects.requireNonNull(listener);
		DocumentChangeRelay relay = new DocumentChangeRelay(field, listener);
		Document document = field.getDocument();
		if (document != null) {
			document.addDocumentListener(relay);
		}
		field.addPropertyChangeListener(DocumentChangeRelay.DOCUMENT_PROPERTY, relay);
	}

	/** Passes the document changes of one text component on to a change listener. */
	private static final class DocumentChangeRelay implements DocumentListener, PropertyChangeListener {
		static final String DOCUMENT_PROPERTY = "document";

		private final JTextComponent field;
		private final ChangeListener listener;
		private boolean pending;

		DocumentChangeRelay(JTextComponent field, ChangeListener listener) {
			this.field = field;
			this.listener = listener;
		}

		@Override
		public void insertUpdate(DocumentEvent event) {
			changed();
		}

		@Override
		public void removeUpdate(DocumentEvent event) {
			changed();
		}

		@Override
		public void changedUpdate(DocumentEvent event) {
			changed();
		}

		@Override
		public void propertyChange(PropertyChangeEvent event) {
			// The field got a new document: follow it
			if (event.getOldValue() instanceof Document oldDocument) {
				oldDocument.removeDocumentListener(this);
			}
			if (event.getNewValue() instanceof Document newDocument) {
				newDocument.addDocumentListener(this);
				changed();
			}
		}

		private void changed() {
			// Several document events of one edit (e.g. setText: remove, insert) give one call
			if (pending) {
				return;
			}
			pending = true;
			SwingUtilities.invokeLater(() -> {
				pending = false;
				listener.stateChanged(new ChangeEvent(field));
			});
		}
	}

	/** Lays out and repaints every open window again. */
	public static void refresh() {
		for (Window window : Window.getWindows()) {
			if (window.isDisplayable()) {
				window.invalidate();
				window.validate();
				window.repaint();
			}
		}
	}

	/**
	 * Shows a state through the text colour of {@code component}:
	 * {@link #STATE_WARNING}, {@link #STATE_ERROR}, or any other value for the
	 * component's own colour.
	 */
	public static void setState(JComponent component, int state) {
		if (component == null) {
			return;
		}
		Object saved = component.getClientProperty(DEFAULT_FOREGROUND_KEY);
		if (saved == null) {
			saved = component.getForeground();
			component.putClientProperty(DEFAULT_FOREGROUND_KEY, saved);
		}
		switch (state) {
			case STATE_WARNING:
				component.setForeground(WARNING_COLOR);
				break;
			case STATE_ERROR:
				component.setForeground(ERROR_COLOR);
				break;
			default:
				component.setForeground((Color) saved);
				break;
		}
	}

	/** Grid-bag constraints for the cell at column {@code x}, row {@code y}. */
	/** The layout of a property panel's group of check boxes: one column. */
	public static LayoutBuilder groupLabel() {
		return new LayoutBuilder("insets 0, wrap 1", "[]", "");
	}

	/** The layout of a property panel's group of display buttons: one row. */
	public static LayoutBuilder colorLabel() {
		return new LayoutBuilder("insets 0", "[]", "");
	}

	/** The layout of a property panel's item: a label and a growing control. */
	public static LayoutBuilder defaultLabel() {
		return new LayoutBuilder("insets 0", "[][grow, fill]", "");
	}

	public static GridBagConstraints cell(int x, int y) {
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = x;
		constraints.gridy = y;
		return constraints;
	}

	/** A line border in {@code color} with the title {@code title} in the same colour. */
	public static Border createBorder(Color color, String title) {
		return BorderFactory.createTitledBorder(BorderFactory.createLineBorder(color, 2), title,
				TitledBorder.LEADING, TitledBorder.TOP, null, color);
	}

	/** An etched border with the title {@code title}. */
	public static Border titledBorder(String title) {
		return BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), title);
	}

	/**
	 * Makes {@code label} a link: a click opens {@code url} in the system's browser.
	 * A failure is reported in a message box over {@code owner}. Nothing happens for a null url.
	 */
	public static void linkLabel(Window owner, JLabel label, URL url) {
		if (label == null || url == null) {
			return;
		}
		makeLink(label, () -> {
			try {
				browse(url.toURI());
			} catch (URISyntaxException | IOException | RuntimeException exception) {
				showError(owner, exception);
			}
		});
	}

	/**
	 * Makes {@code label} a link: a click opens the file or folder {@code path} with the
	 * system's file manager or application. A failure is reported in a message box over
	 * {@code owner}. Nothing happens for a null path.
	 */
	public static void linkLabel(Window owner, JLabel label, Path path) {
		if (label == null || path == null) {
			return;
		}
		makeLink(label, () -> {
			try {
				open(path.toFile());
			} catch (IOException | RuntimeException exception) {
				showError(owner, exception);
			}
		});
	}

	private static void makeLink(JLabel label, Runnable onClick) {
		label.setForeground(LINK_COLOR);
		label.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		label.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent event) {
				if (SwingUtilities.isLeftMouseButton(event) && label.isEnabled()) {
					onClick.run();
				}
			}
		});
	}

	private static void browse(URI uri) throws IOException {
		if (!Desktop.isDesktopSupported()) {
			throw new UnsupportedOperationException(uri.toString());
		}
		Desktop desktop = Desktop.getDesktop();
		if ("file".equalsIgnoreCase(uri.getScheme()) && desktop.isSupported(Desktop.Action.OPEN)) {
			desktop.open(new File(uri));
			return;
		}
		if (!desktop.isSupported(Desktop.Action.BROWSE)) {
			throw new UnsupportedOperationException(uri.toString());
		}
		desktop.browse(uri);
	}

	private static void open(File file) throws IOException {
		if (!Desktop.isDesktopSupported() || !Desktop.getDesktop().isSupported(Desktop.Action.OPEN)) {
			throw new UnsupportedOperationException(file.getPath());
		}
		Desktop.getDesktop().open(file);
	}

	private static void showError(Window owner, Exception exception) {
		String message = exception.getMessage() != null ? exception.getMessage() : exception.toString();
		JOptionPane.showMessageDialog(owner, message, null, JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Sets up {@code button}: its text, the icon {@code iconName} at {@code size} pixels
	 * (a slightly larger one under the mouse) and its tool tip.
	 */
	public static void setupButton(String text, String iconName, int size, String toolTip, AbstractButton button) {
		button.setText(text);
		button.setIcon(IconLoader.loadIcon(iconName, size));
		button.setRolloverIcon(IconLoader.loadIcon(iconName, size + 6));
		button.setToolTipText(toolTip);
	}

	/**
	 * An editor of a quantity in unit that starts at number.
	 *
	 * @param type what the quantity is
	 * @param label the slider's tool tip
	 * @param listener hears of the slider's changes, or null
	 */
	public static QuantityEditor create(ColumnType type, UnitType unit, float number, String label, ChangeListener listener) {
		ValueSlider slider = new ValueSlider(unit, number);
		slider.setToolTipText(label);
		if (listener != null) {
			slider.addChangeListener(listener);
		}
		return new QuantityEditor(slider);
	}
}
