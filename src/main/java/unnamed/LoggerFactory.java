package unnamed;

import annotations.NonNull;

/**
 * Provides utility methods for creating logging instances.
 */
public class LoggerFactory {

    /**
     * Creates a logger for the specified label.
     * 
     * @param label the message to be logged first.
     * @return      the logger object.
     */
    @NonNull
    public static Notifier2 createLogger(@NonNull final String label) {
       return createLogger(label, "", 0.0F);
    }

    /**
     * Creates a logger through the current component factory, or a {@link DefaultLogger}
     * when there is no application instance.
     * 
     * @param label the message to be logged first.
     * @param info  the text passed to the widget.
     * @param limit the progress value passed to the widget.
     * @return      the logger object, or <code>null</code> if there is no component factory.
     */
    @NonNull
    public static Notifier2 createLogger(@NonNull final String label, final String info, final float limit) {
        
        final App settings = App.getInstance();
        
        if (settings == null) {
            return new DefaultLogger();
        }
        
        final ComponentFactory factory = settings.getComponentFactory();
        
        if (factory == null)
            return null;
            
        final Notifier2 logger;
        logger = (Notifier2) factory.newWidget(info, Float.valueOf(limit));
    	
        if (label != null)
        	logger.printMessage(label);
        
        return logger;
    }
}
