/*
 * Holds the render settings of one feature as plain mutable fields that start at fixed defaults;
 * the feature is set once at construction, while each other value is read and replaced through its
 * own getter and setter, which store what they are given without checks.
 */
package config;

import java.awt.Color;

/**
 * The render settings of one feature: mode, colours, two values, offset, scale,
 * threshold, type and sample count.
 */
public class RenderSettings {
	private final Feature feature;
	/**
	 * mode and offset start at 0, the language default, and the byte setters store any value from
	 * -128 to 127.
	 */
	private byte mode;
	private Color primaryColor = Color.WHITE;
	private Color secondaryColor = Color.BLACK;
	private float firstValue = 50f;
	private float secondValue = 0.5f;
	private float offset;
	private float scale = 1f;
	private float threshold = 1f;
	private byte type = 1;
	private byte count = 1;

	/** The defaults of {@code feature}. */
	public RenderSettings(Feature feature) {
		this.feature = feature;
	}

	/** A copy of {@code other}. */
	public RenderSettings(RenderSettings other) {
		// Delegating first runs the field initialisers, so each assignment below replaces a
		// default, and a field not copied here would keep its default in the copy. The colours are
		// shared between the two objects, which ties nothing together since a Color can't be
		// changed.
		this(other.feature);
		mode = other.mode;
		primaryColor = other.primaryColor;
		secondaryColor = other.secondaryColor;
		firstValue = other.firstValue;
		secondValue = other.secondValue;
		offset = other.offset;
		scale = other.scale;
		threshold = other.threshold;
		type = other.type;
		count = other.count;
	}

	public Feature getFeature() {
		return feature;
	}

	public byte getMode() {
		return mode;
	}

	public void setMode(byte mode) {
		this.mode = mode;
	}

	public Color getPrimaryColor() {
		return primaryColor;
	}

	public void setPrimaryColor(Color primaryColor) {
		this.primaryColor = primaryColor;
	}

	public Color getSecondaryColor() {
		return secondaryColor;
	}

	public void setSecondaryColor(Color secondaryColor) {
		this.secondaryColor = secondaryColor;
	}

	public float getFirstValue() {
		return firstValue;
	}

	public void setFirstValue(float firstValue) {
		this.firstValue = firstValue;
	}

	public float getSecondValue() {
		return secondValue;
	}

	public void setSecondValue(float secondValue) {
		this.secondValue = secondValue;
	}

	public float getOffset() {
		return offset;
	}

	public void setOffset(float offset) {
		this.offset = offset;
	}

	public float getScale() {
		return scale;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	public float getThreshold() {
		return threshold;
	}

	public void setThreshold(float threshold) {
		this.threshold = threshold;
	}

	public byte getType() {
		return type;
	}

	public void setType(byte type) {
		this.type = type;
	}

	public byte getCount() {
		return count;
	}

	public void setCount(byte count) {
		this.count = count;
	}
}
