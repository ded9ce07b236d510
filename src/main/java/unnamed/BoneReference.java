package unnamed;

import java.util.Map;

/** A bone that stands for a bone of another skeleton, whose revision the detail panel compares. */
public class BoneReference extends Bone {
	public BoneReference(String name, String typeName, double tolerance, Map<String, ?> properties) {
		super(name, typeName, tolerance, properties);
	}
}
