package unnamed;

import java.awt.Color;

import drawing.HighlightMode;

/** A footprint that a map layer draws over its items. */
public class MapHighlight {
	private final Object reference;
	private final Color color;
	private final boolean filled;
	private final String label;
	private Feature3 feature;
	private HighlightMode mode;

	/**
	 * @param reference what the highlight belongs to (its catalog's reference)
	 * @param color its colour; null for the map's
	 * @param filled whether its inside is filled
	 * @param label its text
	 */
	public MapHighlight(Object reference, Color color, boolean filled, String label) {
		this.reference = reference;
		this.color = color;
		this.filled = filled;
		this.label = label;
	}

	public void setFeature(Feature3 feature, HighlightMode mode) {
		this.feature = feature;
		this.mode = mode;
	}

	public Feature3 getFeature() {
		return feature;
	}

	/** With {@link HighlightMode#ISOLATE} the layer's items are drawn faded under it. */
	public HighlightMode getMode() {
		return mode;
	}

	public Color getColor() {
		return color;
	}

	public boolean isFilled() {
		return filled;
	}
}
