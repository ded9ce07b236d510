package unnamed;

import javax.swing.Icon;

/**
 * <p>This interface represents a general abstract command</p>
 */
public interface Command extends Exportable, TabItem {
    
    /**
     * <p>Returns the application object</p>
     * @return application object
     */
    default App getSettings() { return App.getInstance(); }
    
    /**
     * <p>A listener that listens to model changes</p>
     * @param listener model change listener
     * @param <L> type of listener which must be an implementation of model listener
     */
    <L extends ModelListener> void addListener(L listener);
    
    /**
     * <p>Returns the title of an operation</p>
     * @return operation title
     */
    String getTitle();
    
    /**
     * <p>Returns the description of an operation</p>
     * @return operation description
     */
    String getDescription();
    
    /**
     * <p>Returns the key of an operation</p>
     * @return key
     */
    String getKey();
    
    /**
     * <p>Returns icon related to the current operation</p>
     * @return operation icon
     */
    default Icon getIcon() { return null; }
    
    /**
	 * <p>Indicates whether an object is selectable or not</p>
	 * @return <b>false</b> always
	 */
    @Override
    default boolean isSelectable() { return false; }
    
    /**
	 * <p>Indicates whether an object can merge with another object or not</p>
	 * @param with object to merge with
	 * @return <b>false</b> always
	 */
    @Override
    default boolean canMerge(Exportable with) { return false; }
    
    /**
	 * <p>Indicates whether an object can replace another object or not</p>
	 * @param with object to replace with
	 * @return <b>false</b> always
	 */
    @Override
    default boolean canReplace(Exportable with) { return false; }
}
