package unnamed;

/** How the camera of a 3D view moves: around a point it looks at, freely, or not at all. */
public enum CameraMode {
	LOOKAT, FREE, NOP;
}
