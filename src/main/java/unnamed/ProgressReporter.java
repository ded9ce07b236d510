package unnamed;

/**
 * Receives the progress of a point-cloud indexing run; this one logs it.
 */
public class ProgressReporter {

	/**
	 * @param progress the share of the input read, 0 to 1
	 * @param rate the share of the input's points written or dropped, 0 to 1
	 */
	public void accept(float progress, float rate) {
		Log.logger.debug(String.format("read %.1f %%, done %.1f %%", 100 * progress, 100 * rate));
	}

	/** A file's first points are being indexed. */
	public void fileStarted(String fileName) {
		Log.logger.info("Indexing " + fileName);
	}
}
