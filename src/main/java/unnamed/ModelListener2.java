package unnamed;

import java.util.EventListener;

/**
 * Listener of a controller's model: the timeline's time, its tracks, groups, events, files and playback. Every method
 * does nothing unless a listener overrides it.
 */
public interface ModelListener2 extends EventListener {
	default void onTimeChanged(ModelEvent2 me) {}
	default void onTimeReset(ModelEvent2 me) {}
	default void onModelLoaded(ModelEvent2 me) {}
	default void onModelCleared(ModelEvent2 me) {}
	default void onTrackAdded(ModelEvent2 me) {}
	default void onTrackRemoved(ModelEvent2 me) {}
	default void onTrackChanged(ModelEvent2 me) {}
	default void onGroupAdded(ModelEvent2 me) {}
	default void onGroupRemoved(ModelEvent2 me) {}
	default void onGroupChanged(ModelEvent2 me) {}
	default void onEventAdded(ModelEvent2 me) {}
	default void onEventRemoved(ModelEvent2 me) {}
	default void onRangeChanged(ModelEvent2 me) {}
	default void onPlaybackStarted(ModelEvent2 me) {}
	default void onPlaybackStopped(ModelEvent2 me) {}
	default void onPlaybackPaused(ModelEvent2 me) {}
	default void onSelectionChanged(ModelEvent2 me) {}
	default void onRateChanged(ModelEvent2 me) {}
	default void onFilterChanged(ModelEvent2 me) {}
	default void onFileAdded(ModelEvent2 me) {}
	default void onFileRemoved(ModelEvent2 me) {}
	default void onSettingsChanged(ModelEvent2 me) {}
	default void onRefreshRequested(ModelEvent2 me) {}
}
