package unnamed;

import org.jogamp.java3d.ShaderAppearance;
import org.jogamp.java3d.ShaderAttributeObject;

/**
 * Keeps one shader attribute of an appearance up to date: a value handed to {@link #update(Object)} reaches the
 * attribute when the subclass accepts it.
 */
abstract class ShaderAttributeBase {
	protected final ShaderAttributeObject value;
	protected final ShaderAppearance owner;

	ShaderAttributeBase(ShaderAttributeObject value, ShaderAppearance owner) {
		this.value = value;
		this.owner = owner;
	}

	/** Whether obj is a value for this attribute. */
	public abstract boolean accepts(Object obj);

	/** Writes an accepted value into the attribute. */
	public abstract void onUpdate(Object obj);

	/** Hands obj on to {@link #onUpdate(Object)} when it is accepted. @return whether it was */
	public boolean update(Object obj) {
		if (!accepts(obj)) {
			return false;
		}
		onUpdate(obj);
		return true;
	}
}
