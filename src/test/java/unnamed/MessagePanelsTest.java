package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class MessagePanelsTest {
	@BeforeEach
	void iconFolder() {
		// the icons' names are hidden, so their base folder is one that holds a folder of that name
		ResourceLocator.setBasePath("/unnamed/");
	}

	@Test
	void theNotificationViewListsEachMessageInItsPanelAndDropsItWhenItsButtonIsPressed() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			PanelManager view = new PanelManager();
			UiElement message = view.post(MessageType.MESSAGE, "Backup", "The backup is done.");
			UiElement action = view.post(MessageType.MESSAGEWITHACTION, "Update", "An update is ready.");
			UiElement notice = view.post(MessageType.SUBSCRIPTIONNOTIFICATION, "News", "Two new items.");
			assertTrue(message instanceof MessagePanel && action instanceof ActionMessagePanel
					&& notice instanceof NotificationPanel);
			assertEquals("Backup", message.getTitle());
			assertEquals("UPDATE", action.getTitle());
			assertEquals(3, view.getComponentCount());
			assertEquals(2, notice.getIndex());

			action.getMainButton().doClick();
			assertEquals(2, view.getComponentCount());
			assertEquals(-1, action.getIndex());
			assertSame(notice, view.getElements().get(1));
			assertEquals(1, notice.getIndex(), "the elements after it move up");
			notice.getMainButton().doClick();
			assertEquals(1, view.getComponentCount());
		});
	}

	@Test
	void longTitlesAreCutToEachPanelsLength() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			PanelManager view = App2.getInstance().getNotificationView();
			String title = "A title of more than forty characters in all";
			assertEquals(40, view.post(MessageType.MESSAGE, title, "").getTitle().length());
			assertEquals(25, view.post(MessageType.MESSAGEWITHACTION, title, "").getTitle().length());
			assertEquals(24, view.post(MessageType.SUBSCRIPTIONNOTIFICATION, title, "").getTitle().length());
		});
	}
}
