package unnamed;

import java.util.Map;

/** A bone that the inspection window takes even at the root of its skeleton. */
public class SpecialBone extends Bone {
	public SpecialBone(String name, String typeName, double tolerance, Map<String, ?> properties) {
		super(name, typeName, tolerance, properties);
	}
}
