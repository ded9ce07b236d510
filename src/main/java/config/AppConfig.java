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

import core.Project;

import unnamed.Bindings;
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

	/** Stops a running apply. */
	public void abort() {
		processing = false;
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
	 * output folder.
	 *
	 * @return the result: {@link PublishResult#UNPREPARED} without a current project,
	 *         {@link PublishResult#EXCEPTION} when a file can't be copied
	 */
	public synchronized CompletableFuture<PublishResult> build(Set<?> items) {
		Set<?> sources = items == null ? getSelectedItems() : items;
		run = CompletableFuture.supplyAsync(() -> {
			if (currentProject == null) {
				return PublishResult.UNPREPARED;
			}
			try {
				Path output = getOutputDirectory();
				Files.createDirectories(output);
				for (Object item : sources) {
					Path source = (Path) item;
					Files.copy(source, output.resolve(source.getFileName()), StandardCopyOption.REPLACE_EXISTING);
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
