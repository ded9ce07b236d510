package unnamed;

import org.jogamp.java3d.Canvas3D;

/** What shows a scene: it owns the canvas the scene is drawn on. */
public interface SceneOwner {
	Canvas3D getCanvas();
}
