package unnamed;

/** The kinds of event that an item's {@link EventBus} carries. */
public enum EventType {
	/** A page is to be shown in the site level component; the event's data names the view and the page. */
	APPLY_NODE_IN_SITE_LEVEL_COMPONENT;
}
