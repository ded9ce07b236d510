package unnamed;

import java.util.function.BiConsumer;

/** Listeners of an import's progress (done, total). */
public class ProgressListeners {
	/** The listener that ignores the progress. */
	public static final BiConsumer<Long, Long> noOpListener = (done, total) -> {
	};

	private ProgressListeners() {
	}
}
