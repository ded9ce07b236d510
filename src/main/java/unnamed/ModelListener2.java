/*
 * Declares the callbacks for changes of a controller's model, each given a ModelEvent2 whose
 * source is the object passed to its constructor and whose data is read by key with getProperty.
 * An implementation overrides only the callbacks it cares about, and every other one stays an
 * empty body. Extending EventListener lets instances be kept in Swing's EventListenerList.
 */
package unnamed;

import java.util.EventListener;

/**
 * Listener of a controller's model: the timeline's time, its tracks, groups, items, events, files, views, data
 * and playback; the document's nodes and layers. Every method
 * does nothing unless a listener overrides it.
 */
public interface ModelListener2 extends EventListener {
	/**
	 * Time has two callbacks, so a listener that keeps a copy of the current time overrides both
	 * this and onTimeReset to hear of every time event.
	 */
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
	/**
	 * Playback start, stop and pause come through three separate callbacks; a listener that
	 * overrides only one leaves the other two empty.
	 */
	default void onPlaybackStarted(ModelEvent2 me) {}
	default void onPlaybackStopped(ModelEvent2 me) {}
	default void onPlaybackPaused(ModelEvent2 me) {}
	/**
	 * Clearing has its own callback, onSelectionCleared, so a listener kept in step with the
	 * selection overrides both.
	 */
	default void onSelectionChanged(ModelEvent2 me) {}
	default void onRateChanged(ModelEvent2 me) {}
	default void onFilterChanged(ModelEvent2 me) {}
	default void onFileAdded(ModelEvent2 me) {}
	default void onFileRemoved(ModelEvent2 me) {}
	default void onSettingsChanged(ModelEvent2 me) {}
	default void onRefreshRequested(ModelEvent2 me) {}
	default void onDataCleared(ModelEvent2 me) {}
	default void onDataLoaded(ModelEvent2 me) {}
	default void onDataLocked(ModelEvent2 me) {}
	default void onDataRefreshed(ModelEvent2 me) {}
	default void onDataSaved(ModelEvent2 me) {}
	default void onDataUnlocked(ModelEvent2 me) {}
	default void onItemAdded(ModelEvent2 me) {}
	default void onItemMoved(ModelEvent2 me) {}
	default void onItemRemoved(ModelEvent2 me) {}
	default void onItemSelected(ModelEvent2 me) {}
	default void onItemUpdated(ModelEvent2 me) {}
	default void onRangeReset(ModelEvent2 me) {}
	default void onScopeChanged(ModelEvent2 me) {}
	default void onSourceChanged(ModelEvent2 me) {}
	default void onStateChanged(ModelEvent2 me) {}
	default void onViewChanged(ModelEvent2 me) {}
	default void onViewClosed(ModelEvent2 me) {}
	default void onViewOpened(ModelEvent2 me) {}
	default void onViewReset(ModelEvent2 me) {}
	default void onViewSwitched(ModelEvent2 me) {}
	default void onDocumentOpened(ModelEvent2 me) {}
	default void onDocumentClosed(ModelEvent2 me) {}
	default void onDocumentSaved(ModelEvent2 me) {}
	default void onNodeSelected(ModelEvent2 me) {}
	default void onNodeDeselected(ModelEvent2 me) {}
	default void onNodeAdded(ModelEvent2 me) {}
	default void onNodeRemoved(ModelEvent2 me) {}
	default void onNodeRenamed(ModelEvent2 me) {}
	default void onNodeMoved(ModelEvent2 me) {}
	default void onNodeExpanded(ModelEvent2 me) {}
	default void onNodeCollapsed(ModelEvent2 me) {}
	default void onSelectionCleared(ModelEvent2 me) {}
	default void onLayerAdded(ModelEvent2 me) {}
	default void onLayerChanged(ModelEvent2 me) {}
	default void onLayerRemoved(ModelEvent2 me) {}
	/**
	 * These are apart from onViewOpened and onViewClosed, so overriding those does not cover
	 * these.
	 */
	default void onViewAdded(ModelEvent2 me) {}
	default void onViewRemoved(ModelEvent2 me) {}
	default void onModelReset(ModelEvent2 me) {}
}
