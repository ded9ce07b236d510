/*
 * Passes a shader attribute and its ShaderAppearance to the base class, yet accepts no object and
 * ignores updates.
 */
package unnamed;

import org.jogamp.java3d.ShaderAppearance;
import org.jogamp.java3d.ShaderAttributeObject;

class ShaderAttributeUpdater extends ShaderAttributeBase {

	ShaderAttributeUpdater(ShaderAttributeObject m_value, ShaderAppearance m_owner) {
		super(m_value, m_owner);
	}
	
	@Override
	public boolean accepts(Object obj) {
		return false;
	}
	
	@Override
	public void onUpdate(Object obj) { }
}
