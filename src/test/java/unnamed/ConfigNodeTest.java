/*
 * Builds a small ConfigNode tree and checks lookup, parent links, archive export and subtree
 * removal. It also checks path evaluation on the node's item, on plain maps and lists through
 * Evaluator, and the call passed on to Scriptable content.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Map;

import org.junit.jupiter.api.Test;

class ConfigNodeTest {

	/**
	 * Every Item has the same name, so nodes are found by item identity, not by name.
	 */
	static class Item implements ExportableItem {
		public String getName() {
			return "first";
		}
	}

	@Test
	void treeExportsEveryNodeAndFindsAndRemovesSubtrees() {
		Item rootItem = new Item(), a = new Item(), b = new Item(), leaf = new Item();
		ConfigNode root = new ConfigNode(rootItem);
		root.addChild(a);
		root.addChild(b);
		ConfigNode nodeA = root.findChild(a);
		nodeA.addChild(leaf);

		assertSame(nodeA, root.findChild(leaf).getParent());
		// Each of the four nodes (root, a, b, leaf) gets one entry, with root first; the finished
		// archive then refuses further entries with IllegalStateException.
		Archive archive = root.buildArchive(true);
		assertEquals(4, archive.getEntries().size());
		assertSame(root, archive.getEntries().get(0).getItem());
		assertTrue(archive.isFinished());
		assertThrows(IllegalStateException.class, () -> archive.add(new ListEntry(root)));

		// Removing through the root works for a grandchild, so removeChild searches the whole
		// subtree, as findChild does.
		root.removeChild(leaf);
		assertNull(root.findChild(leaf));
		assertTrue(nodeA.isLeaf());
		root.removeChild(a);
		assertEquals(1, root.getChildren().size());
	}

	@Test
	void evaluateFollowsThePathOrAsksAScriptableContent() {
		ConfigNode node = new ConfigNode(new Item());
		// The path "name" reaches the item's getName; a missing path gives "" as a string, and a
		// node without an item gives null.
		assertEquals("first", node.evaluate("name"));
		assertEquals("", node.evaluateToString("missing"));
		assertNull(new ConfigNode(null).evaluate("name"));
		// items → the list, 1 → "bcd", length → 3.
		assertEquals(3, Evaluator.evaluate("items.1.length", Map.of("items", java.util.List.of("a", "bcd"))));

		class Script implements ExportableItem, Scriptable {
			public Object invoke(String methodName, String... parameters) {
				return parameters.length;
			}
		}
		// Evaluating "x" calls invoke, and the one parameter it receives comes back as 1.
		assertEquals(1, new ConfigNode(new Script()).evaluate("x"));
	}
}
