package unnamed;

import java.nio.file.Path;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/** The layers of a map, one a catalog (by its folder). */
public class MapLayers {
	private final Map<Path, MapLayer> layers = new LinkedHashMap<>();
	private final MapPanel2 map;

	MapLayers(MapPanel2 map) {
		this.map = map;
	}

	/** The layer of the catalog, made when it is first asked for; a catalog of none for null. */
	public MapLayer getLayer(Catalog catalog) {
		return layers.computeIfAbsent(catalog == null ? null : catalog.getDirectory(), key -> new MapLayer(map));
	}

	public Collection<MapLayer> getLayers() {
		return layers.values();
	}
}
