/*
 * DetailToolTip.buildHtml puts a link's details into HTML: the source and target names side by
 * side with nothing between them ("pumptank"), the source place and the link's name.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Properties;

import org.junit.jupiter.api.Test;

class DetailToolTipTest {
	@Test
	void detailsOfALinkListItsEndsTypePlaceAndProperties() {
		Properties values = new Properties();
		values.setProperty("sourceName", "pump");
		values.setProperty("targetName", "tank");
		values.setProperty("source", "hall 2");
		values.setProperty("name", "feed line");
		String html = DetailToolTip.buildHtml(new ProductInfo(null, values));
		assertTrue(html.contains("pumptank"));
		assertTrue(html.contains("hall 2"));
		assertTrue(html.contains("feed line"));
	}
}
