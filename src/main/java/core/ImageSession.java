package core;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import media.ImageResolution;
import ranges.Matrix;
import ranges.Vector32;
import unnamed.CollectionUtil;
import unnamed.ConversionResult;
import unnamed.ImageFormat;
import unnamed.ImageUtils;
import unnamed.Log;
import unnamed.ModelFile;
import unnamed.Notifier2;
import unnamed.Page;
import unnamed.PageFactory;
import unnamed.RecordStatus;
import unnamed.StepStatus;

/**
 * The import of one image into a scene source (a folder whose subfolders are its scenes): the image is written into
 * the source folder under the session's name, at the session's resolution, with a {@link ModelFile} beside it that
 * holds its transform and the import's settings. A session for a name that was imported before is named: it reads
 * that model file and converts the imported image again.
 */
public class ImageSession {
	private static final String RESOLUTION = "resolution";
	private static final String MODE = "mode";
	private static final String SCENE = "scene";
	private static final String NOTES = "notes";
	private static final String FOLDER = "folder";
	private static final String AUTO_ORIENTATION = "autoOrientation";
	private static final String SOURCE = "source";

	private final Path source;
	private final List<Page> pages;
	private Matrix transform;
	private RecordStatus mode;
	private ImageResolution resolution;
	private String name;
	private ModelFile modelFile;
	private boolean autoOrientation = true;
	private String notes = "";
	private String folder = "";
	private volatile StepStatus status = StepStatus.UNKNOWN;
	private final AtomicInteger activeTasks = new AtomicInteger();

	private ImageSession(Path source, Matrix transform, RecordStatus mode, ImageResolution resolution, String name) {
		this.source = source;
		this.transform = transform;
		this.mode = mode;
		this.resolution = resolution;
		this.name = name;
		this.pages = listScenes(source);
	}

	/**
	 * @param source the scene source: the folder the image goes into, whose subfolders are the scenes
	 * @param transform the image's transform
	 * @param name the image's name
	 * @param reset whether to start anew though an image of that name was imported; otherwise the session is named
	 *            when one was
	 */
	public static ImageSession create(Path source, Matrix transform, RecordStatus mode, ImageResolution resolution,
			String name, boolean reset) {
		ImageSession session = new ImageSession(source, transform, mode, resolution, name);
		if (!reset && !CollectionUtil.isBlank(name)) {
			session.modelFile = ModelFile.read(session.modelPath());
		}
		ModelFile model = session.modelFile;
		if (model != null) {
			session.transform = model.getTransform();
			session.resolution = ImageResolution.valueOf(model.get(RESOLUTION));
			session.mode = RecordStatus.valueOf(model.get(MODE));
			session.notes = model.get(NOTES);
			session.folder = model.get(FOLDER);
			session.autoOrientation = Boolean.parseBoolean(model.get(AUTO_ORIENTATION));
			Page page = session.getPage();
			if (page != null) {
				Vector32 position = new Vector32();
				session.transform.transform(position);
				PageFactory.put(page, position);
			}
		}
		return session;
	}

	private static List<Page> listScenes(Path source) {
		List<Page> scenes = new ArrayList<>();
		if (source != null && Files.isDirectory(source)) {
			try (Stream<Path> entries = Files.list(source)) {
				entries.filter(Files::isDirectory).sorted().forEach(dir -> scenes.add(new Page(dir, null)));
			} catch (IOException e) {
				Log.logger.error(source + ": " + Log.stackTrace(e));
			}
		}
		return scenes;
	}

	/** Whether the image is supported: a panorama, twice as wide as it is high. */
	public static boolean isSupported(BufferedImage image) {
		return image != null && image.getWidth() == 2 * image.getHeight();
	}

	private Path modelPath() {
		return source.resolve(name + ModelFile.EXTENSION.getExtension());
	}

	private Path imagePath() {
		return source.resolve(ImageFormat.PNG.fileName(name, false));
	}

	/** Whether an image of this session's name was imported before the session started. */
	public boolean isNamed() {
		return modelFile != null;
	}

	/** The folder the image is imported into. */
	public Path getTarget() {
		return source;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Whether the name can name an image file: not blank and no path.
	 *
	 * @param force whether to take the name as the session's when it can
	 */
	public boolean checkName(boolean force, String name) {
		boolean valid = !CollectionUtil.isBlank(name) && name.indexOf('/') < 0 && name.indexOf('\\') < 0
				&& !name.equals(".") && !name.equals("..");
		if (valid && force) {
			this.name = name;
		}
		return valid;
	}

	public ImageResolution getResolution() {
		return resolution;
	}

	public void setResolution(ImageResolution resolution) {
		this.resolution = resolution;
	}

	public RecordStatus getMode() {
		return mode;
	}

	public void setMode(RecordStatus mode) {
		this.mode = mode;
	}

	public void setTransform(Matrix transform) {
		this.transform = transform;
	}

	public void setAutoOrientation(boolean autoOrientation) {
		this.autoOrientation = autoOrientation;
	}

	public ImageSession setNotes(String notes) {
		this.notes = notes;
		return this;
	}

	public ImageSession setFolder(String folder) {
		this.folder = folder;
		return this;
	}

	/** The model file of the image imported before the session started; null for an image not imported yet. */
	public ModelFile getModelFile() {
		return modelFile;
	}

	/** The scene the image was imported into before the session started; null when there is none. */
	public Page getPage() {
		String scene = modelFile == null ? null : modelFile.get(SCENE);
		for (Page page : pages) {
			if (page.getPath(false).toString().equals(scene)) {
				return page;
			}
		}
		return null;
	}

	/** The scenes of the source, by folder name. */
	public List<Page> getPages() {
		return pages;
	}

	/** Same as {@link #getPages()}. */
	public List<Page> getSceneList() {
		return pages;
	}

	/** How the last import ended. */
	public StepStatus getStatus() {
		return status;
	}

	/** The number of conversions and imports under way. */
	public int getActiveTasks() {
		return activeTasks.get();
	}

	/** The image at the resolution: scaled down to its width, never enlarged. */
	private BufferedImage scaled(BufferedImage image) {
		if (image.getWidth() <= resolution.getWidth()) {
			return image;
		}
		int height = (int) Math.round((double) image.getHeight() * resolution.getWidth() / image.getWidth());
		return ImageUtils.scale(image, resolution.getWidth(), height);
	}

	/** Converts the imported image to the session's resolution (in the background). */
	public CompletableFuture<ConversionResult> convert() {
		activeTasks.incrementAndGet();
		return CompletableFuture.supplyAsync(() -> {
			try {
				BufferedImage image = ImageIO.read(imagePath().toFile());
				return image == null ? ConversionResult.of(StepStatus.UNKNOWN)
						: new ConversionResult(StepStatus.SUCCESS, scaled(image));
			} catch (IOException e) {
				Log.logger.error(imagePath() + ": " + Log.stackTrace(e));
				return ConversionResult.of(StepStatus.UNKNOWN);
			} finally {
				activeTasks.decrementAndGet();
			}
		});
	}

	/**
	 * Imports the result's image (if it has one) into the target folder at the session's resolution, and writes the
	 * model file beside it (in the background).
	 *
	 * @param file the file the image was read from, recorded in the model file; null for none
	 * @param scene the scene the image belongs to; null for none
	 * @param accept whether to import; otherwise nothing is done
	 * @param notifier hears of the import; null for the log
	 * @return the import under way; null when the name can name no file or the import is not accepted
	 */
	public CompletableFuture<Void> importImage(ConversionResult result, File file, Page scene, boolean accept,
			Notifier2 notifier) {
		status = StepStatus.UNKNOWN;
		if (!accept) {
			return null;
		}
		if (!checkName(true, name)) {
			report(notifier, true, String.valueOf(name));
			return null;
		}
		activeTasks.incrementAndGet();
		return CompletableFuture.runAsync(() -> {
			try {
				BufferedImage image = result == null ? null : result.getImage();
				if (image != null) {
					ImageIO.write(scaled(image), ImageFormat.PNG.formatName(), imagePath().toFile());
				}
				ModelFile model = new ModelFile(transform).set(RESOLUTION, resolution.name()).set(MODE, mode.name())
						.set(NOTES, notes).set(FOLDER, folder).set(AUTO_ORIENTATION, autoOrientation)
						.set(SOURCE, file == null ? "" : file.getPath());
				if (scene != null) {
					model.set(SCENE, scene.getPath(false));
					Vector32 position = new Vector32();
					transform.transform(position);
					PageFactory.put(scene, position);
				}
				model.write(modelPath());
				report(notifier, false, modelPath().toString());
				status = StepStatus.SUCCESS;
			} catch (IOException e) {
				report(notifier, true, modelPath() + ": " + Log.stackTrace(e));
			} finally {
				activeTasks.decrementAndGet();
			}
		});
	}

	private static void report(Notifier2 notifier, boolean error, String text) {
		if (notifier == null) {
			if (error) {
				Log.logger.error(text);
			} else {
				Log.logger.info(text);
			}
		} else if (error) {
			notifier.addError(text);
		} else {
			notifier.addLine(text);
		}
	}
}
