package unnamed;

/** The display settings of a scene view. */
public record ViewSettings(ColorMode mode) {
}
