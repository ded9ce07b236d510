package unnamed;

/** The kinds of message panel of the status bar. */
public enum MessageType {
	MESSAGE, MESSAGEWITHACTION, SUBSCRIPTIONNOTIFICATION;
}
