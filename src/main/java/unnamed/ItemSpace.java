package unnamed;

import java.nio.file.Path;

import ranges.GeoPoint;

/**
 * Where a project keeps its items: the folder of their files, and the geographic origin that their local
 * coordinates (metres east, north and up) are taken from.
 */
public class ItemSpace {
    private static final double EARTH_RADIUS = 6378137.0;

    private final Path directory;
    private final GeoPoint origin;

    public ItemSpace(Path directory, GeoPoint origin) {
        this.directory = directory;
        this.origin = origin;
    }

    public Path getDirectory() {
        DataDirectories.prepare(directory);
        return directory;
    }

    /**
     * The local coordinates of {@code position} (latitude, longitude in degrees, altitude in metres).
     *
     * @param relative whether the altitude is taken relative to the origin's too
     */
    public GeoPoint toLocal(GeoPoint position, boolean relative) {
        double north = Math.toRadians(position.x - origin.x) * EARTH_RADIUS;
        double east = Math.toRadians(position.y - origin.y) * EARTH_RADIUS * Math.cos(Math.toRadians(origin.x));
        double up = relative ? position.z - origin.z : position.z;
        return new GeoPoint(east, north, up);
    }
}
