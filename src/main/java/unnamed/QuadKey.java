package unnamed;

/**
 * The property keys of a quad element: its three axes by coordinate and its three sizes.
 */
public enum QuadKey implements Option {
	DIR_X_X, DIR_X_Y, DIR_X_Z, DIR_Y_X, DIR_Y_Y, DIR_Y_Z, DIR_Z_X, DIR_Z_Y, DIR_Z_Z, WIDTH, DEPTH, HEIGHT
}
