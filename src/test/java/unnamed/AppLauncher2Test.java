/*
 * Exercises the launcher's start-up paths against a temporary data folder and the English
 * language. A launch with a missing project stops at the licence check, and its session file lasts
 * until deleteOutput removes it. Stale session files are cleared, a project opens into a window
 * that takes later starts, project archives are written and read, and a second start reaches a
 * running program through IpcClient on a free port. Each test first points the data root into its
 * temp folder. Afterwards, teardown restores the language and clears App's static instance by
 * reflection, so the next test sees no running application.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

class AppLauncher2Test {
	/**
	 * JUnit gives each test a fresh folder and deletes it afterwards, so session and project files
	 * never outlive a test.
	 */
	@TempDir
	Path dir;
	/**
	 * Defaults holds the language in shared state, so the value found before each test is kept
	 * here for teardown to put back.
	 */
	private String language;

	@BeforeEach
	void useTemporaryDataFolderAndAChosenLanguage() {
		// Data and session files go under the temp folder instead of the user's real data folder.
		DataDirectories.getInstance().setRoot(dir.resolve("data").toFile());
		ResourceLocator.setBasePath(""); // the hidden base path, which the launcher takes for its program file name
		language = Defaults.getLanguage();
		Defaults.setLanguage("en");
	}

	@AfterEach
	void restoreLanguageAndConsoleMode() throws Exception {
		Defaults.setLanguage(language);
		// App.instance is a private static field; nulling it by reflection is what lets the next
		// test build a new App.
		java.lang.reflect.Field running = App.class.getDeclaredField("instance");
		running.setAccessible(true);
		running.set(null, null);
	}

	/**
	 * The separate thread lets a launch that hangs fail after 60 seconds instead of blocking the
	 * whole run.
	 */
	@Test
	@Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
	void launchStopsAtTheLicenceCheckAndLeavesNoSessionFile() throws Exception {
		App2 app = new App2();
		// The first argument is a project path that does not exist; start returns its exit code
		// instead of ending the JVM.
		ExitCode result = new AppLauncher2().start(app, new String[] { dir.resolve("none.prj").toString(), "x" });
		// The window is closed on the event thread, as Swing needs.
		SwingUtilities.invokeAndWait(app::close);

		assertEquals(ExitCode.LICENCE_REJECTED, result);
		assertFalse(AppContext.getInstance().getEnvironment().isLicensed());
		// start leaves the session file's handle in this static field.
		File sessionFile = AppLauncher2.tempFile;
		assertTrue(sessionFile.exists(), "the session file lives until the program ends");
		// The name starts with this session's id, which is what lets deleteStaleFiles tell its own
		// file from another program's.
		assertTrue(sessionFile.getName().startsWith(SessionId.create()));
		// deleteOutput returns true when it removed the file.
		assertTrue(AppLauncher2.deleteOutput());
		assertFalse(sessionFile.exists());
	}

	@Test
	void staleSessionFilesOfEndedProgramsAreDeleted() throws Exception {
		Path out = Files.createDirectories(dir.resolve("sessions"));
		// Only the name is taken here; the test creates both files itself below.
		File own = AppLauncher2.getFileUrl(out);
		// Swapping the session-id prefix for another one, while keeping the rest of the name,
		// makes a file that looks like another program's.
		File stale = out.resolve("999999999" + own.getName().substring(SessionId.create().length())).toFile();
		assertTrue(own.createNewFile() && stale.createNewFile());

		// It returns true when it deleted something, and the second call proves the stale file was
		// the only one.
		assertTrue(AppLauncher2.deleteStaleFiles(out));
		assertTrue(own.exists());
		assertFalse(stale.exists());
		assertFalse(AppLauncher2.deleteStaleFiles(out), "nothing stale is left");
	}

	@Test
	void projectOpensBehindTheLicenceCheckAndRunsInItsWindow() throws Exception {
		Path project = dir.resolve("site.prj");
		// key=value lines: the programs list a,b is what makes the security valid for b and not
		// for c.
		Files.writeString(project, "id=P-7\nname=Site\nprograms=a,b\nfiles=x.txt\n");
		AppContext ctx = AppContext.getInstance();

		// A readable project gives a ProductInfo; a missing file gives null instead of an
		// exception.
		Object opened = App3.openProject(new Catalog(project), ctx, new PageCatalog("", ""));
		ProductInfo info = assertInstanceOf(ProductInfo.class, opened);
		assertEquals("P-7", info.getId());
		assertTrue(info.getSecurity().isValidFor("b"));
		assertFalse(info.getSecurity().isValidFor("c"));
		assertNull(App3.openProject(new Catalog(dir.resolve("missing.prj")), ctx, null));

		// The product goes into the shared context, so the finally block sets it back to null for
		// later tests.
		ctx.setProduct((ProductBase) info);
		new AppLauncher2();
		App2 app = new App2();
		ExitCode[] result = new ExitCode[1];
		// runProject builds and shows the window, so it runs on the event thread and its result is
		// passed out through the array.
		SwingUtilities.invokeAndWait(() -> result[0] = app.runProject(ctx, new Catalog(project), Map.of()));
		try {
			assertEquals(ExitCode.SUCCESS, result[0]);
			assertTrue(app.getFrame().isShowing());
			assertTrue(app.getState().is(ComponentState.INITIALIZED));
			// Handing options to the open window returns true, the path a second start takes.
			assertTrue(app.getRemoteService().open(Map.of()), "a second start is handed to the open window");
		} finally {
			ctx.setProduct(null);
			// Disposing the frame keeps the window from leaking into the next test.
			SwingUtilities.invokeAndWait(app.getFrame()::dispose);
		}
	}

	@Test
	void projectArchiveKeepsTheFilesAndRefusesAMissingOne() throws Exception {
		Path project = Files.writeString(dir.resolve("site.prj"), "id=1\n");
		ProjectArchive archive = ProjectArchive.fromFile(project.toFile());
		archive.addFile(project);
		Path zip = dir.resolve("backup.zip");
		assertTrue(archive.writeTo(zip));
		assertEquals(BuildInfo.getVersionText(), ProjectArchive.open(zip).getVersion());
		assertNull(ProjectArchive.open(dir.resolve("none.zip")));

		archive.addFile(dir.resolve("gone.prj"));
		assertFalse(archive.writeTo(dir.resolve("second.zip")));
	}

	@Test
	void aSecondStartFindsTheRunningProgramOverRmi() throws Exception {
		int port;
		// Port 0 lets the system choose a free port; the socket is closed again so IpcClient can
		// use it.
		try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		// Both clients read the port from this property, which is cleared in finally so no other
		// test inherits it.
		System.setProperty(IpcClient.PORT_PROPERTY, Integer.toString(port));
		IpcClient server = new IpcClient();
		IpcClient client = new IpcClient();
		try {
			// Nothing is published yet, so no server is found.
			assertFalse(client.isServerRunning());
			String[] handed = new String[1];
			// The published handler gets the caller's options map and confirms with true.
			server.publish(options -> {
				handed[0] = options.get("project");
				return true;
			});
			assertTrue(client.isServerRunning());
			assertTrue(client.call(Map.of("project", "a.prj")));
			assertEquals("a.prj", handed[0]);
			// After closing, the client no longer finds a server; finally closes it again, so a
			// repeated close must not fail.
			server.close();
			assertFalse(client.isServerRunning());
		} finally {
			server.close();
			System.clearProperty(IpcClient.PORT_PROPERTY);
		}
	}
}
