package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The actions a property panel offers: its buttons and check boxes. */
public final class ActionRegistry {
	private ActionRegistry() {
	}

	public static List<Option> all() {
		List<Option> actions = new ArrayList<>(Arrays.asList(ControlKind.values()));
		actions.addAll(Arrays.asList(ToggleKind.values()));
		return actions;
	}
}
