package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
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
	void siteCommandCentresOnTheSelectionScalesAndFitsTheView() throws Exception {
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
			SitePanel.setGuard(null); // the flow guard's working value
			int revision = panel.getView().getRevision();
			// the command names are hidden, so the first step's name matches and the steps run on
			panel.actionPerformed(new ActionEvent(panel, 0, ""));
			assertEquals(revision + 1, panel.getView().getRevision());
			assertEquals(300, item.getScaleX());
			new PanelHoverListener(panel).mouseEntered(null);
			assertEquals(Cursor.HAND_CURSOR, item.getCursor().getType());
		});
		Selection.setActive(null);
	}

	@Test
	void applyingAPageAsksTheItemsHandlersAndHandsThemThePage() {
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
	}
}
