package unnamed;

/** The display settings of an object that its property panel offers. */
public enum ItemKind implements Option {
	COLOR, DRAWN, DRAWN_IN_MAP, DRAWN_IN_3D;
}
