package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Services of the application.
 */
public class App3 {
    private final Map<Class<?>, Object> services = new ConcurrentHashMap<>();
    private static final App3 instance = new App3();

    /** The open project's configuration; none until a project opens. */
    private Config2 config;
    private final List<Object> elements = new ArrayList<>();
    private final List<Highlight> highlights = new ArrayList<>();

    private App3() {
        services.put(ProductInfo.class, new ProductInfo(BuildInfo.productName, BuildInfo.getVersionText()));
    }

    /** Same as {@link #getInstance()}. */
    public static App3 getContext() {
        return instance;
    }

    public static App3 getInstance() {
        return instance;
    }

    /** Registers a service, found by its class. */
    public void register(Object service) {
        services.put(service.getClass(), service);
    }

    /** Same as {@link #getInstance()}. */
    public static App3 instance() {
        return instance;
    }

    /** The document the user works on; null when none is open. */
    private volatile EntryCleaner document;
    /** The folders that documents are opened from. */
    private final List<EntryCleaner> sources = new ArrayList<>();

    /** The current document; with {@code loaded}, only when its images can be found. */
    public EntryCleaner getDocument(boolean loaded) {
        EntryCleaner current = document;
        return current != null && loaded && current.getLayer() == null ? null : current;
    }

    public void setDocument(EntryCleaner document) {
        this.document = document;
    }

    /** Whether documents are opened from more than one source. */
    public static boolean isMultiSource() {
        return instance.sources.size() > 1;
    }

    /** The source that the document lies in; null when none holds it. */
    public static EntryCleaner lookup(Object document) {
        for (EntryCleaner entry = (EntryCleaner) document; entry != null; entry = entry.getOwner()) {
            if (instance.sources.contains(entry)) {
                return entry;
            }
        }
        return null;
    }

    /** The {@code type} part of an import session, its catalog; null without a session or a part of that type. */
    public static <T> T adapt(Object source, Class<T> type) {
        Object part = source instanceof ImportSession session ? session.getCatalog() : null;
        return type.isInstance(part) ? type.cast(part) : null;
    }

    /** The frame that the user works in: the session's. */
    public Config2 getActiveConfig() {
        return Session.getInstance().getConfig();
    }

    /** The elements drawn by the renderers. */
    public List<Object> getElements() {
        return elements;
    }

    /** The highlights the renderers draw. */
    public List<Highlight> getHighlights() {
        return highlights;
    }

    public Config2 getConfig() {
        return config;
    }

    /** The application's service of type {@code type}; null when it has none. */
    public <T> T find(Class<T> type) {
        return type.cast(services.get(type));
    }

    /** Opens a project of the configuration; null closes it. */
    public void setConfig(Config2 config) {
        this.config = config;
    }

    /** Whether a project is open (created or loaded: both are a configuration here). */
    public boolean hasProject(boolean loaded) {
        return config != null;
    }

    /** Whether what needs a project (when {@code needsProject}) can be used now. */
    public boolean isEnabled(boolean needsProject) {
        return !needsProject || config != null;
    }

    /** Hands a request on to the application; none listens here, so it is only logged. */
    public void dispatch(AppEvent request) {
        Log.logger.debug("request " + request);
    }

    /**
     * Reads a transform file: 12 numbers, the 3 rows of the rotation each followed by its
     * translation entry, or 9 numbers for a rotation alone, separated by white space.
     *
     * @throws IllegalArgumentException when the file holds other text
     * @throws UncheckedIOException when it can't be read
     */
    public static TransformFile read(Path file) {
        String text;
        try {
            text = new String(Files.readAllBytes(file), StandardCharsets.UTF_8).trim();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        String[] words = text.isEmpty() ? new String[0] : text.split("\\s+");
        if (words.length != 12 && words.length != 9) {
            throw new IllegalArgumentException(file + ": " + words.length + " numbers");
        }
        int columns = words.length / 3;
        double[] rotation = new double[9];
        double[] translation = new double[3];
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                rotation[row * 3 + column] = Numbers.parse(words[row * columns + column]);
            }
            if (columns == 4) {
                translation[row] = Numbers.parse(words[row * columns + 3]);
            }
        }
        return new TransformFile(rotation, translation);
    }

    /**
     * Opens the project that {@code catalog} holds: reads its project file and, when the project
     * needs a project licence, checks it ({@link LicenseChecker2}). The project's description
     * ({@link ProductInfo}); null when it can't be read or its licence is refused.
     */
    public static Object openProject(Catalog catalog, AppContext ctx, PageCatalog catalogs) {
        ProductBase project;
        try {
            project = ProductBase.read(catalog.getLocation());
        } catch (IOException e) {
            Log.logger.error("Project not read: {}", e.getMessage());
            return null;
        }
        if (!new LicenseChecker2(null, Defaults.current(), project).isValid()) {
            return null;
        }
        return project;
    }

    /** The export profiles of the application; none unless a project registers them. */
    public static java.util.List<Object> getProfiles() {
        return new java.util.ArrayList<>();
    }

    /** Whether the import part {@code session} can be read into {@code catalog}: it has a group to fill. */
    public static boolean canImport(ImportSession session, Catalog catalog) {
        return session.getStore() != null;
    }

	/** The point given in frame (the world's when null) in world coordinates. */
	public static ranges.Vector32 resolvePoint(ranges.Vector32 point, LocalFrame frame, Catalog catalog) {
		return frame == null ? new ranges.Vector32(point) : frame.pointOf(point.x, point.y, point.z);
	}

	/** The direction given in frame (the world's when null) in world coordinates. */
	public static ranges.Vector3 resolveDirection(ranges.Vector3 direction, LocalFrame frame, Catalog catalog) {
		return frame == null ? new ranges.Vector3(direction) : frame.vectorOf(direction.x, direction.y, direction.z);
	}
}
