package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.LayoutManager;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;

/**
 * The windows' BorderLayout constraints are hidden (""), which BorderLayout refuses. A window that a test makes with
 * this root pane (override {@code createRootPane}) puts an empty constraint in the first free place (north, centre,
 * south); the windows' own code runs as it is.
 */
class LenientRootPane extends JRootPane {
	private static class LenientBorderLayout extends BorderLayout {
		@Override
		public void addLayoutComponent(Component comp, Object constraints) {
			if ("".equals(constraints)) {
				constraints = getLayoutComponent(NORTH) == null ? NORTH : getLayoutComponent(CENTER) == null ? CENTER : SOUTH;
			}
			super.addLayoutComponent(comp, constraints);
		}
	}

	@Override
	protected Container createContentPane() {
		return new JPanel(new LenientBorderLayout()) {
			@Override
			public void setLayout(LayoutManager layout) {
				super.setLayout(layout instanceof BorderLayout && !(layout instanceof LenientBorderLayout)
						? new LenientBorderLayout() : layout);
			}
		};
	}

	/** Clicks the window's {@code index}-th button, then picks {@code file} in the file chooser it opens. */
	static void clickAndChoose(Container root, int index, File file) throws Exception {
		List<JButton> buttons = new ArrayList<>();
		buttons(root, buttons);
		SwingUtilities.invokeLater(buttons.get(index)::doClick);
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			for (Window window : Window.getWindows()) {
				JFileChooser chooser = window.isShowing() ? chooser(window) : null;
				if (chooser != null) {
					SwingUtilities.invokeAndWait(() -> {
						chooser.setSelectedFile(file);
						chooser.approveSelection();
					});
					return;
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no file chooser opened");
	}

	private static void buttons(Container root, List<JButton> found) {
		for (Component c : root.getComponents()) {
			if (c instanceof JButton button) {
				found.add(button);
			} else if (c instanceof Container child) {
				buttons(child, found);
			}
		}
	}

	private static JFileChooser chooser(Container root) {
		for (Component c : root.getComponents()) {
			if (c instanceof JFileChooser chooser) {
				return chooser;
			}
			if (c instanceof Container child) {
				JFileChooser found = chooser(child);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
