package unnamed;

/**
 * What dragging or stepping a selection does: nothing, move it or turn it.
 */
public enum TransformMode {
	DEFAULT, TRANSLATE, ROTATE
}
