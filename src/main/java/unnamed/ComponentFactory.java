package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Creates and manages message views.
 */
public abstract class ComponentFactory {
	
	private static String token;
	
	static {
		
		if (getToken() != null) {
	    	setToken("");
		}
	}

	/**
	 * Creates an event listener for the specified message view.
	 * 
	 * @param view the message view to link the event listener to.
	 * @return the event listener for the message view.
	 */
	public abstract ActionListener createListener(MessageView view);
	
	/**
	 * Updates this component
	 */
	public abstract void refresh();

	/**
	 * Create a MessageView instance for the specified task.
	 * 
	 * @param task   The task
	 * @param params The parameters passed with the task 
	 * @return a MessageView instance
	 */
	public abstract MessageView createTask(Invoker task, Object... params);

	/**
	 * Wraps a MessageView object.
	 * 
	 * @param message the message view to wrap.
	 * @return the resulting message view.
	 */
	public abstract MessageView wrap(MessageView message);

	/**
	 * Creates a MessageView based on the provided params.
	 * 
	 * @param params the parameters used to create this message view.
	 * @return the created message view.
	 */
	public abstract MessageView createWidget(Object... params);
	
	public abstract MessageView newWidget(@NonNull Object... params);

	/**
	 * Attach the input view to the input component
	 * 
	 * @param view the view to attach
	 * @param component the hooking point
	 * @return the attached view
	 */
	public abstract MessageView attach(MessageView view, Object... component);

	/**
	 * Attach the "dependant" view to the "dependancy" view.
	 * 
	 * @param dependant the view to attach
	 * @param dependancy the hooking point
	 * @return the attached view
	 */
	public abstract MessageView attach(MessageView dependant, MessageView dependancy);

	/**
	 * Show the specified message view.
	 * 
	 * @param mv the view to be shown
	 */
	public abstract void show(MessageView mv);

	/**
	 * Hide the specified message view.
	 * 
	 * @param mv the view to be hidden
	 */
	public abstract void hide(MessageView mv);

	/**
	 * Returns the size of this object.  
	 * 
	 * @return the dimensions
	 */
	public abstract Dimension getSize();

	/**
	 * Marks the specified message view as visible
	 * 
	 * @param mv    The message view to change
	 * @param value <code>true</code> if set visible; <code>false</code> otherwise.
	 */
	public abstract void setVisible(MessageView mv, final boolean value);

	/**
	 * Creates a progress widget; without an application instance a {@link ConsoleProgress} is used.
	 * 
	 * @param title     the title of the widget.
	 * @param subtitle  the message printed by the widget.
	 * @param limit     the progress value, or <code>null</code>.
	 * @return          the progress widget.
	 */
	public static @NonNull MessageView createWidget(@Nullable String title, @Nullable String subtitle, @Nullable Float limit) {
		
    	final String token = getToken();
		final App settings = App.getInstance();
		
        if (title == null) {
        	title = "";
        }
		
        if (subtitle == null) {
        	subtitle = "";
        }
        
        if (settings == null) {
			
        	final ConsoleProgress logger = new ConsoleProgress(false, subtitle, title);
        	
			if (limit != null) {
				logger.setProgress(limit);
			}
			
			return logger;
		}
		
		final ComponentFactory factory = settings.getComponentFactory();
		
		MessageView window;
		
		if (limit == null) {
			
			window = factory.newWidget(new Object[] { title });
			
			if (token != null) {
				
				window = factory.newWidget(title, limit);
			}
		}
		else {
			
			window = factory.newWidget(title, limit);
		}
		
		window.printMessage(subtitle);
		window.printSummary();
		
		return window;
	}

	/**
	 * Creates a view based on the specified request.
	 * 
	 * @param request   the request.
	 * @param document  the document.
	 * @return          the created view.
	 */
	public abstract MessageView createView(@NonNull Request request, @NonNull Document2 document);

	/**
	 * Creates a button view.
	 * 
	 * @param label     the label.
	 * @param command   the command.
	 * @param tooltip   the tooltip.
	 * @param listener  the action listener.
	 * @return          the created view.
	 */
	public abstract MessageView createButton(@Nullable String label, @Nullable String command, @NonNull String tooltip, @NonNull ActionListener listener);

	/**
	 * This method is used to Set the new token.
	 * 
	 * @param token The new token.
	 */
	public static void setToken(String token) {
		ComponentFactory.token = token;
	}

    public static String getToken() {
    	return token;
    }

	/** A table of the checked model's properties, key and value. */
	public static JComponent create(Checks checks) {
		DefaultTableModel rows = new DefaultTableModel(new Object[] { "", "" }, 0);
		for (Map.Entry<Object, Object> entry : checks.getModel().getProperties().entrySet()) {
			rows.addRow(new Object[] { entry.getKey(), entry.getValue() });
		}
		return new JScrollPane(new JTable(rows));
	}
}
