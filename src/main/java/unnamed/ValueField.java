package unnamed;

/** A value input of a booking window. */
class ValueField {
}
