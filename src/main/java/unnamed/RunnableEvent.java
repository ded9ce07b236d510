package unnamed;

import java.awt.event.ActionEvent;

/** The event with which a {@link ActionRunnable} fires its action: it names the runnable that ran. */
public class RunnableEvent extends ActionEvent {
	private static final long serialVersionUID = 1L;
	private final Runnable runnable;

	public RunnableEvent(Object source, Runnable runnable, int id, String command) {
		super(source, id, command);
		this.runnable = runnable;
	}

	public Runnable getRunnable() {
		return runnable;
	}
}
