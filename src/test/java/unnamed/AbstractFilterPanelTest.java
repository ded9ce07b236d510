/*
 * Covers how a filter panel takes its condition from option wrappers and which events make it
 * update its view. Panel counts its updateView calls, and wrapping builds an OptionWrapper with a
 * given content and target.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class AbstractFilterPanelTest {

	static class Panel extends AbstractFilterPanel {
		int updates;

		Panel() {
			super(null);
		}

		@Override
		public void updateView() {
			updates++;
		}
	}

	static OptionWrapper wrapping(OptionWrapper content, Condition target) {
		return new OptionWrapper() {
			public OptionWrapper getContent() {
				return content;
			}

			public Condition getTarget() {
				return target;
			}
		};
	}

	@Test
	void aWrappedGroupIsShownUnwrappedAndItsChangesUpdateTheView() {
		// Group is a data object and also a wrapper whose target is itself, so events aimed at it
		// match the panel's condition.
		class Group extends DataObject implements OptionWrapper {
			public OptionWrapper getContent() {
				return null;
			}

			public Condition getTarget() {
				return this;
			}
		}
		Group group = new Group();
		group.setProperty(ListOption.LIST_ASSEMBLY.name(), "assembly", false);
		Panel panel = new Panel();
		// The wrapper's content becomes the condition; setting it clears the group's LIST_ASSEMBLY
		// property and marks the panel dirty.
		panel.setCondition(wrapping(group, null));
		assertSame(group, panel.condition);
		assertNull(group.getProperty(ListOption.LIST_ASSEMBLY.name()));
		assertTrue(panel.dirty);

		panel.onModelChanged(new ModelEvent(wrapping(null, group)));
		panel.onConditionChanged(group);
		assertEquals(2, panel.updates);
		// Events for another object or with no wrapper, and any event while busy, leave the count
		// at 2.
		panel.onModelChanged(new ModelEvent(wrapping(null, new DataObject())));
		panel.onModelChanged(new ModelEvent());
		panel.setBusy(true);
		panel.onConditionChanged(group);
		assertEquals(2, panel.updates);

		DataObject other = new DataObject();
		// replaceCondition answers false when the old value is not the current condition.
		assertFalse(panel.replaceCondition(other, null));
		assertTrue(panel.replaceCondition(group, other));
		assertSame(other, panel.condition);
	}
}
