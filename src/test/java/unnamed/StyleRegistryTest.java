/*
 * Checks that StyleRegistry takes a vertex colour from the selected state first, then from a
 * default stored for the class name, then from the given colour.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.Color;

import org.junit.jupiter.api.Test;

import ranges.Vec3;

class StyleRegistryTest {
	@Test
	void vertexColoursComeFromTheStateTheClassDefaultOrTheGivenColour() {
		assertSame(StyleRegistry.selectedVector, StyleRegistry.getVector(VertexState.SELECTED_VERTEX, "any", Color.RED, null));
		Vec3 blue = new Vec3(0, 0, 1);
		StyleRegistry.putDefaultVector(blue, "shape");
		assertSame(blue, StyleRegistry.getDefaultVector(VertexState.UNSELECTED, "shape", Color.RED, null));
		// No default is stored for "other", so Color.RED becomes the vector (1, 0, 0).
		assertEquals(new Vec3(1, 0, 0), StyleRegistry.getDefaultVector(VertexState.UNSELECTED, "other", Color.RED, null));
		assertEquals(Color.GREEN, StyleRegistry.toColor(StyleRegistry.toVector(Color.GREEN)));
	}
}
