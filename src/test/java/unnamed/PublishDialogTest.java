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
import javax.swing.JComponent;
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
	void publishAsksFirstAndSaveWritesTheProject(@TempDir Path dir) throws Exception {
		DataDirectories.getInstance().setRoot(dir.resolve("data").toFile());
		Path folder = Files.createDirectories(dir.resolve("project"));
		Files.writeString(folder.resolve("a.txt"), "a");
		Files.writeString(folder.resolve("b.txt"), "b");
		Project project = new Project(folder);
		project.setFeature(Feature.DEMO_HQ_FLATTEN);
		AppConfig config = AppConfig.getInstance();
		config.setCurrentProject(project);
		PublishDialog[] dialog = new PublishDialog[1];
		SwingUtilities.invokeAndWait(() -> dialog[0] = new PublishDialog(null, project));
		Component[] parts = dialog[0].getContentPane().getComponents();
		// the buttons in their order: validate, save, action, close
		JButton[] buttons = Arrays.stream(parts).filter(JButton.class::isInstance).toArray(JButton[]::new);
		JTextField name = (JTextField) Arrays.stream(parts).filter(JTextField.class::isInstance).findFirst().get();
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
				buttons[1].doClick();
			});
			String saved = Files.readString(folder.resolve(Project.FILE_NAME));
			assertTrue(saved.contains("name=Survey") && saved.contains("stage=DESIGN"), saved);
		} finally {
			config.setCurrentProject(null);
			SwingUtilities.invokeAndWait(dialog[0]::dispose);
		}
	}

	@Test
	void aSavedProjectShowsWhatWasSavedWhenOpenedAgain(@TempDir Path dir) throws Exception {
		Files.writeString(dir.resolve(Project.FILE_NAME), "programs=tools\n"); // the project's description
		PublishDialog[] dialog = new PublishDialog[2];
		SwingUtilities.invokeAndWait(() -> {
			dialog[0] = new PublishDialog(null, new Project(dir));
			JComponent[] parts = parts(dialog[0]);
			((JTextField) parts[0]).setText("Survey");
			((JTextArea) ((JScrollPane) parts[1]).getViewport().getView()).setText("north wing");
		});
		SwingUtilities.invokeAndWait(() -> {
			((JButton) parts(dialog[0])[2]).doClick(); // Save, once the changes enabled it
			dialog[0].dispose();
			// the next launch makes the folder's project again (AppLauncher2)
			dialog[1] = new PublishDialog(null, new Project(dir));
		});
		JComponent[] parts = parts(dialog[1]);
		assertEquals("Survey", ((JTextField) parts[0]).getText());
		assertEquals("north wing", ((JTextArea) ((JScrollPane) parts[1]).getViewport().getView()).getText());
		assertTrue(Files.readString(dir.resolve(Project.FILE_NAME)).contains("programs=tools"));
		SwingUtilities.invokeAndWait(dialog[1]::dispose);
	}

	/** The name field, the description's scroll pane and the Save button. */
	private static JComponent[] parts(PublishDialog dialog) {
		Component[] parts = dialog.getContentPane().getComponents();
		JButton[] buttons = Arrays.stream(parts).filter(JButton.class::isInstance).toArray(JButton[]::new);
		return new JComponent[] { (JComponent) Arrays.stream(parts).filter(JTextField.class::isInstance).findFirst().get(),
				(JComponent) Arrays.stream(parts).filter(JScrollPane.class::isInstance).findFirst().get(), buttons[1] };
	}
}
