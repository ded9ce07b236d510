package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class MessagePanelsTest {
	@BeforeAll
	static void iconsFromAFolderThatHoldsNone() {
		ResourceLocator.setBasePath("/icons/");
	}

	@Test
	void statusBarListsMessagesAndNotificationsAndTakesOffAPressedOne() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			PanelManager manager = new PanelManager();
			UiElement message = manager.showMessage("title", "text", false);
			UiElement action = manager.showMessage("a title longer than twenty-five", "text", true);
			UiElement notification = manager.showNotification("news");
			assertEquals(3, manager.getComponent().getComponentCount());
			assertEquals(MessageType.MESSAGEWITHACTION, action.getType());
			assertEquals(MessageType.SUBSCRIPTIONNOTIFICATION, notification.getNotificationType());
			message.getMainButton().doClick();
			assertEquals(2, manager.getPanels().size());
			assertEquals(0, action.getIndex());
			notification.notifyDismissed();
			assertEquals(1, manager.getComponent().getComponentCount());
		});
	}
}
