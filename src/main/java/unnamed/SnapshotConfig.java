package unnamed;

/** The settings a snapshot was taken with. */
public class SnapshotConfig {
}
