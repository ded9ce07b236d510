/*
 * Tests cover a page catalogue built for a project file in a temporary folder. The catalogue makes
 * entries on demand for the running context, looks up names without regard to case, loads entries
 * from an XML catalogue file and ranks them. Other tests check three more things: an environment
 * report lands in a log file under the project's folder, a theme that cannot be applied leaves the
 * look and feel unchanged, and the start-up splash belongs to the application and goes away when
 * it closes. Tests that change static state reset it in finally blocks so later tests start clean.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.apache.logging.log4j.Level;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PageCatalogTest {
	@TempDir
	Path dir;

	@Test
	void entriesAreFoundWhateverTheCaseOfTheirNameAndReadFromCatalogueFiles() throws Exception {
		ProductBase project = new ProductBase(dir.resolve("Site.prj"), new java.util.Properties());
		PageCatalog catalog = new PageCatalog("title", "pages");
		AppContext ctx = AppContext.getInstance();
		PageEntry created = catalog.findOrCreate(ctx, project);
		// The second call returns the very same entry, so findOrCreate reuses an existing entry
		// rather than making a new one.
		assertSame(created, catalog.findOrCreate(ctx, project), "an entry is made once");
		// Lowering the context's name still finds the entry, which shows that lookups ignore case.
		assertSame(created, catalog.find(ctx.getName().toLowerCase(), project));
		assertNull(catalog.find("other", project));

		// The first page element carries a label, the temporary folder as its location, and an r
		// value of 2. The second carries only its name "other".
		Files.writeString(dir.resolve("saved.xml"), "<pages><page a=\"C1\" b=\"First\"><f>Mixed</f><d>one</d>"
				+ "<l>" + dir + "</l><r>2</r><k>K</k><v>V</v></page><page a=\"C2\" b=\"Second\"><f>other</f></page></pages>");
		catalog.loadFile(dir.resolve("saved.xml").toFile());
		// Loaded entries are looked up with an empty second argument, and both "MIXED" and "mixed"
		// reach the entry named "Mixed".
		assertEquals("First", catalog.find("MIXED", "").getLabel());
		assertEquals(dir, catalog.find("mixed", "").getLocation());
		// Three entries: the one made for the context plus the two read from the file.
		assertEquals(3, catalog.sortedEntries().size());
		// "Mixed" sorts ahead of the created entry and "other", which fits its r value of 2 being
		// the highest rank.
		assertEquals("Mixed", catalog.sortedEntries().get(0).getName(), "highest rank first");
	}

	@Test
	void environmentReportGoesToTheLogOfTheProjectsPages() throws Exception {
		ProductBase project = new ProductBase(dir.resolve("Site.prj"), new java.util.Properties());
		PageCatalog catalog = new PageCatalog("title", "pages");
		AppContext ctx = AppContext.getInstance();
		catalog.findOrCreate(ctx, project).build();

		Path log = EnvironmentReporter.writeReport(catalog, ctx, project, Level.INFO);
		try {
			// The report's log file must lie inside the project's temporary folder.
			assertTrue(log.startsWith(dir), log.toString());
			assertTrue(Files.size(log) > 0);
		} finally {
			// Log output is pointed back to target/app.log so later tests do not write into a
			// folder that JUnit deletes.
			Log.setLogFile(Path.of("target", "app.log"));
		}
	}

	@Test
	void themesCanNotBeAppliedWhileTheirClassNamesAreHidden() throws Exception {
		LookAndFeel before = UIManager.getLookAndFeel();
		// A one-element array lets the lambda on the event thread hand back its result. It starts
		// true, so a false can only come from the call.
		boolean[] applied = { true };
		SwingUtilities.invokeAndWait(() -> applied[0] = ThemeManager.applyThemeAt(LookAndFeelType.NIMBUS.getIndex()));
		assertFalse(applied[0]);
		assertSame(before, UIManager.getLookAndFeel());
		// After the refusal, the theme name is still "Aluminium".
		assertEquals("Aluminium", ThemeManager.getThemeName());
	}

	@Test
	void startUpSplashShowsUntilTheApplicationCloses() throws Exception {
		App2 app = new App2();
		SwingUtilities.invokeAndWait(app::prepare);
		try {
			// awaitShowing waits until a SplashFrame window becomes visible.
			SplashFrame splash = LicenceDialogsTest.awaitShowing(SplashFrame.class);
			assertTrue(splash.isUndecorated());
			assertSame(app, splash.owner);
			SwingUtilities.invokeAndWait(app::close);
			// Closing the application disposes the splash, so it is no longer displayable.
			assertFalse(splash.isDisplayable());
		} finally {
			// App holds the running application in a static field, and clearing it by reflection
			// lets the next test make its own.
			java.lang.reflect.Field running = App.class.getDeclaredField("instance");
			running.setAccessible(true);
			running.set(null, null);
		}
	}
}
