/*
 * Drives a SearchFilterPanel wired to a ModelGrid over three name-and-city records. It checks
 * which state events the panel fires on Enter and on reset, and how many rows the grid shows for
 * given criteria. A second test checks Criterion matching by comparison and case mode, the parsing
 * of comparison and mode names, and how CriteriaGroups chain with OR and AND. Each test sets an
 * icon base path first and clears it afterwards.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SearchFilterPanelTest {
	// the icon names are hidden, and an empty resource name stops the window; a base path lets it load blank icons
	@BeforeEach
	void setIconPath() {
		ResourceLocator.setBasePath("/icons/");
	}

	@AfterEach
	void resetIconPath() {
		// Puts the empty base path back, so other tests start from the default.
		ResourceLocator.setBasePath("");
	}

	/**
	 * Builds a record with name and city entries, the two columns the grid shows.
	 */
	private static PropertyMap row(String name, String city) {
		PropertyMap row = new PropertyMap();
		row.put("name", name);
		row.put("city", city);
		return row;
	}

	/**
	 * Enter is simulated by calling keyReleased on each key listener directly, bypassing the event
	 * queue.
	 */
	private static void enter(SearchFilterPanel panel, String text) {
		panel.textField.setText(text);
		KeyEvent enter = new KeyEvent(panel.textField, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_ENTER,
				KeyEvent.CHAR_UNDEFINED);
		for (KeyListener listener : panel.textField.getKeyListeners()) {
			listener.keyReleased(enter);
		}
	}

	/** The search bar tells its grid of the text entered and of Clear; the grid shows the records that match. */
	@Test
	void searchBarFiltersItsGrid() throws Exception {
		ModelGridModel model = new ModelGridModel();
		model.getArchive().getRecords().addAll(List.of(row("Anna", "Oslo"), row("Bert", "Bergen"), row("Cleo", "Oslo")));
		List<String> heard = new ArrayList<>();
		SwingUtilities.invokeAndWait(() -> {
			EntryTreeModel tree = new EntryTreeModel(model.getArchive(), new String[] { "name:120", "city" });
			ModelGrid grid = new ModelGrid(model, tree, new String[] { "name:120", "city" }, AppConfig.settings, false,
					-1, ConfigParser.getLabels(new String[] { "name:120", "city" }),
					ConfigParser.getWidths(new String[] { "name:120", "city" }), null, null);
			// The spec name:120 sets the first column's preferred width to 120.
			assertEquals(120, grid.getColumnModel().getColumn(0).getPreferredWidth());
			// the column specs are hidden strings, so the bar has no column boxes
			SearchFilterPanel panel = new SearchFilterPanel(null, new String[0]);
			// The grid is registered as a listener too, so the events from Enter and reset reach
			// it.
			panel.addStateListener(grid);
			panel.addStateListener(new StateListener() {
				@Override
				public void stateChanged(StateEvent event) {
					heard.add("changed");
					// the bar's criteria over no boxes are none: the grid shows every record
					assertNull(event.getCriteria());
				}

				@Override
				public void stateCleared(StateEvent event) {
					heard.add("cleared");
				}
			});
			// Enter fires stateChanged, but with no column boxes there are no criteria, so all
			// three rows stay.
			enter(panel, "Oslo");
			assertEquals(3, grid.getRowCount());
			// Criteria built by hand, city equal to oslo ignoring case, leave Anna and Cleo.
			grid.stateChanged(new StateEvent(criteria("city", "oslo")));
			assertEquals(2, grid.getRowCount());
			// reset fires stateCleared, which brings the grid back to all rows.
			panel.reset();
			assertEquals(3, grid.getRowCount());
		});
		// One changed event from Enter, then one cleared event from reset, in that order.
		assertEquals(List.of("changed", "cleared"), heard);
	}

	/**
	 * Wraps one criterion in a group stored under the empty key of a PropertyMap. The grid above
	 * filtered on this form when it arrived in a StateEvent.
	 */
	static PropertyMap criteria(String name, String value) {
		PropertyMap args = new PropertyMap();
		args.put("", new CriteriaGroup(new Criterion(name, Comparison.EQUALS, value, MatchMode.IGNORE_CASE)));
		return args;
	}

	@Test
	void criteriaCompareByModeAndJoinFromLeftToRight() {
		PropertyMap anna = row("Anna", "Oslo");
		// STARTS_WITH an matches Anna only when case is ignored.
		assertEquals(true, new Criterion("name", Comparison.STARTS_WITH, "an", MatchMode.IGNORE_CASE).matches(anna));
		assertEquals(false, new Criterion("name", Comparison.STARTS_WITH, "an", MatchMode.CASE_SENSITIVE).matches(anna));
		// A null mode is accepted; lo still matches the end of Oslo.
		assertEquals(true, new Criterion("city", Comparison.ENDS_WITH, "lo", null).matches(anna));
		// A field the record lacks fails even an empty CONTAINS.
		assertEquals(false, new Criterion("street", Comparison.CONTAINS, "", null).matches(anna));
		// Parsing trims spaces and ignores case. An unknown comparison falls back to CONTAINS and
		// an unknown mode to IGNORE_CASE.
		assertEquals(Comparison.ENDS_WITH, Criterion.parseComparison(" ends_with "));
		assertEquals(Comparison.CONTAINS, Criterion.parseComparison("near"));
		assertEquals(MatchMode.IGNORE_CASE, Criterion.parseMatchMode("sometimes"));

		// These criteria have a null mode, yet oslo below matches Anna's Oslo, so case is ignored
		// there.
		CriteriaGroup chain = new CriteriaGroup(new Criterion("name", Comparison.EQUALS, "bert", null));
		CriteriaGroup second = new CriteriaGroup(new Criterion("city", Comparison.EQUALS, "oslo", null));
		// bert OR oslo matches Anna through the city alone.
		chain.append(second, LogicalOperator.L_OR);
		assertEquals(true, chain.matches(anna));
		// Appending cleo with AND to the second group adds a condition that Anna's name fails, so
		// the whole chain now fails for her.
		second.append(new CriteriaGroup(new Criterion("name", Comparison.EQUALS, "cleo", null)), LogicalOperator.L_AND);
		assertEquals(false, chain.matches(anna));
	}
}
