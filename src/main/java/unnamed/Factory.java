package unnamed;

/** A named factory offered by a locks window. */
public class Factory {
}
