package unnamed;

import java.awt.Color;

/** The model tree of a tab: its root session, the sessions made below it and their colours. */
public class SceneTree {
    private final DataObject root = new DataObject("");
    private long nextId = 1;

    /** The session of the tree's root group. */
    public ImportSession rootSession() {
        return root.getSession();
    }

    /**
     * A new group named {@code name} below the group with id {@code parentId} (the root when none has it), and its session.
     *
     * @param order unused position among the parent's children
     * @param properties the group's properties, or null
     */
    public synchronized ImportSession createSession(String name, int order, long parentId, PropertyMap properties) {
        DataObject[] parent = {root};
        root.forEachDescendant(node -> {
            if (node instanceof DataObject && ((DataObject) node).getId() == parentId) {
                parent[0] = (DataObject) node;
            }
        });
        DataObject group = new DataObject(name);
        group.setId(nextId++);
        if (properties != null) {
            properties.forEach((key, value) -> group.setProperty(String.valueOf(key), value, false));
        }
        parent[0].addChild(group);
        parent[0].getSession().getChildren().add(group.getSession());
        return group.getSession();
    }

    /** Gives {@code group} and its items {@code color}; a null colour leaves them as they are. */
    public static void colorize(DataObject group, Color color, boolean notify) {
        if (color == null) {
            return;
        }
        group.setColor(color);
        group.forEachItem(item -> item.setColor(color, notify, false));
    }
}
