/*
 * Keeps one current index and a marked flag per cell, and each move or toggle repaints all cells:
 * marked ones are filled gray and the current one is framed blue. Enter hands the current index to
 * the onEnter callback.
 */
package unnamed;

import java.awt.Color;
import java.awt.GridLayout;
import java.util.List;
import java.util.function.IntConsumer;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A grid of cells driven by the keyboard: the arrow keys move the current
 * cell, Space marks or unmarks it, Enter opens it and Escape gives the focus
 * back to the frame.
 */
public class NavigationPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	private final JLabel[] cells;
	private final boolean[] marked;
	private final int columns;
	private final IntConsumer onEnter;
	private int current;

	public NavigationPanel(JFrame frame, int columns, List<String> labels, IntConsumer onEnter) {
		// With zero rows, GridLayout adds rows as needed: 7 labels in 3 columns give 3 rows, and
		// the last row holds one cell.
		super(new GridLayout(0, columns));
		this.columns = columns;
		this.onEnter = onEnter;
		cells = new JLabel[labels.size()];
		marked = new boolean[labels.size()];
		for (int i = 0; i < cells.length; i++) {
			cells[i] = new JLabel(labels.get(i));
			cells[i].setOpaque(true);
			add(cells[i]);
		}
		// A panel takes no focus by default, and without focus the key listener would get no keys.
		setFocusable(true);
		addKeyListener(new NavigationKeyListener(this, frame));
		paintCells();
	}

	public int getCurrent() {
		return current;
	}

	public boolean isMarked(int index) {
		return marked[index];
	}

	private void moveTo(int index) {
		if (index >= 0 && index < cells.length) {
			current = index;
			paintCells();
		}
	}

	void moveUp() {
		// Indices off the grid fail moveTo's range check: with 3 columns and current 1 this asks
		// for -2, and nothing moves.
		moveTo(current - columns);
	}

	void moveDown() {
		moveTo(current + columns);
	}

	void moveLeft() {
		if (current % columns > 0) {
			moveTo(current - 1);
		}
	}

	void moveRight() {
		if (current % columns < columns - 1) {
			moveTo(current + 1);
		}
	}

	void handleSpace() {
		// Guards the empty grid, where current 0 has no cell.
		if (cells.length > 0) {
			marked[current] = !marked[current];
			paintCells();
		}
	}

	void handleEnter() {
		if (cells.length > 0) {
			onEnter.accept(current);
		}
	}

	private void paintCells() {
		for (int i = 0; i < cells.length; i++) {
			cells[i].setBackground(marked[i] ? Color.LIGHT_GRAY : getBackground());
			cells[i].setBorder(BorderFactory.createLineBorder(i == current ? Color.BLUE : getBackground(), 2));
		}
	}
}
