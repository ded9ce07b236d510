/*
 * Wraps a Java 3D Appearance so that it can act as a hash key compared by the values it renders
 * with, not by object identity. equals checks four attributes in turn: the coloring color, the
 * four material colors with shininess and the material class, the transparency value, and the
 * texture's first image. It stops at the first mismatch. hashCode adds up contributions from the
 * same attributes, except the material class, and skips any attribute that is absent.
 */
package unnamed;

import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.ColoringAttributes;
import org.jogamp.java3d.Material;
import org.jogamp.java3d.Texture;
import org.jogamp.java3d.TransparencyAttributes;

import ranges.Vec3;

class AppearanceKey {

	private Appearance appearance;

	public AppearanceKey(final Appearance appearance) {
		this.appearance = appearance;
	}
	
	public Appearance getAppearance() {
		return appearance;
	}

	@Override
	public boolean equals(final Object obj) {
		if (obj instanceof AppearanceKey) {
			final Appearance a = ((AppearanceKey) obj).appearance;

			final ColoringAttributes ca = appearance.getColoringAttributes(), cb = a.getColoringAttributes();
			// The XOR returns false when exactly one side has the attribute; when both are null,
			// or both hold the same object, the value comparison is skipped.
			if ((ca == null) ^ (cb == null)) return false;
			else if (ca != cb) {
				final Vec3 a1 = new Vec3(), b = new Vec3();

				ca.getColor(a1);
				cb.getColor(b);
				if (!a1.equals(b)) return false;
			}

			final Material ma = appearance.getMaterial(), mb = a.getMaterial();
			if ((ma == null) ^ (mb == null)) return false;
			else if (ma != mb) {
				// The two scratch vectors are refilled for each of the four colors in turn, so
				// only one pair is allocated per comparison.
				final Vec3 a1 = new Vec3(), b = new Vec3();

				ma.getAmbientColor(a1);
				mb.getAmbientColor(b);
				if (!a1.equals(b)) return false;
				ma.getDiffuseColor(a1);
				mb.getDiffuseColor(b);
				if (!a1.equals(b)) return false;
				ma.getEmissiveColor(a1);
				mb.getEmissiveColor(b);
				if (!a1.equals(b)) return false;
				ma.getSpecularColor(a1);
				mb.getSpecularColor(b);
				if (!a1.equals(b)) return false;
				if (ma.getShininess() != mb.getShininess()) return false;
				// Two materials of different subclasses with identical colors and shininess are
				// still unequal.
				if (ma.getClass() != mb.getClass()) return false;
			}

			final TransparencyAttributes sa = appearance.getTransparencyAttributes(), sb = a.getTransparencyAttributes();
			if ((sa == null) ^ (sb == null)) return false;
			else if (sa != sb) {
				if (sa.getTransparency() != sb.getTransparency()) return false;
			}

			Texture t = appearance.getTexture(), s = a.getTexture();
			if ((t == null) ^ (s == null)) return false;
			else if (t != s) {
				// Images are compared by reference, so two textures built on the same image object
				// match, while equal-looking copies do not.
				if (t.getImage(0) != s.getImage(0)) return false;
			}
			return true;
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Summing makes the result independent of the order in which the attributes are added, and
		// a missing attribute adds zero.
		int v = 0;
		
		ColoringAttributes ca = appearance.getColoringAttributes();
		if (ca != null) {
			final Vec3 a = new Vec3();
			
			ca.getColor(a);
			v += a.hashCode();
		}
		Material ma = appearance.getMaterial();
		if (ma != null) {
			final Vec3 a = new Vec3();
			
			ma.getAmbientColor(a);
			v += a.hashCode();
			ma.getDiffuseColor(a);
			v += a.hashCode();
			ma.getEmissiveColor(a);
			v += a.hashCode();
			ma.getSpecularColor(a);
			// Shininess is added as its raw float bit pattern, so equal shininess values give
			// equal contributions.
			v += a.hashCode() + Float.floatToIntBits(ma.getShininess());
		}
		TransparencyAttributes sa = appearance.getTransparencyAttributes();
		if (sa != null) {
			v += Float.floatToIntBits(sa.getTransparency());
		}
		Texture t = appearance.getTexture();
		if (t != null) {
			v += t.getImage(0).hashCode();
		}
		return v;
	}
}
