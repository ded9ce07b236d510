package ranges;

import java.awt.Color;

import org.jogamp.vecmath.Color3f;

/**
 * An RGB colour with components from 0 to 1.
 */
public class Vec3 extends Color3f {

	public Vec3() {
		super();
	}

	public Vec3(float r, float g, float b) {
		super(r, g, b);
	}

	public Vec3(Color color) {
		super(color.getRGBColorComponents(null));
	}
}
