package unnamed;

/** Which states a document saved by {@link ItemEditDialog} may take: validated, pending, or either. */
public enum ValidationMode {
	/** Documents are saved validated. */
	DEFAULT,
	/** Documents are saved pending, to be validated later. */
	MANDATORYVALIDATION,
	/** The user picks pending or validated. */
	VALIDATION
}
