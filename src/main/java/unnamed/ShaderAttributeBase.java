package unnamed;

import org.jogamp.java3d.ShaderAppearance;
import org.jogamp.java3d.ShaderAttributeObject;

/**
 * Keeps one shader attribute of an appearance up to date: a subclass says which values it takes and writes them
 * into the attribute.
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
}
