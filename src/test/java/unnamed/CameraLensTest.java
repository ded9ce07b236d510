/*
 * CameraLens takes its focal length from half the width: 100 / tan(π/4) = 100 pixels, so 0.5 gives
 * 50 pixels, and a field of view of 2·atan(0.25) gives 100 / 0.25 = 400.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class CameraLensTest {
	@Test
	void theFieldOfViewGivesTheFocalLengthInPixels() {
		CameraLens lens = new CameraLens(new LocalFrame(), 200, 100, Math.PI / 2);
		assertEquals(100, lens.getFocalLength(), 1e-9);
		assertEquals(50, lens.toPixels(0.5));
		lens.setFov(2 * Math.atan(0.25));
		assertEquals(400, lens.getFocalLength(), 1e-9);
		assertEquals(1 / 400.0, lens.getInverseFocalLength(), 1e-12);
	}
}
