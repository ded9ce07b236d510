package unnamed;

/**
 * An entry of an archive's index: the image it holds and where its contents lie.
 *
 * @param deleted whether the entry was removed; its contents stay in the file
 */
public record ArchiveEntry(ImageFlag key, Offset offset, boolean deleted) {

	public boolean isDeleted() {
		return deleted;
	}
}
