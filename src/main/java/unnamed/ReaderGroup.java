package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The groups of reader plug-ins that the import offers; GROUP holds the CAD readers. */
public enum ReaderGroup {
	GROUP;

	private final List<CadReaderPlugin> readers = new CopyOnWriteArrayList<>();

	public void register(CadReaderPlugin reader) {
		readers.add(reader);
	}

	public List<CadReaderPlugin> getReaders() {
		return readers;
	}
}
