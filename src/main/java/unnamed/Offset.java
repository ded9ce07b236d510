package unnamed;

/**
 * Where an entry's contents lie in its archive file: the first byte and the byte count.
 */
public record Offset(long position, long length) {
}
