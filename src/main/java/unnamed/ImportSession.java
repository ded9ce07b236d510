package unnamed;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

/**
 * A group of the data tree as an import fills it: its folder, the sessions of its sub-groups, the catalog it imports
 * into and its category.
 */
public class ImportSession {
    private final DataObject folder;
    private final ImportSession parent;
    private final List<ImportSession> children = new ArrayList<>();
    private final Catalog catalog;
    private final String category;
    private final List<DataObject> objects = new ArrayList<>();
    private DataObject object;

    /** The session of the top group {@code folder}. */
    public ImportSession(DataObject folder) {
        this(folder, null, null, null);
    }

    /** The session of the top group {@code folder}, importing into {@code catalog} under {@code category}. */
    public ImportSession(DataObject folder, Catalog catalog, String category) {
        this(folder, null, catalog, category);
    }

    private ImportSession(DataObject folder, ImportSession parent, Catalog catalog, String category) {
        this.folder = folder;
        this.parent = parent;
        this.catalog = catalog;
        this.category = category;
    }

    /**
     * The part of {@code parent}'s import for a node: a new group named {@code name} with the node's
     * {@code properties}, added to {@code store} or else to the parent's group.
     */
    public static ImportSession create(DataObject store, PropertyMap properties, App app, String name, String uid,
            Color color, ImportSession parent, boolean keepLocation, boolean keepStoreLocation) {
        DataObject group = new DataObject(name);
        if (color != null) {
            group.setColor(color);
        }
        if (properties != null) {
            properties.forEach((key, value) -> group.setProperty(String.valueOf(key), value, false));
        }
        DataObject owner = store != null ? store : parent.getFolder();
        if (owner != null) {
            owner.addChild(group);
        }
        ImportSession session = new ImportSession(group, parent, parent.getCatalog(), parent.getCategory());
        parent.children.add(session);
        return session;
    }

    public DataObject getFolder() {
        return folder;
    }

    /** Same as {@link #getFolder()}. */
    public DataObject getStore() {
        return folder;
    }

    public Catalog getCatalog() {
        return catalog;
    }

    public String getCategory() {
        return category;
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
                child = new ImportSession(group, session, session.catalog, session.category);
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

    /**
     * The session of the imported group {@code group} below {@code parent} (a top session when there is none),
     * importing into {@code catalog}. The flags are unused.
     */
    public static ImportSession forGroup(ImportSession parent, boolean keepLocation, boolean enabled, Catalog catalog,
            DataObject group) {
        ImportSession session = new ImportSession(group, parent, catalog, parent == null ? null : parent.getCategory());
        if (parent != null) {
            parent.addChild(session);
        }
        return session;
    }

    public void addChild(ImportSession child) {
        children.add(child);
    }

    /** The groups imported into this session. */
    public List<DataObject> getObjects() {
        return objects;
    }

    /** The group this session imported. */
    public void setObject(DataObject object) {
        this.object = object;
    }

    /** The sessions of the groups below this one. */
    public List<ImportSession> getChildren() {
        return children;
    }

    /** Same as {@link #getFolder()}. */
    public DataObject getRoot() {
        return folder;
    }

    /** A property of the session's group as text; null when it has none. */
    public String getProperty(String name) {
        Object value = folder.getProperty(name);
        return value == null ? null : value.toString();
    }

    /** The session of the group {@code name} right below this one; null when there is none. The flag is unused. */
    public ImportSession findChild(String name, Boolean recursive) {
        return findChild(name);
    }
}
