package unnamed;

/**
 * Triggers execution of an operation.
 */
@Deprecated
public interface Invoker {

	/**
	 * Executes a block of code with the specified parameters.
	 * 
	 * @param params the parameters of the execution.
	 * @return       the result of the execution.
	 */
	@Deprecated
	boolean execute(Object... params);
	
	@Deprecated
	MessageView create(ComponentFactory module, Object... params);
}
