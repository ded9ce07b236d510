/*
 * Drives the licence dialogs from the test thread. The helpers walk a component tree for widgets
 * of a type and poll the open windows until one of a type shows. Each test clicks on the event
 * thread and then checks the state left in the licence manager, in the environment or on the
 * system clipboard. The tests share the AppContext singleton: the first test sets its environment
 * and the third sets its product and clears only the product again.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LicenceDialogsTest {
	@TempDir
	Path dir;

	/**
	 * Depth-first and in container order, and a match is searched inside as well, so index 0 is
	 * the first such component met from the top.
	 */
	static <T extends Component> List<T> find(Container root, Class<T> type) {
		List<T> found = new ArrayList<>();
		for (Component c : root.getComponents()) {
			if (type.isInstance(c)) {
				found.add(type.cast(c));
			}
			if (c instanceof Container child) {
				found.addAll(find(child, type));
			}
		}
		return found;
	}

	/**
	 * Polls every 50 ms for up to ten seconds and then fails naming the type. It runs on the test
	 * thread while the click that opens the window runs on the event thread; waiting on the event
	 * thread would hold up that click.
	 */
	static <T extends Window> T awaitShowing(Class<T> type) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			for (Window window : Window.getWindows()) {
				if (type.isInstance(window) && window.isShowing()) {
					return type.cast(window);
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no " + type.getSimpleName() + " shown");
	}

	@Test
	void licenceDialogChoosesTheEditionButTheLicenceStaysRefused() throws Exception {
		// Keeps the files that the licence code reads or writes inside this test's temporary
		// folder.
		DataDirectories.getInstance().setRoot(dir.toFile());
		AppContext ctx = AppContext.getInstance();
		ctx.setEnvironment(new Environment(ctx, ProductType.MYSURVEYAPPLICATION));
		LicenseStatusDialog[] dialog = new LicenseStatusDialog[1];
		SwingUtilities.invokeAndWait(() -> dialog[0] = new LicenseStatusDialog(null, ctx));
		assertTrue(dialog[0].manager.needsDialog());

		// The click is queued and not waited on, so this thread stays free to find and answer the
		// choice dialog that the click opens.
		SwingUtilities.invokeLater(dialog[0].btnRefresh::doClick);
		EdfChoiceDialog choice = awaitShowing(EdfChoiceDialog.class);
		SwingUtilities.invokeAndWait(() -> {
			find(choice.getContentPane(), JComboBox.class).get(0).setSelectedItem(Edition.EDFAVANCEE);
			choice.getRootPane().getDefaultButton().doClick();
		});
		// Ends on the static flag or after ten seconds; a timeout does not fail here, the
		// assertions below decide.
		long end = System.currentTimeMillis() + 10000;
		while (!LicenseStatusDialog.isActivated() && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		// An empty invokeAndWait returns only after every event queued before it has run.
		SwingUtilities.invokeAndWait(() -> { }); // the click's refresh has run
		assertEquals(Edition.EDFAVANCEE, dialog[0].manager.getEdition());
		assertFalse(dialog[0].manager.isLicensed());
		assertFalse(dialog[0].btnActivate.isEnabled(), "nothing to activate without a licence");
	}

	@Test
	void keyDialogTakesATypedKeyOnlyAndTheServerRefusesIt() throws Exception {
		ServerKeyDialog[] dialog = new ServerKeyDialog[1];
		SwingUtilities.invokeAndWait(() -> dialog[0] = new ServerKeyDialog(null));
		// OK starts disabled while the key field is empty.
		assertFalse(dialog[0].okButton.isEnabled());
		SwingUtilities.invokeAndWait(() -> dialog[0].keyField.setText("  "));
		assertFalse(dialog[0].okButton.isEnabled(), "a blank key is no key");
		SwingUtilities.invokeAndWait(() -> {
			dialog[0].keyField.setText("K-123");
			dialog[0].okButton.doClick();
		});
		assertEquals(0, dialog[0].getResult());
		assertEquals("K-123", dialog[0].getEnteredKey());

		// Built with no context; the test expects the failed key to switch the engine to the other
		// constant and leave activation allowed.
		Environment env = new Environment(null, ProductType.MYSURVEYAPPLICATION);
		assertEquals(LicenseEngine.CRYPTLEX, env.getEngine());
		assertFalse(env.applyKey(dialog[0].getEnteredKey()));
		assertEquals(LicenseEngine.LICENSE4J, env.getEngine());
		assertEquals("LICENSE_INVALID", env.getErrorText());
		assertFalse(env.isRegistered());
		assertTrue(env.isActivationAllowed());
		for (Feature feature : new Feature[] { Feature.EVAL, Feature.MSCREATOR, Feature.ProtectedProjectReading }) {
			assertFalse(feature.isEnabled(), feature + " is granted by no licence");
		}

		SwingUtilities.invokeAndWait(() -> {
			@SuppressWarnings("unchecked")
			JComboBox<KeyMode> modes = find(dialog[0].getContentPane(), JComboBox.class).get(0);
			modes.setSelectedItem(KeyMode.QUERY_SERVER);
			// Cancel gives result 2, where the OK click above gave 0.
			dialog[0].cancel();
		});
		assertEquals(2, dialog[0].getResult());
	}

	@Test
	void activationRequestCopiesTheLicenceReportOfTheOpenProject() throws Exception {
		// Three key=value lines; the copied report is expected to join the organization and
		// projectId values as "Org P9".
		Path project = Files.writeString(dir.resolve("site.prj"), "id=P-9\norganization=Org\nprojectId=P9\n");
		AppContext ctx = AppContext.getInstance();
		ctx.setProduct(ProductBase.read(project));
		Environment env = new Environment(ctx, ProductType.MYSURVEYAPPLICATION, "K-1");
		ctx.setEnvironment(env);
		try {
			BrowseDialog[] dialog = new BrowseDialog[1];
			// The subclass swaps in LenientRootPane so that the dialog's content pane takes its
			// empty layout constraints.
			SwingUtilities.invokeAndWait(() -> dialog[0] = new BrowseDialog(null, true, "device", "host", env) {
				@Override
				protected JRootPane createRootPane() {
					return new LenientRootPane();
				}
			});
			SwingUtilities.invokeAndWait(() -> find(dialog[0].contentPanel, JButton.class).get(0).doClick());
			// The first button of the content panel has put the report on the system clipboard,
			// read back here as a string.
			String copied = (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
			assertTrue(copied.contains("K-1") && copied.contains("Org P9"), copied);
			assertTrue(copied.contains(env.getMachineId()), copied);
			String mail = dialog[0].buildEmailBody(true, "title", env);
			assertTrue(mail.contains(env.getSystemInfo()) && mail.contains("host"), mail);
			SwingUtilities.invokeAndWait(dialog[0]::dispose);
		} finally {
			// Runs even when an assertion fails, so the shared context does not keep this project.
			ctx.setProduct(null);
		}
		assertNotNull(env.getReportUrl(true).getHost());
	}
}
