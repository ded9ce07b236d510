package unnamed;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import ranges.Matrix;

/**
 * The record that an image import writes beside the image: the image's transform and the import's settings, as a
 * properties file.
 */
public class ModelFile {
	/** The file type of a model file. */
	public enum Format {
		PROPERTIES(".properties");

		private final String extension;

		Format(String extension) {
			this.extension = extension;
		}

		public String getExtension() {
			return extension;
		}
	}

	public static final Format EXTENSION = Format.PROPERTIES;
	private static final String TRANSFORM = "transform";

	private final Properties values = new Properties();

	public ModelFile(Matrix transform) {
		StringBuilder text = new StringBuilder();
		for (int row = 0; row < 4; row++) {
			for (int column = 0; column < 4; column++) {
				text.append(row + column == 0 ? "" : " ").append(transform.getElement(row, column));
			}
		}
		values.setProperty(TRANSFORM, text.toString());
	}

	private ModelFile() {
	}

	/** The model file at {@code file}; null when there is none. */
	public static ModelFile read(Path file) {
		if (!Files.isRegularFile(file)) {
			return null;
		}
		ModelFile model = new ModelFile();
		try (Reader in = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
			model.values.load(in);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return model;
	}

	public void write(Path file) throws IOException {
		try (Writer out = Files.newBufferedWriter(file, StandardCharsets.UTF_8)) {
			values.store(out, null);
		}
	}

	/** The image's transform (the identity when the file holds none). */
	public Matrix getTransform() {
		Matrix matrix = AngleUtil.newMatrix();
		String text = values.getProperty(TRANSFORM, "").trim();
		if (!text.isEmpty()) {
			String[] numbers = text.split("\\s+");
			for (int i = 0; i < 16; i++) {
				matrix.setElement(i / 4, i % 4, Numbers.parse(numbers[i]));
			}
		}
		return matrix;
	}

	public String get(String key) {
		return values.getProperty(key);
	}

	public ModelFile set(String key, Object value) {
		values.setProperty(key, String.valueOf(value));
		return this;
	}
}
