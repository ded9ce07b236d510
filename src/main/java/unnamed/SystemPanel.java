/*
 * Builds the diagnostics text once, when the panel is constructed. It reads five system properties
 * and the Runtime, and shows them in a read-only text area inside a scroll pane that fills the
 * panel. Later changes are not shown.
 */
package unnamed;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import net.miginfocom.swing.MigLayout;

/** The settings dialog's system diagnostics: Java, operating system, processors and memory. */
public class SystemPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	public SystemPanel() {
		super(new MigLayout("fill", "[grow]", "[grow]"));
		Runtime runtime = Runtime.getRuntime();
		JTextArea text = new JTextArea();
		text.setEditable(false);
		for (String property : new String[] { "java.version", "java.vendor", "os.name", "os.version", "os.arch" }) {
			text.append(property + ": " + System.getProperty(property) + "\n");
		}
		text.append("processors: " + runtime.availableProcessors() + "\n");
		// Integer division by 1024*1024 rounds bytes down to whole megabytes, so 268,435,456 bytes
		// shows as 256. The first figure is the heap the JVM holds now, and the second is the most
		// it may grow to.
		text.append("memory (MB): " + runtime.totalMemory() / (1024 * 1024) + " / " + runtime.maxMemory() / (1024 * 1024));
		add(new JScrollPane(text), "grow");
	}
}
