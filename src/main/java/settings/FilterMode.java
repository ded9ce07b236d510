package settings;

/**
 * How the point-cloud indexer thins the points out when its filter is on.
 */
public enum FilterMode {
	/** Keeps the share of each input's points that the quality setting gives, spread evenly. */
	octreeFilterPointQuality
}
