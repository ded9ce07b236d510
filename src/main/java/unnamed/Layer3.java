package unnamed;

import ranges.Matrix;
import ranges.Matrix4;
import ranges.Vector32;

/** An object of the scene that a motion sheet moves: its name and its {@link Placement}. */
public interface Layer3 {
	String getName();

	Placement getPlacement();

	/** A value kept under the name (see {@link #setProperty}); null when none is, as in a layer that keeps none. */
	default Object getProperty(String name) {
		return null;
	}

	/** Keeps a value under the name; a layer that keeps none refuses it. */
	default void setProperty(String name, Object value, boolean notify) {
		throw new UnsupportedOperationException(name);
	}

	/** The placement as it is now (see {@link Placement#getProperties()}). */
	default PropertyMap getProperties() {
		return getPlacement().getProperties();
	}

	default Matrix4 getMatrix() {
		return getPlacement().getMatrix();
	}

	/** An id unique among the objects of the running program; objects with an id of their own give that. */
	default long getId() {
		return System.identityHashCode(this);
	}

	/** The placement in the world (the placement's matrix). */
	default Matrix4 getWorldMatrix() {
		return getPlacement().getMatrix();
	}

	/** The reference that an item refers to this object by (its id), whatever the item referred to before. */
	default Long resolveReference(Long previous) {
		return getId();
	}

	default Matrix4 getTransform() {
		return getPlacement().getMatrix();
	}

	default void setOrigin(Vector32 origin) {
		getPlacement().setOrigin(origin);
	}

	/** The object's bounds: the point where its placement puts it. */
	default FrameBounds getBounds() {
		Matrix4 m = getMatrix();
		return FrameBounds.from(new double[] { m.m03, m.m13, m.m23, m.m03, m.m13, m.m23 });
	}

	/** See {@link Placement#applyTo}. */
	/** The state that {@link #applyTo} puts back. */
	default PropertyMap getSnapshot() {
		return getProperties();
	}

	/** Where the layer is placed. */
	default Placement getModel() {
		return getPlacement();
	}

	default void applyTo(Matrix transform, PropertyMap state, boolean translation, boolean rotation, boolean scale, boolean origin) {
		getPlacement().applyTo(transform, state, translation, rotation, scale, origin);
	}
}
