package unnamed;

/**
 * A part of a track's element that follows the model: additions, removals and selections, and the start and end
 * of edits and of the track's runs. Other changes leave it as it is.
 */
public interface TrackItem extends ModelListener {
	void onSelected(ModelEvent event);

	void onEditStarted(ModelEvent event);

	void onEditFinished(ModelEvent event);

	void onStarted(ModelEvent event);

	void onFinished(ModelEvent event);

	@Override
	default void onChanged(ModelEvent event) {
	}
}
