package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The presets that were applied, oldest first. */
public class History {
	private final List<Preset> entries = new ArrayList<>();

	public void record(Preset preset) {
		entries.add(preset);
	}
}
