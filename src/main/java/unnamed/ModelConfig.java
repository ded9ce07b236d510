package unnamed;

import java.util.HashMap;
import java.util.Map;

/** The roots of a tab's model, one group for each category of part. */
public class ModelConfig {
    private final Map<String, DataObject> roots = new HashMap<>();

    /** The root group of {@code category}, made at the first call. */
    public synchronized DataObject rootFor(Category category) {
        return roots.computeIfAbsent(String.valueOf(category), DataObject::new);
    }
}
