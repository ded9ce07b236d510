package unnamed;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

/** A project read from its project file, a properties file of {@link ProductInfo}'s values. */
public class ProductBase extends ProductInfo {

	public ProductBase(Path file, Properties properties) {
		super(file, properties);
	}

	/** Reads the project file {@code file}. */
	public static ProductBase read(Path file) throws IOException {
		Properties properties = new Properties();
		try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
			properties.load(reader);
		}
		return new ProductBase(file, properties);
	}
}
