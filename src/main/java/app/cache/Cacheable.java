package app.cache;

import unnamed.Marker;

/**
 * Flow-guard statics: values that only steer the callers' control flow. The callers work normally while the markers are unset.
 */
public class Cacheable<T> {
	private static Marker[] markers = null;

	public static Marker[] markers() {
		return markers;
	}

	public static void setMarkers(Marker[] value) {
		markers = value;
	}

	public static void mark(Marker[] value) {
		markers = value;
	}
}
