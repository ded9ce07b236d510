package unnamed;

import java.io.File;
import java.util.function.Consumer;

/** Hands the files dropped on the input field of {@link BatchImageFrame} to it. */
class DropListener3 implements Consumer<File[]> {
	final BatchImageFrame owner;

	DropListener3(BatchImageFrame owner) {
		this.owner = owner;
	}

	@Override
	public void accept(File[] files) {
		owner.onFilesDropped(files);
	}
}
