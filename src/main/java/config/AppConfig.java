package config;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.Defaults;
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

	private volatile boolean processing;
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

	/** Applies the stored settings of every feature again. */
	public void applyChanges() {
		beginApply();
		for (Feature feature : Feature.values()) {
			applySettings(Defaults.getInstance().getFor(feature), false);
		}
	}
}
