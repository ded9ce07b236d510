/*
 * Tests TrackMenuProvider, which builds the menu entries for one element of a BoneChain track, and
 * the ways it is reached: the track's showMenu, the launcher's right-click, model events and
 * script calls. The track is subclassed to record each element passed to refresh. Both quad
 * elements are read into one group, so each has a sibling whose entries join the menu. Tests
 * change static switches (the PLATINE_DETECTION feature, the map flag, Element2.BUNDLES), and each
 * is reset after every test, along with any frame shown.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class TrackMenuProviderTest {
	private final App app = new App(null, false);
	private final List<Element2> refreshed = new ArrayList<>();
	/**
	 * Records each refresh instead of refreshing, so the event test can compare the recorded list.
	 */
	private final BoneChain track = new BoneChain() {
		@Override
		public void refresh(Element2 element) {
			refreshed.add(element);
		}
	};
	private final Catalog catalog = new Catalog(null);
	private final QuadShape element = grouped(new QuadShape(app, catalog));
	private final QuadShape other = grouped(new QuadShape(app, catalog));
	private JFrame frame;

	/** The element read from a scene's stream that puts it in a group (nothing else names one), so it has a sibling. */
	private QuadShape grouped(QuadShape quad) {
		// Puts the quad kind in the shared catalog, which runs again with the same key for each
		// element.
		catalog.put("quad", new PropertyMap());
		try {
			ElementStream stream = new ElementStream("quad", "pair", false, new double[] { 2, 1, 0.1, 0, 0.01, 2, 1 },
					new double[][] { { 0, 0, 0, 1, 0, 0, 0, 1, 0 }, { 0, 0, 0, 1, 0, 0, 0, 1, 0 } }, false, new float[0][]);
			stream.out.writeInt(1);
			stream.out.writeBoolean(true);
			assertTrue(quad.readData(new DataInputStream(new ByteArrayInputStream(stream.bytes.toByteArray())), null, null));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return quad;
	}

	@AfterEach
	void restore() {
		Feature.PLATINE_DETECTION.setEnabled(false);
		MapPanel2.setMapEnabled(true);
		Element2.BUNDLES = null;
		if (frame != null)
			frame.dispose();
	}

	/** The track's menu of the element, shown on a list in a window as the launcher shows it. */
	private JPopupMenu showMenu(Element2 of) throws Exception {
		// A one-slot array carries the menu out of the lambda, which can capture only effectively
		// final locals.
		JPopupMenu[] menu = new JPopupMenu[1];
		SwingUtilities.invokeAndWait(() -> {
			JList<String> list = new JList<>(new String[] { "a", "b" });
			frame = new JFrame();
			frame.add(list);
			frame.pack();
			frame.setVisible(true);
			// The frame is made visible first so the popup has a showing invoker at point (2, 2)
			// of the list.
			menu[0] = track.showMenu(of, list, 2, 2);
		});
		return menu[0];
	}

	/**
	 * Keeps only the entries that are Actions, so separators drop out and indices count actions
	 * alone.
	 */
	private static List<Action> actions(List<MenuEntry> entries) {
		List<Action> actions = new ArrayList<>();
		for (MenuEntry entry : entries)
			if (entry instanceof Action action)
				actions.add(action);
		return actions;
	}

	@Test
	void theTrackMenuOfAnElementIsShownAndItsEntriesAct() throws Exception {
		element.setName("left", false);
		other.setName("right", false);
		JPopupMenu menu = showMenu(element);
		// properties and 3D model of the element, a line, edit, properties and 3D model of its sibling, a line
		Component[] entries = menu.getComponents();
		assertEquals(7, entries.length);
		assertTrue(entries[2] instanceof MenuSeparator && entries[6] instanceof MenuSeparator);

		((JMenuItem) entries[1]).doClick();
		assertTrue(app.getMapPanel().isActive());
		// The sibling is looked up before the click so its selection can be checked afterwards.
		Element2 sibling = SimulationConfig.findSibling(element);
		((JMenuItem) entries[3]).doClick();
		assertTrue(sibling.isSelected());

		// The properties entry opens a modal dialog, so it is clicked later on the event thread.
		// The test polls the open windows every 50 ms, up to 100 times, for a showing option pane.
		SwingUtilities.invokeLater(((JMenuItem) entries[0])::doClick);
		JOptionPane pane = null;
		for (int i = 0; i < 100 && pane == null; i++) {
			Thread.sleep(50);
			for (Window window : Window.getWindows())
				if (window instanceof JDialog dialog && dialog.isShowing()
						&& dialog.getContentPane().getComponent(0) instanceof JOptionPane shownPane)
					pane = shownPane;
		}
		String shown = String.valueOf(pane.getMessage());
		JOptionPane closing = pane;
		// Setting the pane's value closes it and lets the modal call on the event thread return.
		SwingUtilities.invokeAndWait(() -> closing.setValue(JOptionPane.OK_OPTION));
		assertTrue(shown.contains(element.getDescription()), shown);
	}

	@Test
	void withoutTheModelViewOrAnElementTheMenuLeavesThoseEntriesOut() throws Exception {
		// With the map off, the 3D model entries are left out.
		MapPanel2.setMapEnabled(false);
		List<MenuEntry> entries = new TrackMenuProvider(track, element).getMenuEntries(new MenuRequest());
		// properties of the element, edit and properties of its sibling, a line
		assertEquals(4, entries.size());
		// Of the four entries, three are actions and the fourth is the separator.
		assertEquals(3, actions(entries).size());
		// A null element gives no menu at all.
		assertNull(showMenu(null));
	}

	@Test
	void aRightClickOnAnElementOfTheLaunchersListShowsItsMenu() throws Exception {
		MapPanel2.setMapEnabled(false);
		List<Window> before = List.of(Window.getWindows());
		// The launcher lists the given names in a new frame, found as the frame that wasn't open
		// before.
		TrackMenuLauncher.main(new String[] { "left", "right" });
		SwingUtilities.invokeAndWait(() -> {
			frame = ItemEditingTest.opened(before, JFrame.class);
			JList<?> list = LicenceDialogsTest.find(frame.getContentPane(), JList.class).get(0);
			java.awt.Rectangle right = list.getCellBounds(1, 1);
			// A button-3 press flagged as a popup trigger on the second cell selects that cell and
			// opens its menu.
			list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_PRESSED, 0, 0, right.x + 1, right.y + 1, 1, true,
					MouseEvent.BUTTON3));
			assertEquals(1, list.getSelectedIndex());
			// The shown popup is the first element of the menu selection path.
			JPopupMenu menu = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
			assertTrue(menu.isShowing());
			// the launcher's elements have no group, so no sibling: the properties of the element alone
			assertEquals(1, menu.getComponentCount());
			// Hidden so the popup doesn't stay open into later tests.
			menu.setVisible(false);
		});
	}

	@Test
	void aLicensedMenuChoosesTheBundleTogglesInternalAndLocksChangesOfALockedElement() {
		Feature.PLATINE_DETECTION.setEnabled(true);
		// With the feature on, bundles a and b give actions 6 and 7, and action 8 toggles
		// internal.
		Element2.BUNDLES = new String[] { "", "a", "b" };
		element.setBundle("a");
		MenuRequest request = new MenuRequest();
		List<Action> actions = actions(new TrackMenuProvider(track, element).getMenuEntries(request));
		// properties, model, sibling edit, properties and model, relations, bundles a and b ("" only in debug), internal
		assertEquals(9, actions.size());
		Action a = actions.get(6), b = actions.get(7);
		// SELECTED_KEY marks the element's current bundle.
		assertEquals(true, a.getValue(Action.SELECTED_KEY));
		assertEquals(false, b.getValue(Action.SELECTED_KEY));
		// Choosing b sets the element's bundle, and the null event is not used.
		b.actionPerformed(null);
		assertEquals("b", element.getBundle());
		actions.get(8).actionPerformed(null);
		assertTrue(element.isInternal());
		assertTrue(actions.get(5).isEnabled() && b.isEnabled());

		// For a locked element, actions 5, 6 and 7 (relations and bundles) are disabled, while
		// internal stays enabled.
		QuadShape locked = grouped(new QuadShape(app, catalog) {
			@Override
			public boolean isLocked() {
				return true;
			}
		});
		actions = actions(new TrackMenuProvider(track, locked).getMenuEntries(request));
		assertFalse(actions.get(5).isEnabled() || actions.get(6).isEnabled() || actions.get(7).isEnabled());
		assertTrue(actions.get(8).isEnabled());
	}

	@Test
	void unlicensedABundledElementOnlyTellsItsBundle() {
		MapPanel2.setMapEnabled(false);
		// The padded name shows as "a" in the bundle entry, which is the last action.
		element.setBundle(" a ");
		List<Action> actions = actions(new TrackMenuProvider(track, element).getMenuEntries(new MenuRequest()));
		Action bundle = actions.get(actions.size() - 1);
		assertEquals(4, actions.size());
		assertEquals("a", bundle.getValue(Action.NAME));
		assertEquals(true, bundle.getValue(Action.SELECTED_KEY));
		bundle.actionPerformed(null); // tells only

		element.setBundle("");
		// An empty bundle leaves the bundle entry out, so one action fewer.
		assertEquals(3, actions(new TrackMenuProvider(track, element).getMenuEntries(new MenuRequest())).size());
	}

	/**
	 * Stores the element in a change under the empty key, and the change in the event under the
	 * empty key.
	 */
	private static ModelEvent event(Element2 of) {
		ModelEvent event = new ModelEvent();
		ModelChange change = new ModelChange();
		change.getProperties().put("", of);
		event.getAttributes().put("", change);
		return event;
	}

	@Test
	void modelEventsRefreshTheTrackForTheProvidersOwnElementOnly() {
		TrackMenuProvider provider = new TrackMenuProvider(track, element);
		// Another element, an event without a change, and onChanged leave the track alone, while
		// added, removed and selected for the own element each refresh once.
		provider.onAdded(event(other));
		provider.onSelected(new ModelEvent());
		provider.onChanged(event(element));
		assertTrue(refreshed.isEmpty());
		provider.onAdded(event(element));
		provider.onRemoved(event(element));
		provider.onSelected(event(element));
		assertEquals(List.of(element, element, element), refreshed);
	}

	@Test
	void scriptsCallTheElementsMethodsByName() {
		// Without an element, invoke gives the empty string.
		assertEquals("", new TrackMenuProvider(track, null).invoke("setBundle", "a"));
		TrackMenuProvider provider = new TrackMenuProvider(track, element);
		provider.invoke("setBundle", "c");
		assertEquals("c", element.getBundle());
		assertNull(provider.invoke("setBundle"));
		// getStringValue reads the bundle by name, and an unknown name gives the empty string.
		assertEquals("c", provider.getStringValue("bundle"));
		assertEquals("", provider.getStringValue("nothing"));
	}

	@Test
	void anEmptyScriptGivesNoMenuAndAScriptCallsItsLastStepWithTheRequest() {
		MenuRequest request = new MenuRequest();
		track.getContext().put("menu", new TrackMenuProvider(track, element));
		// An empty script runs to null.
		assertNull(new Evaluator("", track.getContext()).run(track.getContext()));
		Evaluator evaluator = new Evaluator("menu.getMenuEntries", track.getContext());
		// runWith hands the request to the script's last step, menu.getMenuEntries, and the result
		// is then kept for that request.
		Object entries = evaluator.runWith(track.getContext(), request);
		assertTrue(entries instanceof List && !((List<?>) entries).isEmpty());
		assertEquals(entries, evaluator.getResultFor(request));
		// An argument that isn't a MenuRequest gives null.
		assertNull(evaluator.runWith(track.getContext(), "not a request"));
	}
}
