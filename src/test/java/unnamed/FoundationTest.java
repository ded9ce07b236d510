/*
 * Runs small checks on helper classes: MemoryUtil's formatting, BuildInfo's listing of manifest
 * attributes, the console fallbacks of ComponentFactory and LoggerFactory, and ResourceLocator's
 * class-path lookups.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.jar.Attributes;
import java.util.jar.Manifest;

import org.junit.jupiter.api.Test;

class FoundationTest {
	@Test
	void classWithEmptyStringTableLoadsAndFormatsMemory() {
		// 5 × 1024 × 1024 bytes is 5 MiB and formats as "5".
		assertEquals("5", MemoryUtil.formatMemory(5L * 1024 * 1024));
	}

	@Test
	void buildInfoListsTheManifestAttributesSorted() {
		Manifest manifest = new Manifest();
		Attributes attributes = new Attributes();
		attributes.putValue("B", "2");
		attributes.putValue("A", "1");
		// B is added before A, yet the listing starts with A: sorted by name, each name joined to
		// its value with no separator, and lines split by "\n".
		manifest.getEntries().put("", attributes);
		BuildInfo.parseManifest(manifest);
		assertEquals("A1\nB2", BuildInfo.getManifestText());
	}

	@Test
	void withoutAnApplicationReportersGoToTheConsole() {
		MessageView widget = ComponentFactory.createWidget("title", "subtitle", 50f);
		assertInstanceOf(ConsoleProgress.class, widget);
		assertEquals(50f, widget.getProgress());
		// A negative progress value is refused with false.
		assertFalse(widget.setProgress(-1f));
		assertInstanceOf(DefaultLogger.class, LoggerFactory.createLogger("label"));
	}

	@Test
	@SuppressWarnings("deprecation")
	void resourcesComeFromTheClasspath() {
		assertNotNull(ResourceLocator.findResourceUrl("/unnamed/ResourceLocator.class"));
		assertNull(ResourceLocator.findResourceUrl("/unnamed/NoSuchResource.png"));
		// The base path is static, so it is set back to "" in finally whatever the assertion does.
		ResourceLocator.setBasePath("/unnamed/");
		try {
			// no file name: the base folder, named once
			assertEquals(ResourceLocator.findResourceUrl("/unnamed/"), ResourceLocator.getFileUrl(null));
		} finally {
			ResourceLocator.setBasePath("");
		}
	}
}
