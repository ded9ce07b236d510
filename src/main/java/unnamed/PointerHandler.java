package unnamed;

/**
 * Learns that a marker was moved on an {@link ImageCache}.
 */
public interface PointerHandler {
	void markerMoved(ImageMarker marker);
}
