package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JSlider;
import javax.swing.SwingUtilities;

import org.jogamp.vecmath.Vector3f;
import org.junit.jupiter.api.Test;

/**
 * The dialog's sliders move its item and turn the children with it. On the main window, the constructor stops while it
 * lays out its first slider under a hidden constraint ("0"), which MigLayout refuses (see the README), so the slider
 * test starts behind the constructor, with the item and its object that the constructor would keep.
 */
class TransformDialogTest {
	static ItemParameters parameters() {
		return new ItemParameters(new ComponentValue("x", 0, 20, 5), new ComponentValue("y", 0, 20, 5),
				new ComponentValue("z", 0, 20, 5), new ComponentValue("pitch", -180, 180, 45),
				new ComponentValue("yaw", -180, 180, 45), new ComponentValue("roll", -180, 180, 45));
	}

	private static Item2 item(DataItem object) {
		Item2 item = new Item2(null, null);
		item.setLayer(object);
		item.setParameters(parameters());
		return item;
	}

	private static Item2 child(Item2 parent, DataItem object, boolean locked) {
		Item2 child = item(object);
		Lock lock = new Lock(1, "lock", null, 0, 0, 0);
		lock.setLocked(locked);
		child.getLocks().add(lock);
		parent.getChildren().add(child);
		return child;
	}

	private static JSlider slider(TransformDialog dialog, ComponentValue parameter) {
		int middle = (int) (parameter.min + parameter.max) / 2;
		JSlider slider = new JSlider(0, (int) parameter.min, (int) parameter.max, middle);
		slider.addChangeListener(new ParamChangeListener(dialog, middle, parameter));
		return slider;
	}

	@Test
	void theSlidersMoveTheItemAndTurnItsChildrenButNotALockedOneApart() throws Exception {
		DataItem object = new DataItem("a");
		DataItem near = new DataItem("b");
		DataItem far = new DataItem("c");
		far.getMatrix().setTranslation(new Vector3f(100, 0, 0));
		// where the item moves to: a locked child there asks to be unlocked, and is answered no
		DataItem kept = new DataItem("d");
		kept.getMatrix().setTranslation(new Vector3f(5, 0, 0));
		Item2 item = item(object);
		child(item, near, false);
		child(item, far, true);
		child(item, kept, true);

		TransformDialog dialog = new TransformDialog(null, null);
		dialog.sceneNode = item;
		dialog.selectedItem = object;

		AtomicBoolean answering = PreferencesTest.answerDialogs(JOptionPane.NO_OPTION);
		try {
			SwingUtilities.invokeAndWait(() -> slider(dialog, item.getParameters().x).setValue(15));
			assertEquals(5, object.getMatrix().m03, 1e-9);

			SwingUtilities.invokeAndWait(() -> slider(dialog, item.getParameters().yaw).setValue(90));
		} finally {
			answering.set(false);
		}
		assertEquals(0, kept.getMatrix().m10, 1e-9);
		assertEquals(5, kept.getMatrix().m03, 1e-9);
		assertEquals(1, object.getMatrix().m10, 1e-6);
		assertEquals(5, object.getMatrix().m03, 1e-9);
		assertEquals(1, near.getMatrix().m10, 1e-6);
		assertEquals(0, far.getMatrix().m10, 1e-9);
		assertEquals(100, far.getMatrix().m03, 1e-9);
		dialog.dispose();
	}

	@Test
	void applyWithNothingSelectedInTheModelKeepsTheItemInItsGroup() throws Exception {
		MainWindow2 window = MainWindow2Test.launch();
		try {
			FocusHub controller = window.getController();
			DataObject group = new DataObject("g");
			controller.getLayers().add(group);
			DataItem object = new DataItem("a");
			controller.getModel().addItem(object, group, null);
			Item2 item = item(object);
			// none of its values is adjustable, so the constructor lays out no slider and opens the dialog
			ItemParameters p = item.getParameters();
			for (ComponentValue value : List.of(p.x, p.y, p.z, p.pitch, p.yaw, p.roll)) {
				value.enabled = false;
			}
			SwingUtilities.invokeAndWait(() -> {
				TransformDialog dialog = new TransformDialog(window, item);
				// apply
				EditorWindowsTest.all(dialog.getContentPane(), JButton.class).get(0).doClick();
				dialog.dispose();
			});
			assertEquals(List.of(object), DataObject.childrenOf(group));
		} finally {
			MainWindow2Test.close();
		}
	}
}
