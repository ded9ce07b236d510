/*
 * Builds a FileChooserDialog over the session archive's records and checks selection and
 * confirmation: an initial record found among them becomes the result, one not found gives null, a
 * double click on the tree table confirms and disposes the dialog, and cancel leaves it
 * unconfirmed.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.nio.file.Path;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The chooser of an entry of the session's archive. */
class FileChooserDialogTest {
	/**
	 * The list comes from the Session singleton and outlives each test, so clear empties it after
	 * each one to keep entries from leaking into the next.
	 */
	private final List<PropertyMap> records = Session.getInstance().getArchive().getRecords();

	@AfterEach
	void clear() {
		records.clear();
	}

	/** Built on the event thread, as the program builds it: the tree table updates its selection there. */
	private static FileChooserDialog chooser(Record initial) throws Exception {
		FileChooserDialog[] dialog = new FileChooserDialog[1];
		// The dialog kept is the one buildUi returns.
		SwingUtilities.invokeAndWait(() -> dialog[0] = new FileChooserDialog(null, new App2(), AppContext.getInstance(),
				new ResourceLocator(), initial).buildUi());
		return dialog[0];
	}

	@Test
	void selectsTheGivenEntryAndADoubleClickConfirmsIt() throws Exception {
		Entry first = new Entry("a", Path.of("a.txt"), "A", null);
		Entry second = new Entry("b", Path.of("sub", "b.txt"), "B", null);
		records.add(first);
		records.add(second);
		FileChooserDialog dialog = chooser(second);
		assertSame(second, dialog.getResult());

		SwingUtilities.invokeAndWait(() -> {
			// A click count of 2 at (5, 5), given only to the TreeTableMouseListener and called
			// directly rather than through the event queue.
			MouseEvent click = new MouseEvent(dialog.treeTable, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false);
			for (MouseListener listener : dialog.treeTable.getMouseListeners())
				if (listener instanceof TreeTableMouseListener)
					listener.mouseClicked(click);
		});
		assertTrue(dialog.isConfirmed());
		assertFalse(dialog.isDisplayable());
	}

	@Test
	void anUnknownEntrySelectsNothingAndCancelReturnsNone() throws Exception {
		records.add(new Entry("a", Path.of("a.txt"), "A", null));
		// The initial entry is not among the records, so nothing is selected.
		FileChooserDialog dialog = chooser(new Entry("gone", Path.of("gone.txt"), "Gone", null));
		assertNull(dialog.getResult());
		SwingUtilities.invokeAndWait(dialog::cancel);
		assertFalse(dialog.isConfirmed());
	}
}
