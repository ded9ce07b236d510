package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import ranges.GeoPoint;

class SitePanelTest {
	/** The tests that make an application leave none behind, as the other tests expect. */
	@AfterEach
	void noApplication() throws Exception {
		java.lang.reflect.Field instance = App.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	@Test
	void aSiteCommandRunsOnlyItsFirstStepTheReset() throws Exception {
		new App(null, false);
		Item item = new Item();
		Selection selection = new Selection();
		selection.getElements().add(new GeoPoint(1, 2, 0));
		selection.getElements().add(new GeoPoint(3, 4, 0));
		Selection.setActive(selection);
		SwingUtilities.invokeAndWait(() -> {
			SitePanel panel = item.getSite();
			assertSame(panel, item.getSite());
			panel.attachOwner(item);
			SiteView view = panel.getView();
			view.centerOn(5, 5, 3);
			int revision = view.getRevision();
			int scale = item.getScaleX();
			// the command names are hidden, so every command is the first, the reset; the flow guard that
			// SitePanel sets stops it after that step
			panel.actionPerformed(new ActionEvent(panel, 0, ""));
			assertEquals(1, view.getZoom());
			assertEquals(revision, view.getRevision());
			assertEquals(scale, item.getScaleX());
			new PanelHoverListener(panel).mouseEntered(null);
			assertEquals(Cursor.HAND_CURSOR, item.getCursor().getType());
		});
		Selection.setActive(null);
	}

	@Test
	void applyingAPageAsksTheItemsHandlersAndHandsThemThePage() throws Exception {
		new App(null, false);
		Item item = new Item();
		AtomicInteger calls = new AtomicInteger();
		item.getEventBus().register(EventType.APPLY_NODE_IN_SITE_LEVEL_COMPONENT, data -> {
			calls.incrementAndGet();
			return data instanceof PropertyMap ? null : Boolean.TRUE;
		});
		Page page = new Page(null, null);
		item.getSite().applyComponent(page);
		assertEquals(2, calls.get());
		assertTrue(item.getSite().getView() instanceof Document);
		// a panel made without an item has no handlers to ask, and its buttons' hover does nothing
		SwingUtilities.invokeAndWait(() -> {
			SitePanel alone = new SitePanel(App.getInstance(), null, null);
			alone.applyComponent(page);
			new PanelHoverListener(alone).mouseEntered(null);
			new PanelHoverListener(alone).mouseExited(null);
		});
		assertEquals(2, calls.get());
		// a handler that refuses the page is handed it on a thread of its own, which ends with it
		Item refusing = new Item();
		refusing.getEventBus().register(EventType.APPLY_NODE_IN_SITE_LEVEL_COMPONENT,
				data -> data instanceof PropertyMap ? null : Boolean.FALSE);
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		refusing.getSite().applyComponent(page);
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (!before.contains(thread) && !thread.isDaemon()) {
				thread.join(5000);
				assertFalse(thread.isAlive(), thread.getName());
			}
		}
	}
}
