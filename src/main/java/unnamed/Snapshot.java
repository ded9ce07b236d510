package unnamed;

import annotations.NonNull;

import java.util.Set;

public interface Snapshot {
    public Set<Config3> getNodes();

    public FrameBounds getEdges();

    public long getTimestamp();

    public FrameBounds getBounds();

    public Layout computeLayout(ranges.Transform transform, ranges.Vector3 vector3d, double d);

    public @NonNull SnapshotConfig getConfig();

    public @NonNull String getTitle();

    /** The value saved under key; null when none is. */
    public Object get(Object key);

    /** The number saved under key; fallback when none is. */
    public int getInt(String key, int fallback);

    /** The pointer that made the change. */
    public Viewport getPointer();

    /** What the change was made to; null when it has no target. */
    public Object getTarget();
}
