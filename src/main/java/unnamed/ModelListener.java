package unnamed;

import java.util.EventListener;

public interface ModelListener extends EventListener {
    
    /**
     * <p>This method is triggered when object was added to model</p>
     * @param event model addition event
     */
    void onAdded(ModelEvent event);
    
    /**
     * <p>This method is triggered when object was removed from model</p>
     * @param event model removal event
     */
    void onRemoved(ModelEvent event);
    
    /**
     * <p>This method is triggered when object field has changed</p>
     * @param event model modification event
     */
    void onChanged(ModelEvent event);
    
    /**
     * <p>Returns the type of a listener. Client listener must be an implementation of model listener</p>
     * @param <T> generic type extends {@link ModelListener}
     * @return a class of type {@link T}
     */
    default <T extends ModelListener> Class<T> getType() {
	    @SuppressWarnings("unchecked")
	    final Class<T> thisClass = (Class<T>) getClass();
	    return thisClass;
    }
}
