/*
 * Bundles a SceneOwner and a Canvas3D into one object with public, reassignable fields.
 */
package unnamed;

import org.jogamp.java3d.Canvas3D;

class CanvasHolder {
    public SceneOwner owner;
    public Canvas3D canvas;
    public CanvasHolder(SceneOwner externalSceneOwner, Canvas3D externalCanvas) {
        owner = externalSceneOwner;
        canvas = externalCanvas;
    }
}
