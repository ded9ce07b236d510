package unnamed;

/** The kinds of message element, each shown by its own panel. */
public enum MessageType {
	MESSAGE, MESSAGEWITHACTION, SUBSCRIPTIONNOTIFICATION
}
