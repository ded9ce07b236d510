/*
 * Edits a three-component point with three unbounded float spinners inside a nested MigLayout
 * panel, optionally with a lock toggle beside them. Every spinner model forwards its changes to
 * fireChange, which hands each registered listener the point rebuilt from all three spinners. The
 * static string table is filled once, when the class loads, before any constructor reads layout
 * constraints, titles or icon paths from it.
 */
package unnamed;

import java.awt.Insets;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JToggleButton;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;

import net.miginfocom.swing.MigLayout;

import ranges.GeoPoint;

public class Vector3Editor extends JPanel {
	private static final long serialVersionUID = 1L;
	/**
	 * Static, so it is shared by every editor; each model copies it when created, so a later
	 * change affects only models built afterwards.
	 */
	private static float step = 0.5F;

	private SpinnerNumberModel createSpinnerModel() {
		// The null minimum and maximum leave the value unbounded, and every model starts at zero.
		SpinnerNumberModel model = new SpinnerNumberModel(0.0F, null, null, step);
		model.addChangeListener(this::fireChange);
		return model;
	}

	private String title = "";
	private EmptyBorder emptyBorder = new EmptyBorder(0, 5, 0, 0);
	private TitledBorder titledBorder = new TitledBorder(null, strings[11], TitledBorder.LEADING,
			TitledBorder.TOP, null, null);
	// Spinners for the x, y and z components.
	private JSpinner xSpinner, ySpinner, zSpinner;
	private JToggleButton lockToggle;
	// Used to contain multiple spinners
	private JPanel spinnerPanel;
	// Event listeners.
	private final List<Consumer<GeoPoint>> listeners = new CopyOnWriteArrayList<>();

	public boolean addListener(Consumer<GeoPoint> listener) {
		return this.listeners.add(listener);
	}

	public boolean removeListener(Consumer<GeoPoint> listener) {
		return this.listeners.remove(listener);
	}

	/**
	 * The event is ignored, and getValue is called once per listener, so each listener gets its
	 * own new point.
	 */
	private void fireChange(ChangeEvent change) {
		for (var l : listeners)
			l.accept(getValue());
	}

	/**
	 * Constructs the editor.
	 * 
	 * @param title          the title of the editor
	 * @param withLockButton whether to add the lock toggle button
	 */
	public Vector3Editor(String title, boolean withLockButton) {
		// Called before the layout is built because it installs the border and revalidates.
		setTitle(title);
		// Create the layouts.
		this.setLayout(new MigLayout(strings[18], strings[7], ""));
		this.spinnerPanel = new JPanel();
		this.spinnerPanel.setLayout(new MigLayout(strings[13], strings[0], strings[8]));
		this.add(this.spinnerPanel, strings[15]);

		JLabel xLbl = new JLabel("");
		this.spinnerPanel.add(xLbl, strings[6]);
		// Wraps the label's existing border to add five pixels of left padding.
		xLbl.setBorder(new CompoundBorder(xLbl.getBorder(), this.emptyBorder));
		this.xSpinner = new JSpinner();
		this.spinnerPanel.add(this.xSpinner, strings[3]);
		this.xSpinner.setModel(createSpinnerModel());

		JLabel yLbl = new JLabel("");
		yLbl.setBorder(new CompoundBorder(yLbl.getBorder(), this.emptyBorder));
		this.spinnerPanel.add(yLbl, strings[2]);
		this.ySpinner = new JSpinner();
		this.spinnerPanel.add(this.ySpinner, strings[14]);
		this.ySpinner.setModel(createSpinnerModel());

		JLabel zLbl = new JLabel("");
		zLbl.setBorder(new CompoundBorder(zLbl.getBorder(), this.emptyBorder));
		this.spinnerPanel.add(zLbl, strings[1]);
		this.zSpinner = new JSpinner();
		this.spinnerPanel.add(this.zSpinner, strings[17]);
		this.zSpinner.setModel(createSpinnerModel());

		// Created whether or not it is shown, so the field is never null; it is added to the panel
		// only when withLockButton is true.
		this.lockToggle = new JToggleButton("");
		if (withLockButton) {
			// Create lock button.
			lockToggle.setToolTipText(strings[5]);
			int iconSize = 16;
			URL url = ResourceLocator
					.resolveResourceUrl(strings[16] + strings[12]);
			lockToggle.setIcon(IconLoader2.load(url, iconSize));
			url = ResourceLocator
					.resolveResourceUrl(strings[16] + strings[10]);
			lockToggle.setSelectedIcon(IconLoader2.load(url, iconSize));
			url = ResourceLocator.resolveResourceUrl(
					strings[16] + strings[4]);
			lockToggle.setRolloverIcon(IconLoader2.load(url, iconSize));
			// Negative top and bottom margins trim the toggle's height.
			this.lockToggle.setMargin(new Insets(-2, 0, -2, 0));
			this.spinnerPanel.add(this.lockToggle, strings[9]);
		}
	}

	/**
	 * Constructs the editor with the lock button.
	 * 
	 * @param title the title of the editor
	 */
	public Vector3Editor(String title) {
		this(title, true);
	}

	/**
	 * Sets the title, shown in a titled border when not empty.
	 */
	private void setTitle(String title) {
		// Null is treated as empty, and an empty title removes the border entirely instead of
		// showing a blank titled border.
		this.title = title == null ? "" : title;
		if (this.title.equals("")) {
			this.title = "";
			this.setBorder(null);
		} else {
			this.titledBorder.setTitle(this.title);
			this.setBorder(this.titledBorder);
		}
		this.revalidate();
	}

	/**
	 * Reads the spinner value.
	 */
	private float readSpinner(JSpinner spinner) {
		if (spinner == null) {
			return 0.0F;
		}
		// A model value that is not a Number would throw ClassCastException.
		return ((Number) spinner.getValue()).floatValue();
	}

	/**
	 * Returns the spinner values as a point.
	 */
	public GeoPoint getValue() {
		return new GeoPoint(readSpinner(this.xSpinner), readSpinner(this.ySpinner), readSpinner(this.zSpinner));
	}

	/**
	 * Sets the spinner values; null sets all of them to zero.
	 * 
	 * @param amount the amount
	 */
	public void setValue(GeoPoint amount) {
		// Each spinner set fires its own change, so listeners can see mixed points: going from
		// (1,1,1) to (2,2,2) notifies (2,1,1), then (2,2,1), then (2,2,2).
		if (amount == null) {
			amount = new GeoPoint(0.0, 0.0, 0.0);
		}

		this.xSpinner.setValue(amount.getX());
		this.ySpinner.setValue(amount.getY());
		this.zSpinner.setValue(amount.getZ());

	}

	private static final String[] strings;
	static {
		String[] table = new String[19];
		// Prefilling keeps indices that no part reaches empty rather than null.
		java.util.Arrays.fill(table, "");
		int index = 0;

		String data = "";
		int dataLength = "".length();
		char partLength = ',';
		int pos = -1;
		int key = 1;
		boolean lastBlock = false;

		while (dataLength > 0) {
			pos++;
			// The increment steps past the length character, so the part starts just after it.
			char[] chars = data.substring(pos, pos + partLength).toCharArray();
			// Each part is masked with the block key and a 7-entry cycle.
			int n = 0;
			do {
				int mask;
				switch (n % 7) {
				case 0:
					mask = 70;
					break;
				case 1:
					mask = 119;
					break;
				case 2:
					mask = 64;
					break;
				case 3:
					mask = 50;
					break;
				case 4:
					mask = 7;
					break;
				case 5:
					mask = 23;
					break;
				default:
					mask = 59;
					break;
				}
				// The mask depends on the block key and on the character's position modulo 7.
				chars[n] = (char) (chars[n] ^ (key ^ mask));
				n++;
			} while (n < chars.length);
			table[index++] = new String(chars).intern();
			// After a part, the character at pos gives the next part's length.
			if ((pos += partLength) < dataLength) {
				partLength = data.charAt(pos);
				continue;
			}
			if (lastBlock)
				break;
			// Switch to the second block.
			lastBlock = true;
			// The second block is read once with its own key and first length; the lastBlock flag
			// then ends the loop.
			data = "";
			dataLength = "".length();
			partLength = '\r';
			pos = -1;
			key = 58;
		}
		strings = table;
	}

}
