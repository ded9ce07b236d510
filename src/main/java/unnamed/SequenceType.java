package unnamed;

/** The type of a sequence group (the other types' names are hidden). */
public enum SequenceType {
	Sequenceur_Camera
}
