package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.Properties;

import org.junit.jupiter.api.Test;

class DetailToolTipTest {
	@Test
	void theToolTipListsTheProductsNamesIdsPlaceAndEachOfItsValues() {
		Properties values = new Properties();
		values.setProperty("sourceName", "Survey");
		values.setProperty("targetName", "Model");
		values.setProperty("sourceId", "17");
		values.setProperty("targetId", "42");
		values.setProperty("location", "Hall 3");
		values.setProperty("title", "North wing");
		values.setProperty("detail", "second floor");
		String html = DetailToolTip.buildHtml(new ProductInfo(Path.of("north.project"), values));
		// the table's tags, labels and separators are hidden, so the values stand side by side
		assertTrue(html.contains("SurveyModel") && html.contains("1742") && html.contains("Hall 3"), html);
		assertTrue(html.contains("North wing second floor"), html);
		assertTrue(html.indexOf("detailsecond floor") < html.indexOf("locationHall 3"), "each value, in key order");
		assertEquals(3, html.split("second floor", -1).length, "the description and the detail row");
	}
}
