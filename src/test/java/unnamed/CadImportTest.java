/*
 * Loads the CAD exchange plug-in through PluginManager in an environment without its native
 * libraries or SDK licence, so registration, import and snapshot loading all stop early. It also
 * checks that plug-in jars without a plug-in class are refused, and that a missing watched folder
 * does not break the folder poll.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CadImportTest {
	@TempDir
	Path dir;

	@Test
	void pluginManagerLoadsTheCadPluginWhichStopsBeforeItsLicence() {
		// No plug-in folders and no watched folders, so only classes registered by name are
		// loaded.
		PluginManager manager = new PluginManager(null, new File[0], new File[0]);
		String name = CadExchangePlugin.class.getName();
		assertFalse(manager.registerPluginClass(name), "registered, but its native libraries are not there");
		assertFalse(CadExchangePlugin.pluginAvailable);
		// The second registration returns true, since the class is already loaded; pluginAvailable
		// stays false.
		assertTrue(manager.registerPluginClass(name), "a plug-in is loaded once");
		// A plug-in that could not start contributes nothing.
		assertTrue(manager.collectAll(null).isEmpty());
		assertFalse(manager.registerPluginClass("unnamed.NoSuchPlugin"));
	}

	@Test
	void behindItTheSdkLicenceRefusesAndNothingIsImported() throws Exception {
		assertFalse(ModelImporter.checkLicense());
		Path file = Files.writeString(dir.resolve("part.step"), "ISO-10303-21;");
		// The file holds only a STEP header line; with the licence refused, importModel returns
		// null.
		assertNull(ModelImporter.importModel(file.toFile(), "step", new ImportOptions(file, ImportFormat.MSZ, null)));

		assertTrue(CadExchangePlugin.registerReaders());
		// ReaderGroup.GROUP is shared static state, so the count is taken after the first
		// registration and compared after the second.
		int readers = ReaderGroup.GROUP.getReaders().size();
		assertEquals(9, readers);
		CadExchangePlugin.registerReaders();
		assertEquals(readers, ReaderGroup.GROUP.getReaders().size(), "readers register once");
	}

	@Test
	void pluginJarsWithoutAPluginClassAreRefused() throws Exception {
		Path jar = dir.resolve("plain");
		// A jar with only a manifest, named without a .jar extension.
		try (OutputStream out = Files.newOutputStream(jar); JarOutputStream jarOut = new JarOutputStream(out, new Manifest())) {
			jarOut.flush();
		}
		PluginManager manager = new PluginManager(null, new File[] { dir.toFile() }, new File[0]);
		// installPlugin returns null both for a jar without a plug-in class and for a file that
		// does not exist.
		assertNull(manager.installPlugin(jar.toFile()));
		assertNull(manager.installPlugin(dir.resolve("missing").toFile()));
		assertTrue(manager.collectAll(null).isEmpty());
	}

	@Test
	void snapshotLoaderNeedsAnImportPartWithAGroup() throws Exception {
		SnapshotLoader loader = new SnapshotLoader(null, new Catalog(dir));
		// An empty stream gives the loader nothing to read.
		ModelReader empty = new ModelReader(new ByteArrayInputStream(new byte[0]));
		assertNull(loader.load(empty), "no import part");

		Settings7 settings = new Settings7();
		// A root import session with a null first argument, which the second load treats as an
		// import part without a group.
		settings.root = new ImportSession(null, new Catalog(dir), "parts");
		loader.setSettings(settings);
		assertNull(loader.load(empty), "an import part without a group");
		// Neither load processed anything.
		assertEquals(0, loader.getProcessedCount());
	}

	@Test
	void aMissingWatchedFolderIsLeftOutOfThePoll() throws Exception {
		Throwable[] stop = new Throwable[1];
		// Any exception thrown on the event thread is recorded, so a failing poll there shows up
		// in stop instead of going unseen.
		SwingUtilities.invokeAndWait(() -> Thread.currentThread().setUncaughtExceptionHandler((t, e) -> stop[0] = e));
		// One watched folder exists and one does not.
		new PluginManager(null, new File[0], new File[] { dir.toFile(), dir.resolve("missing").toFile() });
		Thread.sleep(1000); // the poll runs half a second after
		// The handler is removed again so later tests keep the default behaviour.
		SwingUtilities.invokeAndWait(() -> Thread.currentThread().setUncaughtExceptionHandler(null));
		assertNull(stop[0]);
	}
}
