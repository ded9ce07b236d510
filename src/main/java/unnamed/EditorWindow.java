package unnamed;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JScrollPane;

import org.jdesktop.swingx.JXTreeTable;
import org.jdesktop.swingx.treetable.TreeTableModel;

/** A dialog that shows a settings tree in a tree table and applies the edits made in it. */
public class EditorWindow extends JDialog {
	private static final long serialVersionUID = 1L;
	private final JXTreeTable table;

	public EditorWindow(Frame owner, TreeTableModel model, String title) {
		super(owner, title);
		table = new JXTreeTable(model);
		table.setRootVisible(false);
		table.expandAll();
		getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
		pack();
	}

	public JXTreeTable getTable() {
		return table;
	}

	/** Applies an edit, then shows the tree's new state. */
	public void perform(Runnable edit) {
		edit.run();
		table.repaint();
	}
}
