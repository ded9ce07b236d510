package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import ranges.Matrix;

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

    /**
     * The open project's configuration; until a project opens, the application's own: its frame is the world
     * frame and its folder the data root.
     */
    private Config2 config = inverse -> {
        Matrix identity = new Matrix();
        identity.setIdentity();
        return identity;
    };

    private App3() {
        services.put(ProductInfo.class, new ProductInfo(BuildInfo.productName, BuildInfo.getVersionText()));
    }

    public static App3 getInstance() {
        return instance;
    }

    public Config2 getConfig() {
        return config;
    }

    /** The application's service of type {@code type}; null when it has none. */
    public <T> T find(Class<T> type) {
        return type.cast(services.get(type));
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
}
