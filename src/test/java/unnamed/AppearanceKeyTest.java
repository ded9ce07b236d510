/*
 * Checks that AppearanceKey equality and hash codes follow an appearance's colouring, its
 * material's diffuse colour and its transparency. Two keys with the same values are equal, and
 * changing the red value or the transparency, or leaving the attributes out, gives a different
 * key.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.ColoringAttributes;
import org.jogamp.java3d.Material;
import org.jogamp.java3d.TransparencyAttributes;
import org.junit.jupiter.api.Test;

class AppearanceKeyTest {
	/**
	 * The red value goes into both the colouring attributes and the diffuse colour, so one
	 * argument changes both.
	 */
	private static Appearance appearance(float red, float transparency) {
		Appearance appearance = new Appearance();
		appearance.setColoringAttributes(new ColoringAttributes(red, 0.5f, 0, ColoringAttributes.NICEST));
		Material material = new Material();
		material.setDiffuseColor(red, 0, 0);
		appearance.setMaterial(material);
		appearance.setTransparencyAttributes(new TransparencyAttributes(TransparencyAttributes.BLENDED, transparency));
		return appearance;
	}

	@Test
	void appearancesWithTheSameColoursAndTransparencyAreOneKey() {
		AppearanceKey key = new AppearanceKey(appearance(1, 0.5f));
		assertEquals(key, new AppearanceKey(appearance(1, 0.5f)));
		assertEquals(key.hashCode(), new AppearanceKey(appearance(1, 0.5f)).hashCode());
		assertNotEquals(key, new AppearanceKey(appearance(0.9f, 0.5f)));
		assertNotEquals(key, new AppearanceKey(appearance(1, 0.2f)));
		// A bare Appearance has no colouring, material or transparency set, and its key must still
		// compare without failing.
		assertNotEquals(key, new AppearanceKey(new Appearance()), "one without colouring attributes");
	}
}
