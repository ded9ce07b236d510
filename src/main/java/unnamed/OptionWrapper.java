package unnamed;

/** A condition that wraps another: its content, and the condition that its changes concern. */
public interface OptionWrapper extends Condition {
	OptionWrapper getContent();

	Condition getTarget();
}
