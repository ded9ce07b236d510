package unnamed;

import java.io.DataOutput;
import java.io.IOException;
import java.nio.file.Path;

/** Reads and writes the items of an archive stream: type, node, id and name. */
public final class ItemFactory {

	private ItemFactory() {
	}

	/** The next item of the stream; its files lie in {@code folderPath} (none when null). */
	public static DataItem read(ModelReader reader, Catalog catalog, String version, String option, Path folderPath)
			throws IOException {
		int type = reader.readInt();
		int nodeId = reader.readInt();
		int id = reader.readInt();
		DataItem item = new DataItem(reader.readUTF());
		item.setIds(type, nodeId, id);
		return item;
	}

	public static void write(DataItem item, DataOutput out) throws IOException {
		out.writeInt(item.getTypeId());
		out.writeInt((int) item.getNodeId());
		out.writeInt((int) item.getId());
		out.writeUTF(item.getName() == null ? "" : item.getName());
	}
}
