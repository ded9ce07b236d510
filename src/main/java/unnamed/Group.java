package unnamed;

import java.io.IOException;
import java.util.ArrayList;

/** A track or a sheet of a document: numbered, named, holding its entries in their order. */
public class Group {
	private final Document3 document;
	private final int number;
	private String name;
	final ArrayList<Record2> entries = new ArrayList<>();

	public Group(Document3 document, int number, String name) {
		this.document = document;
		this.number = number;
		this.name = name;
	}

	public int getNumber() {
		return number;
	}

	public String getName() {
		return name;
	}

	public String getLabel() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ArrayList<Record2> getEntries() {
		return entries;
	}

	public ArrayList<Record2> getRecords() {
		return entries;
	}

	public void addEntry(Record2 entry) {
		entries.add(entry);
	}

	public void addRecord(Record2 record) {
		entries.add(record);
	}

	public void removeEntry(Record2 entry) {
		entries.remove(entry);
	}

	/** Numbers the entries 1, 2, … in their order, as the editors show them. */
	public void commit() {
		for (int i = 0; i < entries.size(); i++) {
			entries.get(i).setIndex(i + 1);
		}
	}

	/** The same as {@link #commit()}. */
	public void save() {
		commit();
	}

	public Document3 getDocument() {
		return document;
	}

	/** Groups stand at the top of their document: level 0. */
	public int getLevel() {
		return 0;
	}

	/** Writes the group to a file: the file's name and description, the group's number and name, and its entries. */
	public void export(DataWriter out, String title, String description, Group2 group, boolean selectedOnly,
			ProgressListener progress) throws IOException {
		out.writeUTF(title);
		out.writeUTF(description);
		out.writeInt(number);
		out.writeUTF(name);
		out.writeInt(entries.size());
		for (Record2 entry : entries) {
			out.writeInt(entry.getIndex());
			out.writeDouble(entry.getPosition().x);
			out.writeDouble(entry.getPosition().y);
			out.writeDouble(entry.getPosition().z);
			out.writeDouble(entry.getRotation());
			out.writeUTF(entry.getAction());
			out.writeLong(entry.getTime());
			out.writeUTF(entry.getNote());
		}
		out.flush();
	}
}
