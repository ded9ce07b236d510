package unnamed;

/** The kinds of event that an item's {@link EventBus} carries. */
public enum EventType {
	/** A page is to be shown in the site level component; the event's data names the view and the page. */
	APPLY_NODE_IN_SITE_LEVEL_COMPONENT,
	/** The creation mode of new items is to be set again; the mode tool bar sends it when it is rebuilt. */
	SET_ITEM_CREATE_MODE_CLASS,
	/** The selection of an item table changed; the event's data is the selected record. */
	SELECTION_CHANGED,
	/** Items are to be deleted; the event's data is the list of them. */
	DELETE_ITEMS,
	/** A point-of-view dockable was brought to the front; the event's data is the dockable. */
	SHOW_POV_WINDOW;
}
