package unnamed;

import java.io.File;
import java.util.function.Consumer;

import javax.swing.JComponent;

/** Hands the files dropped on a component to a consumer ({@link ButtonBinder}); the component's tool tip tells of it. */
public class FileDropHandler extends ButtonBinder {
	/** @param showHint whether the hint is the component's tool tip */
	public FileDropHandler(JComponent target, String hint, boolean showHint, Consumer<File[]> consumer) {
		super(target, consumer);
		if (showHint) {
			target.setToolTipText(hint);
		}
	}
}
