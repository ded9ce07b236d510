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
}
