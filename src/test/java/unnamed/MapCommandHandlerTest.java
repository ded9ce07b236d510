/*
 * Tests command dispatch: the start command brings a core Session up at the handler's default
 * level, a slash path is resolved group by group to a group and an item, and a page load that
 * fails reports false without the page being kept or its thread left running.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MapCommandHandlerTest {
	@TempDir
	Path dir;

	@Test
	void theEmptyCommandStartsTheCoreAndAnUnknownOneIsRefused() throws Exception {
		Session core = new Session();
		MapCommandHandler.setCoreHandle(core);
		CommandApp app = new CommandApp();
		// the command names are hidden: the command under the empty key is the start command
		Map<String, String> results = new HashMap<>();
		MapCommandHandler.dispatchStatic(CommandApp.parseCommand(""), results::putAll);
		// The start runs on its own; up to 100 polls of 20 ms, two seconds in all, are allowed for
		// it.
		for (int i = 0; i < 100 && !core.isRunning(); i++) {
			Thread.sleep(20);
		}
		assertTrue(core.isRunning());
		assertEquals(MapCommandHandler.DEFAULT_LEVEL, core.getLevel());
		// A command under an unknown name is not handled.
		assertFalse(app.handle(CommandApp.parseCommand("=15"), new PropertyMap()));
	}

	@Test
	void aPathResolvesThroughAllItsGroupsToItsLastPart() {
		DataObject root = new DataObject("root");
		ImportSession b = root.getSession().resolve(new String[] { "a", "b" }, true, false, false, false);
		DataItem leaf = new DataItem("leaf");
		b.getRoot().addItem(leaf);
		DataItem other = new DataItem("other");
		// A top-level group b with another item in it: a/b must reach the b inside a, not this
		// one.
		root.getSession().resolve(new String[] { "b" }, true, false, false, false).getRoot().addItem(other);
		CommandApp app = new CommandApp();

		SearchResult group = app.resolve("a/b", root.getSession());
		assertSame(b.getRoot(), group.object);
		// Naming the group gives its root together with the item it holds; naming the item gives
		// the same pair.
		assertSame(leaf, group.item);
		SearchResult item = app.resolve("a/b/leaf", root.getSession());
		assertSame(b.getRoot(), item.object);
		assertSame(leaf, item.item);
	}

	@Test
	void aPageThatFailsToLoadIsDroppedAndReportedAsFailed() throws Exception {
		CommandApp app = new CommandApp();
		String url = "file:" + dir.resolve("missing.msz");
		// Threads alive before the load, so those the load started can be told apart afterwards.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		Boolean loaded = app.loadAsync(dir.resolve("missing.msz").toFile(), url, "a/missing", "model", "", "")
				.get(10, TimeUnit.SECONDS);
		assertFalse(loaded);
		assertFalse(app.loadedPages.containsKey(url));
		// the load's thread ends with it
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (!before.contains(thread) && !thread.isDaemon()) {
				// Each new non-daemon thread is given five seconds to end.
				thread.join(5000);
				assertFalse(thread.isAlive(), thread.getName());
			}
		}
	}
}
