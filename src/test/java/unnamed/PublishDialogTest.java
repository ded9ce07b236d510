package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import config.AppConfig;
import config.Feature;
import core.Project;
import core.Stage;

class PublishDialogTest {
	@Test
	void publishAsksFirstAndSaveWritesTheProjectThatTheNextLaunchReads(@TempDir Path dir) throws Exception {
		DataDirectories.getInstance().setRoot(dir.resolve("data").toFile());
		Path folder = Files.createDirectories(dir.resolve("project"));
		Files.writeString(folder.resolve(Project.FILE_NAME), "programs=tools\n"); // the project's description
		Files.writeString(folder.resolve("a.txt"), "a");
		Files.writeString(folder.resolve("b.txt"), "b");
		Project project = new Project(folder);
		project.setFeature(Feature.DEMO_HQ_FLATTEN);
		AppConfig config = AppConfig.getInstance();
		config.setCurrentProject(project);
		PublishDialog[] dialog = new PublishDialog[2];
		SwingUtilities.invokeAndWait(() -> dialog[0] = new PublishDialog(null, project));
		Component[] parts = dialog[0].getContentPane().getComponents();
		// the buttons in their order: validate, save, action, close
		JButton[] buttons = Arrays.stream(parts).filter(JButton.class::isInstance).toArray(JButton[]::new);
		JTextField name = part(dialog[0], JTextField.class);
		try {
			// closing the publish question builds nothing
			AtomicBoolean answering = PreferencesTest.answerDialogs(JOptionPane.CLOSED_OPTION);
			SwingUtilities.invokeAndWait(buttons[2]::doClick);
			answering.set(false);
			assertEquals(Stage.DESIGN, project.getStage());
			assertFalse(Files.exists(config.getOutputDirectory().resolve("a.txt")));

			// confirmed, it still builds nothing: the mode labels are hidden (all equal), so the mode list reads
			// its first mode, no demo mode, which the feature dialog refuses
			answering = PreferencesTest.answerDialogs(JOptionPane.OK_OPTION);
			SwingUtilities.invokeAndWait(buttons[2]::doClick);
			answering.set(false);
			assertEquals(Stage.DESIGN, project.getStage());
			assertFalse(Files.exists(config.getOutputDirectory().resolve("a.txt")));

			SwingUtilities.invokeAndWait(() -> {
				name.setText("Survey");
				description(dialog[0]).setText("north wing");
				buttons[1].doClick();
				// the next launch makes the folder's project again (AppLauncher2)
				dialog[1] = new PublishDialog(null, new Project(folder));
			});
			String saved = Files.readString(folder.resolve(Project.FILE_NAME));
			assertTrue(saved.contains("name=Survey") && saved.contains("stage=DESIGN") && saved.contains("programs=tools"), saved);
			assertEquals("Survey", part(dialog[1], JTextField.class).getText());
			assertEquals("north wing", description(dialog[1]).getText());
		} finally {
			config.setCurrentProject(null);
			SwingUtilities.invokeAndWait(() -> Arrays.stream(dialog).filter(d -> d != null).forEach(PublishDialog::dispose));
		}
	}

	/** The dialog's first part of the type: its name field (JTextField), its description's scroll pane (JScrollPane). */
	private static <T> T part(PublishDialog dialog, Class<T> type) {
		return Arrays.stream(dialog.getContentPane().getComponents()).filter(type::isInstance).map(type::cast).findFirst().get();
	}

	private static JTextArea description(PublishDialog dialog) {
		return (JTextArea) part(dialog, JScrollPane.class).getViewport().getView();
	}
}
