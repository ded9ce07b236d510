package unnamed;

import java.util.EventListener;

/**
 * Hears of the steps of a {@link TransformPanel}.
 */
public interface StepListener extends EventListener {
	void stepPerformed(StepEvent event);
}
