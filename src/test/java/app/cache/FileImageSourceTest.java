/*
 * Covers loading an entry's image from its folder and reading entries from an indexed archive
 * file. The first test writes a three-byte image.jpg and expects the loaded entry to stream
 * exactly those bytes, and a key of another entry to fail. The second builds an index whose header
 * states where its data starts, then checks a plain read, a deleted entry, an index of another
 * version and a file of the wrong kind.
 */
package app.cache;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import unnamed.ChannelKey;
import unnamed.EntryCleaner;
import unnamed.EntryNotFoundException;
import unnamed.ImageFlag;

class FileImageSourceTest {
	@Test
	@SuppressWarnings("deprecation")
	void anEntrysImageIsLoadedFromItsFolderInTheFirstFormatFound(@TempDir Path dir) throws Exception {
		// Both entries wrap the same folder but are distinct objects, so the refusal below depends
		// on the entry, not on the folder.
		EntryCleaner entry = new EntryCleaner(dir, null);
		FileImageSource source = new FileImageSource(entry, dir);
		// no file yet: the load fails
		assertFalse(source.loadImage(CacheManager.namedCache, ImageFlag.IMAGE).isOk());

		// The bytes need not form a valid JPEG: only the raw stream is compared.
		Files.write(dir.resolve("image.jpg"), new byte[] {1, 2, 3});
		GenericEntry loaded = source.loadFromTarget(CacheManager.namedCache, new ChannelKey(entry, ImageFlag.IMAGE));
		try (InputStream in = loaded.getSource().openStream()) {
			assertArrayEquals(new byte[] {1, 2, 3}, in.readAllBytes());
		}
		// a key of another entry is refused
		EntryCleaner other = new EntryCleaner(dir, null);
		assertFalse(source.loadFromTarget(CacheManager.namedCache, new ChannelKey(other, ImageFlag.IMAGE)).isOk());
	}

	@Test
	void anArchiveReadsExactlyTheBytesOfEachEntryItsIndexLists(@TempDir Path dir) throws Exception {
		// %03d keeps the offset three digits wide, so formatting with 100 gives the header's final
		// length: 11 + 6 + 12 + 1 = 30, the offset where hello starts.
		String head = "LOCATOR_V1\nscans\nIMAGE %03d 5\n\n";
		int start = String.format(head, 100).length();
		Path file = dir.resolve("images.idx");
		// The entry spans 5 bytes from that offset, so of hello-tail only hello should be read.
		Files.writeString(file, String.format(head, start) + "hello-tail", StandardCharsets.UTF_8);

		IndexedArchive archive = IndexedArchive.open(file, null);
		assertTrue(archive.hasEntry(ImageFlag.IMAGE));
		assertFalse(archive.isCompressed());
		try (InputStream in = archive.readEntry(ImageFlag.IMAGE).get()) {
			assertArrayEquals("hello".getBytes(StandardCharsets.UTF_8), in.readAllBytes());
		}

		// a deleted entry is not listed, and reading it fails
		Files.writeString(file, "LOCATOR_V1\nscans\nIMAGE 0 5 deleted\n\n");
		IndexedArchive emptied = IndexedArchive.open(file, null);
		assertFalse(emptied.hasEntries());
		assertThrows(EntryNotFoundException.class, () -> emptied.readEntry(ImageFlag.IMAGE));
		// an index of another version gives no entries; a file of another kind is refused
		Files.writeString(file, "V0\nscans\nIMAGE 0 5\n\n");
		assertFalse(IndexedArchive.open(file, null).hasEntries());
		assertThrows(IllegalArgumentException.class, () -> IndexedArchive.open(dir.resolve("images.zip"), null));
	}
}
