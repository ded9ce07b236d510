package core;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Properties;
import java.util.stream.Stream;

import config.Feature;
import ranges.Matrix;
import unnamed.Config2;
import unnamed.Log;

/**
 * A project: its folder, the frame its objects are placed in, and what the publish dialog edits: name,
 * description, date, category, demo mode, stage and publish folder. {@link #save()} writes these into
 * {@value #FILE_NAME} in the folder, and a project made for the folder reads them.
 */
public class Project implements Config2 {

	public static final String FILE_NAME = "project.properties";

	private final Path directory;
	private String name = "";
	private String description = "";
	private Date date;
	private Category category = Category.NONE;
	private Feature feature = Feature.DISABLED;
	private Stage stage = Stage.DESIGN;
	private Path publishPath;
	private boolean modified;
	/** The project file's values: these settings and those of the project's description ({@code ProductInfo}). */
	private final Properties values = new Properties();

	/** The project of {@code directory}, with the settings that {@link #save()} wrote there when it holds them. */
	public Project(Path directory) {
		this.directory = directory;
		Path file = directory.resolve(FILE_NAME);
		if (Files.isRegularFile(file)) {
			try (InputStream in = Files.newInputStream(file)) {
				values.load(in);
			} catch (IOException e) {
				Log.logger.error("The project can't be read from " + directory + ": " + e);
			}
			name = values.getProperty("name", name);
			description = values.getProperty("description", description);
			String time = values.getProperty("date", "");
			date = time.isEmpty() ? null : new Date(Long.parseLong(time));
			category = Category.valueOf(values.getProperty("category", category.name()));
			feature = Feature.valueOf(values.getProperty("feature", feature.name()));
			stage = Stage.valueOf(values.getProperty("stage", stage.name()));
			String publish = values.getProperty("publishPath", "");
			publishPath = publish.isEmpty() ? null : Path.of(publish);
		}
	}

	/** The project's objects are placed in the world frame: both transforms are the identity. */
	@Override
	public Matrix getTransform(boolean inverse) {
		Matrix identity = new Matrix();
		identity.setIdentity();
		return identity;
	}

	@Override
	public Path getDirectory() {
		return directory;
	}

	/** The project's files: those in its folder, its own settings file aside. */
	public List<Path> getFiles() {
		List<Path> files = new ArrayList<>();
		if (directory != null && Files.isDirectory(directory)) {
			try (Stream<Path> found = Files.list(directory)) {
				found.filter(p -> Files.isRegularFile(p) && !p.getFileName().toString().equals(FILE_NAME))
						.sorted().forEach(files::add);
			} catch (IOException e) {
				Log.logger.error(directory + ": " + e.getMessage());
			}
		}
		return files;
	}

	/** Whether the project changed since its last build ({@link #commit()}). */
	public boolean isModified() {
		return modified;
	}

	/** The project's last build no longer stands for it. */
	public void invalidate() {
		modified = true;
	}

	/** The project is as its last build made it. */
	public void commit() {
		modified = false;
	}

	/** Writes the project's settings into its folder, keeping the file's other values; a failure is logged. */
	public void save() {
		values.setProperty("name", name);
		values.setProperty("description", description);
		values.setProperty("date", date == null ? "" : String.valueOf(date.getTime()));
		values.setProperty("category", category.name());
		values.setProperty("feature", feature.name());
		values.setProperty("stage", stage.name());
		values.setProperty("publishPath", publishPath == null ? "" : publishPath.toString());
		try (OutputStream out = Files.newOutputStream(directory.resolve(FILE_NAME))) {
			values.store(out, null);
		} catch (IOException | RuntimeException e) {
			Log.logger.error("The project can't be saved in " + directory + ": " + e);
		}
	}

	private void change(Object before, Object after) {
		if (!Objects.equals(before, after)) {
			modified = true;
		}
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		change(this.name, name);
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		change(this.description, description);
		this.description = description;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		change(this.date, date);
		this.date = date;
	}

	public Category getCategory() {
		return category;
	}

	public void setCategory(Category category) {
		change(this.category, category);
		this.category = category;
	}

	/** The project's demo mode. */
	public Feature getFeature() {
		return feature;
	}

	public void setFeature(Feature feature) {
		change(this.feature, feature);
		this.feature = feature;
	}

	public Stage getStage() {
		return stage;
	}

	public void setStage(Stage stage) {
		this.stage = stage;
	}

	/** Sets the folder the project was last published to. */
	public void setPublishPath(Path publishPath) {
		this.publishPath = publishPath;
	}
}
