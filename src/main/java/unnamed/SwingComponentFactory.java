package unnamed;

import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

/**
 * The component factory of the Swing applications: its message views are {@link ProgressWindow}s, each a window of
 * its own.
 */
public class SwingComponentFactory extends ComponentFactory {

	/** The listener that hides the view. */
	@Override
	public ActionListener createListener(MessageView view) {
		return e -> hide(view);
	}

	@Override
	public void refresh() {
		for (Window window : Window.getWindows()) {
			window.repaint();
		}
	}

	@Override
	public MessageView createTask(Invoker task, Object... params) {
		return task.create(this, params);
	}

	@Override
	public MessageView wrap(MessageView message) {
		return message;
	}

	@Override
	public MessageView createWidget(Object... params) {
		return newWidget(params);
	}

	/** A shown progress window: the parameters are its title and its progress (a Float; none to run without end). */
	@Override
	public MessageView newWidget(Object... params) {
		String title = params.length > 0 && params[0] != null ? String.valueOf(params[0]) : "";
		return new ProgressWindow(title, params.length > 1 && params[1] instanceof Float f ? f : null);
	}

	/** Nothing in the program attaches views; the widgets are windows of their own. */
	@Override
	public MessageView attach(MessageView view, Object... component) {
		throw new UnsupportedOperationException();
	}

	@Override
	public MessageView attach(MessageView dependant, MessageView dependancy) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void show(MessageView mv) {
		setVisible(mv, true);
	}

	@Override
	public void hide(MessageView mv) {
		setVisible(mv, false);
	}

	/** Nothing in the program asks for the factory's size. */
	@Override
	public Dimension getSize() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void setVisible(MessageView mv, boolean value) {
		Window window = SwingUtilities.getWindowAncestor(mv.createComponent(DisplayMode.LIST));
		if (window != null) {
			window.setVisible(value);
		}
	}

	/** Nothing in the program asks for views of requests or for button views. */
	@Override
	public MessageView createView(Request request, Document2 document) {
		throw new UnsupportedOperationException();
	}

	@Override
	public MessageView createButton(String label, String command, String tooltip, ActionListener listener) {
		throw new UnsupportedOperationException();
	}
}
