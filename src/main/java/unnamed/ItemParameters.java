package unnamed;

/**
 * The adjustable values of a scene item's transform: its move along x, y and z and its turns.
 */
public class ItemParameters {
	public final ComponentValue x, y, z, pitch, yaw, roll;

	public ItemParameters(ComponentValue x, ComponentValue y, ComponentValue z, ComponentValue pitch,
			ComponentValue yaw, ComponentValue roll) {
		this.x = x;
		this.y = y;
		this.z = z;
		this.pitch = pitch;
		this.yaw = yaw;
		this.roll = roll;
	}
}
