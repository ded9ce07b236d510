package unnamed;

import java.util.ArrayList;
import java.util.List;

/** A group of the data tree as an import fills it: its folder and the sessions of its sub-groups. */
public class ImportSession {
    private final DataObject folder;
    private final ImportSession parent;
    private final List<ImportSession> children = new ArrayList<>();

    /** The session of the top group {@code folder}. */
    public ImportSession(DataObject folder) {
        this(folder, null);
    }

    private ImportSession(DataObject folder, ImportSession parent) {
        this.folder = folder;
        this.parent = parent;
    }

    public DataObject getFolder() {
        return folder;
    }

    /** The top group of the tree, which is told of its changes. */
    public DataObject getOwner() {
        return parent == null ? folder : parent.getOwner();
    }

    /**
     * The session at the path of group names {@code parts} below this one; a missing group is added when
     * {@code create} is set, else the answer is null. Empty {@code parts} give this session. The other flags concern
     * views of the tree, which it has none of.
     */
    public ImportSession resolve(String[] parts, boolean create, boolean notify, boolean select, boolean expand) {
        ImportSession session = this;
        for (String part : parts) {
            ImportSession child = session.findChild(part);
            if (child == null && !create) {
                return null;
            }
            if (child == null) {
                DataObject group = new DataObject(part);
                session.folder.addChild(group);
                child = new ImportSession(group, session);
                session.children.add(child);
            }
            session = child;
        }
        return session;
    }

    private ImportSession findChild(String name) {
        for (ImportSession child : children) {
            if (name.equals(child.folder.getName())) {
                return child;
            }
        }
        return null;
    }
}
