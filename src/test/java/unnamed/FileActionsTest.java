/*
 * Checks two Document3 operations on groups: detachDocument drops from the controller every track
 * and sheet group owned by the other document, while findReferences lists the items pointing at a
 * track by where they stand in time and remove clears those links when the track goes.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.List;

import org.junit.jupiter.api.Test;

class FileActionsTest {
	@Test
	void detachingDropsTheGroupsOfTheDocument() {
		Document3 controller = new Document3();
		Document3 other = new Document3();
		Group mine = new Group(controller, 2, "mine");
		Group theirs = new Group(other, 1, "theirs");
		controller.addTrack(mine);
		controller.addTrack(theirs);
		controller.addGroup(new Group(other, 3, "sheet"));

		// Both groups owned by other go, the track and the sheet, while mine, owned by the
		// controller, stays.
		FileActions.detachDocument(controller, theirs);

		assertEquals(List.of(mine), controller.getTracks());
		assertEquals(0, controller.getSheets().size());
	}

	@Test
	void referencesAreCountedByTimeAndDroppedOnRemove() {
		Document3 controller = new Document3();
		Group track = new Group(controller, 1, "track");
		controller.addTrack(track);
		Group2 holder = new Group2(0, null);
		controller.addGroup(holder);
		long now = System.currentTimeMillis();
		// Relative to now: ended ran from -20 s to -10 s, running from -10 s to +50 s, and pending
		// starts at +10 s; the item on the other group is never listed.
		Item2 ended = item(holder, controller, track, now - 20_000, 10_000);
		Item2 running = item(holder, controller, track, now - 10_000, 60_000);
		Item2 pending = item(holder, controller, track, now + 10_000, 60_000);
		item(holder, controller, new Group(controller, 2, "other"), now, 60_000);

		assertEquals(List.of(ended, running, pending), controller.findReferences(track, false, false));
		// The first flag leaves out items already ended, the second also those not yet started.
		assertEquals(List.of(running, pending), controller.findReferences(track, true, false));
		assertEquals(List.of(running), controller.findReferences(track, true, true));

		controller.remove(track);
		assertEquals(0, controller.getTracks().size());
		// Removing the track clears the group of an item that pointed at it.
		assertNull(running.getGroup());
		assertEquals(0, controller.findReferences(track, false, false).size());
	}

	private static Item2 item(Group2 holder, Document3 document, Group group, long start, long duration) {
		Item2 item = new Item2(holder, document);
		item.setGroup(group);
		item.getStartTime().setTimeInMillis(start);
		item.setDuration(duration);
		holder.addItems(List.of(item));
		return item;
	}
}
