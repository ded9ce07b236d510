package unnamed;

/** A request for a context menu: the provider that handles the menu's actions is set once it is asked. */
public class MenuRequest {
	/** The provider whose entries the menu shows. */
	public Object source;
}
