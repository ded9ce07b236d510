package unnamed;

/** Input group of a booking window (fields filled by its owner). */
class EntryDialog {
}
