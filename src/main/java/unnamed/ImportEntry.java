package unnamed;

import ranges.Matrix4;

/** A node of an imported survey file: its transform, and the group and session the import made of it. */
public class ImportEntry extends ImportNode {
	private Matrix4 transform;
	private ImportSession session;
	private DataObject object;
	private boolean cancelled;

	/** The node's own transform; null for none. */
	public Matrix4 getTransform() {
		return transform;
	}

	public void setTransform(Matrix4 transform) {
		this.transform = transform;
	}

	/** The session of the group the import made for this node (or put it in). */
	public ImportSession getSession() {
		return session;
	}

	public void setSession(ImportSession session) {
		this.session = session;
	}

	/** The group the import put this node in. */
	public void setObject(DataObject object) {
		this.object = object;
	}

	/** Whether the import of this node was cancelled. */
	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}
}
