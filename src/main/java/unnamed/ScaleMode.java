package unnamed;

/** How the view scales while scrolling: in manual steps or smoothly. */
public enum ScaleMode {
	MANUAL, SMOOTH
}
