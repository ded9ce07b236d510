package unnamed;

import java.util.EventObject;

/**
 * A step of a {@link TransformPanel}.
 */
public class StepEvent extends EventObject {
	private static final long serialVersionUID = 1L;

	public StepEvent(TransformPanel source) {
		super(source);
	}
}
