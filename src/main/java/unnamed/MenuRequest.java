package unnamed;

import java.awt.Component;

/** A request for a context menu: where it is shown, and the provider that handles its actions once asked. */
public class MenuRequest {
	public final Component invoker;
	public final int x, y;
	/** The provider whose entries the menu shows; set when it is asked for them. */
	public Object source;

	public MenuRequest(Component invoker, int x, int y) {
		this.invoker = invoker;
		this.x = x;
		this.y = y;
	}
}
