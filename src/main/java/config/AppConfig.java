package config;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

import com.jogamp.opencl.CLMemory;

import core.Project;
import gpu.GpuBuffer;
import gpu.GpuContext;
import gpu.GpuDataType;

import java.nio.FloatBuffer;

import java.awt.image.BufferedImage;

import app.cache.Frame2;
import app.cache.ScaleMode;
import unnamed.App3;
import unnamed.ImageFormat;
import unnamed.ImageUtils;
import unnamed.MaskRenderer;
import unnamed.SimpleLogger;
import unnamed.Bindings;
import unnamed.Database;
import unnamed.Layer;
import unnamed.Link;
import unnamed.Tag;
import unnamed.DataDirectories;
import unnamed.Defaults;
import unnamed.Log;
import unnamed.PublishResult;
import unnamed.ImageVariant;
import unnamed.Messages;

/**
 * The render configuration of the running application: the applied feature
 * settings, the state of an apply run and the image variant in use.
 */
public class AppConfig {
	/** Whether the configuration may only be read (no offsets are edited). */
	public static boolean readOnly = false;

	private static AppConfig instance;
	/** Whether the project configuration makes this the main installation. */
	private static boolean enabled;

	private static final String OUTPUT_FOLDER = "output";

	private volatile boolean processing;
	private Project currentProject;
	private volatile CompletableFuture<PublishResult> run;
	private volatile boolean stopping;
	private volatile boolean suspended;
	private volatile boolean modified;
	private Path publishDirectory;
	private volatile boolean persistent = true;
	private ImageVariant imageVariant = ImageVariant.ORIG;
	private final List<Float> sampleTimes = new ArrayList<>();
	private volatile boolean aborted;
	private int passCount;
	private GpuBuffer<FloatBuffer> cornerBuffer;
	private GpuBuffer<FloatBuffer> indexBuffer;
	private GpuBuffer<FloatBuffer> pointBuffer;
	private GpuBuffer<FloatBuffer> widthBuffer;
	private GpuBuffer<FloatBuffer> depthBuffer;
	private final List<Layer> layers = new ArrayList<>();
	private final List<Link> links = new ArrayList<>();

	public static void setEnabled(boolean enabled) {
		AppConfig.enabled = enabled;
	}

	public static synchronized AppConfig getInstance() {
		if (instance == null) {
			instance = new AppConfig();
		}
		return instance;
	}

	/** The info text shown for an image variant. */
	public static String getInfoText(ImageVariant variant) {
		return variant == null ? null : Messages.get(variant.name());
	}

	public ImageVariant getImageVariant() {
		return imageVariant;
	}

	/** Whether applied settings are also stored for the next run. */
	public boolean isPersistent() {
		return persistent;
	}

	/** The sample times (seconds) of {@code source} (all when null) taken {@code rate} times a second. */
	public List<Float> getSamples(Object source, float rate) {
		List<Float> samples = new ArrayList<>();
		float last = sampleTimes.isEmpty() ? 0f : sampleTimes.get(sampleTimes.size() - 1);
		for (float t = 0f; rate > 0f && t < last; t += 1f / rate) {
			samples.add(t);
		}
		return samples;
	}

	public boolean isProcessing() {
		return processing;
	}

	/** Marks the start of an apply run: the dialogs can't be cancelled until it ends. */
	public void beginApply() {
		processing = true;
	}

	/** Stops a running apply, and the render run. */
	public void abort() {
		processing = false;
		aborted = true;
	}

	/** Whether the render run was stopped since the last build started. */
	public boolean isAborted() {
		return aborted;
	}

	/** The demo feature of the current project; null without one. */
	public Feature getFeature() {
		return currentProject == null ? null : currentProject.getFeature();
	}

	/** The render settings of a feature: the high-quality flatten renders pixels twice as fine. */
	public Tag getTag(Feature feature) {
		return new Tag(feature == Feature.DEMO_HQ_FLATTEN ? 2 : 1);
	}

	/** Whether the feature can be rendered: every one but {@link Feature#DISABLED}. */
	public boolean prepareFeature(Feature feature) {
		return feature != Feature.DISABLED;
	}

	/** Whether {@link #prepare} made the render buffers. */
	public boolean prepareBuffers() {
		return depthBuffer != null;
	}

	/**
	 * Makes the render buffers of the pages for {@code passCount} passes: the eight corners (x, y, z, w) of the
	 * bounds, 33 indices per element and layer, and a point, a width and a depth per page entry.
	 *
	 * @return false without OpenCL
	 */
	public boolean prepare(Database database, Object filter, int passCount) {
		GpuContext context = GpuContext.getInstance();
		if (context == null) {
			return false;
		}
		int entries = (int) Math.max(1, database.countEntries());
		int indices = Math.max(1, App3.getInstance().getElements().size() * layers.size() * 33);
		cornerBuffer = context.createFloatBuffer(8, GpuDataType.CL_FLOAT, 4, CLMemory.Mem.READ_ONLY);
		indexBuffer = context.createFloatBuffer(indices, GpuDataType.CL_FLOAT, 1, CLMemory.Mem.READ_ONLY);
		pointBuffer = context.createFloatBuffer(entries, GpuDataType.CL_FLOAT, 4, CLMemory.Mem.READ_ONLY);
		widthBuffer = context.createFloatBuffer(entries, GpuDataType.CL_FLOAT, 1, CLMemory.Mem.READ_ONLY);
		depthBuffer = context.createFloatBuffer(entries, GpuDataType.CL_FLOAT, 1, CLMemory.Mem.READ_WRITE);
		this.passCount = passCount;
		return true;
	}

	public int getPassCount() {
		return passCount;
	}

	public GpuBuffer<FloatBuffer> getCornerBuffer() {
		return cornerBuffer;
	}

	public GpuBuffer<FloatBuffer> getIndexBuffer() {
		return indexBuffer;
	}

	public GpuBuffer<FloatBuffer> getPointBuffer() {
		return pointBuffer;
	}

	public GpuBuffer<FloatBuffer> getWidthBuffer() {
		return widthBuffer;
	}

	public GpuBuffer<FloatBuffer> getDepthBuffer() {
		return depthBuffer;
	}

	/** The view layers rendered. */
	public List<Layer> getLayers() {
		return layers;
	}

	/** The links of the render run to the project's items. */
	public List<Link> getLinks() {
		return links;
	}

	/** Makes {@code settings} the settings of their feature, and ends an apply run. */
	public void applySettings(RenderSettings settings, boolean saveToFile) {
		Defaults.getInstance().putFor(settings, saveToFile);
		processing = false;
	}

	/** The drives of this machine that hold shortcuts to the application's folders. */
	public List<File> getShortcutDrives() {
		return Arrays.asList(File.listRoots());
	}

	/** The project open in the application; null while none is. */
	public Project getCurrentProject() {
		return currentProject;
	}

	/** Makes {@code project} the one open in the application. */
	public void setCurrentProject(Project project) {
		currentProject = project;
	}

	/** Closes the projects' open documents, saving the projects first when asked. */
	public void closeProjects(List<Project> projects, boolean save) {
		for (Project project : projects) {
			if (save && project != null) {
				project.save();
			}
		}
	}

	/** The configuration changed since it was last applied. */
	public void markModified() {
		modified = true;
	}

	/** Whether the automatic refreshes of the views are held back. */
	public boolean isSuspended() {
		return suspended;
	}

	public void setSuspended(boolean suspended) {
		this.suspended = suspended;
	}

	/** Shows the applied configuration in every window. */
	public void refresh() {
		modified = false;
		Bindings.refresh();
	}

	/** The items a build takes: the files of the current project. */
	public Set<Path> getSelectedItems() {
		return currentProject == null ? new LinkedHashSet<>() : new LinkedHashSet<>(currentProject.getFiles());
	}

	/** The folder a build writes the current project's output into. */
	public Path getOutputDirectory() {
		return DataDirectories.root.resolve(OUTPUT_FOLDER);
	}

	/** Sets the folder the last output was published to. */
	public void setPublishDirectory(Path publishDirectory) {
		this.publishDirectory = publishDirectory;
	}

	/**
	 * Builds the current project on a thread of its own: copies its items (all selected ones when null) into the
	 * output folder; with a demo feature, its images are rendered there through the {@link MaskRenderer}.
	 *
	 * @return the result: {@link PublishResult#UNPREPARED} without a current project,
	 *         {@link PublishResult#EXCEPTION} when a file can't be copied, or how a render failed
	 */
	public synchronized CompletableFuture<PublishResult> build(Set<?> items) {
		Set<?> sources = items == null ? getSelectedItems() : items;
		run = CompletableFuture.supplyAsync(() -> {
			if (currentProject == null) {
				return PublishResult.UNPREPARED;
			}
			aborted = false;
			try {
				Path output = getOutputDirectory();
				Files.createDirectories(output);
				for (Object item : sources) {
					Path source = (Path) item;
					Files.copy(source, output.resolve(source.getFileName()), StandardCopyOption.REPLACE_EXISTING);
					BufferedImage image = ImageUtils.readImage(source);
					if (image != null && getFeature() != Feature.DISABLED) {
						PublishResult rendered = new MaskRenderer().render(Frame2.create(image, ScaleMode.NORMAL),
								new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_ARGB),
								SimpleLogger.INSTANCE);
						if (rendered != PublishResult.SUCCESS) {
							return rendered;
						}
						ImageUtils.write(image, output.resolve(source.getFileName()).toFile(), ImageFormat.PNG);
					}
				}
				return PublishResult.SUCCESS;
			} catch (IOException e) {
				Log.logger.error("The project can't be built: " + e);
				return PublishResult.EXCEPTION;
			}
		});
		return run;
	}

	/** Whether a build runs. */
	public boolean isRunning() {
		CompletableFuture<PublishResult> current = run;
		return current != null && !current.isDone();
	}

	/** Whether a build is being stopped. */
	public boolean isStopping() {
		return stopping;
	}

	/** Cancels a running build. */
	public void cancelRun() {
		CompletableFuture<PublishResult> current = run;
		if (current != null) {
			current.cancel(true);
		}
	}

	/**
	 * Starts stopping a running build.
	 *
	 * @param cancel whether it is cancelled rather than left to end
	 * @param source who stops it
	 */
	public void stopRun(boolean wait, boolean cancel, Component source) {
		stopping = true;
		if (cancel) {
			cancelRun();
		}
		if (wait) {
			awaitStop();
		}
	}

	/** Waits until the running build has ended. */
	public void awaitStop() {
		CompletableFuture<PublishResult> current = run;
		try {
			if (current != null && !current.isCancelled()) {
				current.join();
			}
		} catch (RuntimeException e) {
			Log.logger.debug(Log.stackTrace(e));
		} finally {
			stopping = false;
		}
	}

	/** Applies the stored settings of every feature again. */
	public void applyChanges() {
		beginApply();
		for (Feature feature : Feature.values()) {
			applySettings(Defaults.getInstance().getFor(feature), false);
		}
	}
}
