package unnamed;

import annotations.NonNull;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Path;
import java.util.Objects;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class SettingsManager {
	public static int minSaturation;
	public static int maxSaturation;

	public static int minContrastIndex;
	public static int maxContrastIndex;

	public static float brightnessLevel;
	public static float brightnessRaw;
	public static float gammaRaw;
	public static float contrastLevel;
	public static float gammaLevel;
	public static boolean advancedCamera;
	/** Whether the project configuration turns the managed settings on. */
	public static boolean active;
	@NonNull
	public static LengthUnit unitSystem;
	public static float yOffset;
	public static boolean hideCursor;
	public static boolean invertScroll;
	public static CameraMode cameraMode;
	public static boolean showMinimap;
	public static boolean debugOverlay;
	public static boolean forceReload;
	public static boolean preloadAssets;
	public static boolean compressTextures;
	public static boolean gpuSkinning;
	public static boolean shaderCacheEnabled;
	public static boolean hdrEnabled;
	public static boolean logFrames;
	public static boolean cacheOnLoad;
	public static boolean highResTextures;
	@NonNull
	public static QualityLevel getQuality() {
		return quality;
	}
	public static boolean setQuality(@NonNull QualityLevel newQuality) {
		quality = Objects.requireNonNull(newQuality, strings[95]);
		return true;
	}
	public static boolean autoDetectQuality;
	public static boolean showTooltips;
	public static boolean lensFlareEnabled;
	public static boolean depthOfFieldEnabled;
	public static boolean motionBlurEnabled;
	public static boolean bloomEnabled;
	public static boolean vsyncEnabled;
	public static boolean antialiasing;
	public static boolean reflectionsEnabled;
	public static boolean shadowsEnabled;
	public static boolean showHud;
	public static boolean smoothLighting;
	public static boolean verboseLogging;
	public static boolean useAlternateRange;
	public static boolean invertMouseY;
	public static boolean ambientOcclusionEnabled;
	public static boolean waterDetailEnabled;
	public static boolean particlesEnabled;
	public static boolean textureFilteringEnabled;
	public static boolean anisotropicFiltering;
	public static boolean cloudsEnabled;
	public static boolean foliageEnabled;
	public static boolean grassEnabled;
	public static boolean decalsEnabled;
	public static boolean fogEnabled;
	public static boolean haloEnabled;
	public static boolean mirrorsEnabled;
	public static boolean ribbonTrailsEnabled;
	public static boolean occlusionCulling;
	public static boolean lodEnabled;
	public static boolean lightShaftsEnabled;
	public static int maxCacheCount;
	public static int workerCount;
	public static int alternateMaxCacheCount;
	public static int maxQueueLength;

	public static int getMaxEntries() {
		if (useAlternateRange) {
			return alternateMaxCacheCount;
		}
		return maxCacheCount;
	}
	public static int getMaxBytes() {
		if (useAlternateRange) {
			return maxQueueLength;
		}
		return workerCount;
	}

	public static float indexToScale(int index) {
		return ((index * 2.0F) / 200);
	}
	public static int scaleToIndex(float scale) {
		return Math.round(scale * 200.0F / 2.0F);
	}

	public static float indexToGamma(int index) {
		float result = 1.0F + index / 100F;
		return (result == 0) ? 0.001F : result;
	}
	public static int gammaToIndex(float gamma) {
		return Math.round(100.0F * (gamma - 1.0F) / 1.0F);
	}

	public static float indexToContrast(int uncorrectedIndex) {
		if (uncorrectedIndex >= 100) return 5.0F;
		else if (uncorrectedIndex <= -100) return 0.0F;
		else if (uncorrectedIndex == 0) return 1.0F;
		else if (uncorrectedIndex < 0) return 1.0F + (uncorrectedIndex / 100F);
		else return 1.0F + 4.0F * (uncorrectedIndex / 100F);
	}
	public static int contrastToIndex(float contrast) {
		if (contrast >= 5.0F) return 100;
		else if (contrast <= 0.0F) return -100;
		else if (contrast < 1.0F) return Math.round(100.0F * (contrast - 1.0F));
		else return Math.round(100.0F * (contrast - 1.0F) / 4.0F);
	}

	@NonNull
	private static QualityLevel quality;
	public static boolean isNoneQuality() {
		return getQuality().matches(QualityLevel.NONE);
	}

	@Deprecated public static void setMediumQualityEnabled(boolean value) {
		setQuality(value ? QualityLevel.MEDIUM : QualityLevel.HIGH);
	}
	@Deprecated public static void setHighQualityEnabled(boolean value) {
		setQuality(value ? QualityLevel.HIGH : QualityLevel.NONE);
	}

	public static boolean isOriginalMode() {
		if (getQuality().getSourceVariant() == ImageVariant.ORIG) {
			return true;
		}
		return false;
	}

	public static boolean isZMode() {
		if (getQuality().getDisplayVariant() == ImageVariant.Z) {
			return true;
		}
		return false;
	}

	public static int timeoutMs;
	private PropertyMap store = new PropertyMap();
	private boolean fileFound = false;
	private boolean dirty = false;
	public static float aspectRatio;
	public static float cameraFov;
	public static boolean showGrid;
	public static final String fileName;
	private static final String[] strings;
	public SettingsManager(App client) {
		storeSettings(client);
	}
	public void storeSettings(App client) {
		String[] s = strings;
		store.put(s[23], "");
		store.put(s[39], String.valueOf(SettingsManager.verboseLogging));
		store.put(s[68], String.valueOf(SettingsManager.showTooltips));
		store.put(s[65], String.valueOf(SettingsManager.cacheOnLoad));
		store.put(s[158], String.valueOf(SettingsManager.highResTextures));
		store.put(s[30], String.valueOf(SettingsManager.shadowsEnabled));
		store.put(s[93], String.valueOf(SettingsManager.reflectionsEnabled));
		store.put(s[61], String.valueOf(SettingsManager.antialiasing));
		store.put(s[112], String.valueOf(SettingsManager.vsyncEnabled));
		store.put(s[3], String.valueOf(SettingsManager.bloomEnabled));
		store.put(s[47], String.valueOf(SettingsManager.motionBlurEnabled));
		store.put(s[26], String.valueOf(SettingsManager.depthOfFieldEnabled));
		store.put(s[137], String.valueOf(SettingsManager.lensFlareEnabled));
		int[] flags = Settings2.getErrorState();
		store.put(s[35], String.valueOf(SettingsManager.logFrames));
		store.put(s[110], String.valueOf(SettingsManager.ambientOcclusionEnabled));
		store.put(s[159], String.valueOf(SettingsManager.waterDetailEnabled));
		store.put(s[155], String.valueOf(SettingsManager.particlesEnabled));
		store.put(s[11], String.valueOf(SettingsManager.textureFilteringEnabled));
		store.put(s[53], String.valueOf(SettingsManager.anisotropicFiltering));
		store.put(s[12], String.valueOf(SettingsManager.cloudsEnabled));
		store.put(s[183], String.valueOf(SettingsManager.foliageEnabled));
		store.put(s[59], String.valueOf(SettingsManager.grassEnabled));
		store.put(s[193], String.valueOf(SettingsManager.decalsEnabled));
		store.put(s[171], String.valueOf(SettingsManager.fogEnabled));
		store.put(s[138], String.valueOf(SettingsManager.haloEnabled));
		store.put(s[132], String.valueOf(SettingsManager.mirrorsEnabled));
		store.put(s[182], String.valueOf(SettingsManager.ribbonTrailsEnabled));
		store.put(s[84], String.valueOf(SettingsManager.advancedCamera));
		store.put(s[14], String.valueOf(SettingsManager.shaderCacheEnabled));
		store.put(s[37], String.valueOf(SettingsManager.occlusionCulling));
		store.put(s[33], String.valueOf(SettingsManager.lodEnabled));
		store.put(s[161], String.valueOf(SettingsManager.lightShaftsEnabled));
		store.put(s[107], String.valueOf(SettingsManager.autoDetectQuality));
		store.put(s[1], String.valueOf(getQuality().name()));
		store.put(s[151], String.valueOf(SettingsManager.compressTextures));
		store.put(s[167], String.valueOf(SettingsManager.preloadAssets));
		store.put(s[71], String.valueOf(SettingsManager.gpuSkinning));
		store.put(s[44], String.valueOf(Rendering.level));
		store.put(s[83], String.valueOf(CameraSettings.getValue(false)));
		store.put(s[166], String.valueOf(CameraSettings.getValue(true)));
		store.put(s[63], String.valueOf(SettingsManager.maxCacheCount));
		store.put(s[140], String.valueOf(SettingsManager.workerCount));
		store.put(s[79], String.valueOf(SettingsManager.alternateMaxCacheCount));
		store.put(s[168], String.valueOf(SettingsManager.maxQueueLength));
		store.put(s[143], String.valueOf(SettingsManager.minSaturation));
		store.put(s[164], String.valueOf(SettingsManager.maxSaturation));
		store.put(s[76], String.valueOf(scaleToIndex(brightnessLevel)));
		store.put(s[192], String.valueOf(gammaToIndex(gammaLevel)));
		store.put(s[139], String.valueOf(SettingsManager.minContrastIndex));
		store.put(s[128], String.valueOf(SettingsManager.maxContrastIndex));
		store.put(s[133], String.valueOf(scaleToIndex(brightnessRaw)));
		store.put(s[103], String.valueOf(gammaToIndex(gammaRaw)));
		store.put(s[126], String.valueOf(gammaToIndex(contrastLevel)));
		store.put(s[165], Boolean.valueOf(SettingsManager.debugOverlay));
		store.put(s[149], String.valueOf(SettingsManager.forceReload));
		store.put(s[62], ColorSettings.palette);
		store.put(s[173], String.valueOf(SettingsManager.invertScroll));
		store.put(s[69], Double.valueOf(client.getPreferences().getDouble(s[111], 0.1D)));
		store.put(s[163], Double.valueOf(client.getPreferences().getDouble(s[70], 0.1D)));
		store.put(s[146], Double.valueOf(client.getPreferences().getDouble(s[123], 10.0D)));
		store.put(s[135], Double.valueOf(client.getPreferences().getDouble(s[81], 10.0D)));
		store.put(s[97], Integer.valueOf(Timing.interval));
		store.put(s[116], Float.valueOf(ZoomSettings.speed));
		store.put(s[181], Integer.valueOf(ZoomSettings.minLevel));
		store.put(s[156], Integer.valueOf(ZoomSettings.maxLevel));
		store.put(s[45], Integer.valueOf(BrushSettings.size));
		store.put(s[46], Integer.valueOf(ScrollSettings.speed));
		store.put(s[64], Boolean.valueOf(AudioSettings.enabled));
		store.put(s[40], String.valueOf(SettingsManager.showMinimap));
		store.put(s[82], String.valueOf(SettingsManager.hideCursor));
		store.put(s[129], String.valueOf(SettingsManager.yOffset));
		store.put(s[142], SettingsManager.unitSystem.name());
		if (flags == null)
			Config2.process(new Config2[4]);
	}
	public void loadSettings(App client) {
		int[] flags = Settings2.getErrorState();
		String line = null;
		int lineNumber = 0;
		Path dirPath = AppContext.getInstance().getBaseDir();
		Path settingsPath = dirPath.resolve(strings[17]);
		try {
			File settingsFile;
			boolean exists;
			fileFound = false;
			settingsFile = settingsPath.toFile();
			exists = settingsFile.exists();
			if (exists) {
				fileFound = true;
				if (AppLog.logger != null) {
					AppLog.logger.info(strings[127] + settingsPath);
					if (flags == null) {
						System.out.println(strings[190] + settingsPath);
					}
				} else {
					System.out.println(strings[190] + settingsPath);
				}
				readFileText(settingsFile);
			}
			if (!exists || flags == null) {
				if (AppLog.logger != null) {
					AppLog.logger.error(strings[56] + settingsPath);
					if (flags == null) {
						System.out.println(strings[15] + settingsPath);
					}
				} else {
					System.out.println(strings[15] + settingsPath);
				}
			}
			// every location is checked; later files override earlier ones
			dirPath = AppContext3.getInstance().getEnvironment().getInstallDir();
			String filename = strings[6];
			settingsPath = dirPath.resolve(filename);
			AppLog.logger.info(strings[113] + settingsPath);
			settingsFile = settingsPath.toFile();
			exists = settingsFile.exists();
			if (exists) {
				fileFound = true;
				if (AppLog.logger != null) {
					AppLog.logger.info(strings[73] + settingsPath);
					if (flags == null) {
						System.out.println(strings[38] + settingsPath);
					}
				} else {
					System.out.println(strings[38] + settingsPath);
				}
				readFileText(settingsFile);
			}
			if (!exists || flags == null) {
				if (AppLog.logger != null) {
					AppLog.logger.warn(strings[178] + settingsPath);
					if (flags == null) {
						System.out.println(strings[169] + settingsPath);
					}
				} else {
					System.out.println(strings[169] + settingsPath);
				}
			}
			dirPath = AppContext.getInstance().getUserDir();
			filename = strings[6];
			settingsPath = dirPath.resolve(filename);
			AppLog.logger.info(strings[125] + settingsPath);
			settingsFile = settingsPath.toFile();
			exists = settingsFile.exists();
			if (exists) {
				fileFound = true;
				if (AppLog.logger != null) {
					AppLog.logger.info(strings[177] + settingsPath);
					if (flags == null) {
						System.out.println(strings[66] + settingsPath);
					}
				} else {
					System.out.println(strings[66] + settingsPath);
				}
				readFileText(settingsFile);
			}
			if (!exists || flags == null) {
				if (AppLog.logger != null) {
					AppLog.logger.warn(strings[67] + settingsPath);
					if (flags == null) {
						System.out.println(strings[124] + settingsPath);
					}
				} else {
					System.out.println(strings[124] + settingsPath);
				}
			}
			// === Quality parsing ===
			String qualityName = CollectionUtil.cast(store.get(strings[13]), String.class, false);
			if (qualityName != null) {
				QualityLevel parsedQuality = CollectionUtil.parseEnum(QualityLevel.class, qualityName, QualityLevel.MEDIUM);
				setQuality(parsedQuality);
			}
			if (qualityName == null || flags == null) {
				AppLog.logger.warn(strings[104]);
				boolean hasMedium = Boolean.parseBoolean((String)
					store.get(strings[96]));
				boolean hasHigh = Boolean.parseBoolean((String)
					store.get(strings[120]));
				setMediumQualityEnabled(hasMedium);
				setHighQualityEnabled(hasHigh);
				Object rawQuality = store.get(strings[7]);
				if (rawQuality instanceof String) {
					String legacyQuality = (String) rawQuality;
					AppLog.logger.error(strings[20] + legacyQuality);
				}
			}
			// === Boolean settings ===
			verboseLogging = Boolean.parseBoolean((String)
				store.get(strings[162]));
			showTooltips = Boolean.parseBoolean((String)
				store.get(strings[101]));
			cacheOnLoad = Boolean.parseBoolean((String)
				store.get(strings[157]));
			highResTextures = Boolean.parseBoolean((String)
				store.get(strings[109]));
			logFrames = Boolean.parseBoolean((String)
				store.get(strings[154]));
			verboseLogging = Boolean.parseBoolean((String)
				store.get(strings[39]));
			SettingsManager.shadowsEnabled = App.shadowsEnabled = Boolean.parseBoolean((String)
				store.get(strings[150]));
			SettingsManager.reflectionsEnabled = App.reflectionsEnabled = Boolean.parseBoolean((String)
				store.get(strings[188]));
			SettingsManager.antialiasing = App.antialiasing = Boolean.parseBoolean((String)
				store.get(strings[145]));
			SettingsManager.vsyncEnabled = App.vsyncEnabled = Boolean.parseBoolean((String)
				store.get(strings[28]));
			SettingsManager.bloomEnabled = App.bloomEnabled = Boolean.parseBoolean((String)
				store.get(strings[91]));
			SettingsManager.motionBlurEnabled = App.motionBlurEnabled = Boolean.parseBoolean((String)
				store.get(strings[41]));
			SettingsManager.depthOfFieldEnabled = App.depthOfFieldEnabled = Boolean.parseBoolean((String)
				store.get(strings[57]));
			App.lensFlareEnabled = true;
			SettingsManager.lensFlareEnabled = true;
			SettingsManager.ambientOcclusionEnabled = App.ambientOcclusionEnabled = Boolean.parseBoolean((String)
				store.get(strings[87]));
			SettingsManager.waterDetailEnabled = App.waterDetailEnabled = Boolean.parseBoolean((String)
				store.get(strings[130]));
			SettingsManager.particlesEnabled = App.particlesEnabled = Boolean.parseBoolean((String)
				store.get(strings[48]));
			SettingsManager.textureFilteringEnabled = App.textureFilteringEnabled = Boolean.parseBoolean((String)
				store.get(strings[170]));
			SettingsManager.anisotropicFiltering = App.anisotropicFiltering = Boolean.parseBoolean((String)
				store.get(strings[118]));
			SettingsManager.cloudsEnabled = App.cloudsEnabled = Boolean.parseBoolean((String)
				store.get(strings[52]));
			SettingsManager.foliageEnabled = App.foliageEnabled = Boolean.parseBoolean((String)
				store.get(strings[9]));
			SettingsManager.grassEnabled = App.grassEnabled = Boolean.parseBoolean((String)
				store.get(strings[19]));
			SettingsManager.decalsEnabled = App.decalsEnabled = Boolean.parseBoolean((String)
				store.get(strings[102]));
			SettingsManager.fogEnabled = App.fogEnabled = Boolean.parseBoolean((String)
				store.get(strings[194]));
			SettingsManager.haloEnabled = App.haloEnabled = Boolean.parseBoolean((String)
				store.get(strings[117]));
			SettingsManager.mirrorsEnabled = App.mirrorsEnabled = Boolean.parseBoolean((String)
				store.get(strings[148]));
			SettingsManager.ribbonTrailsEnabled = App.ribbonTrailsEnabled = Boolean.parseBoolean((String)
				store.get(strings[152]));
			SettingsManager.advancedCamera = Rendering.enabled = Boolean.parseBoolean((String)
				store.get(strings[78]));
			SettingsManager.shaderCacheEnabled = Boolean.parseBoolean((String)
				store.get(strings[105]));
			SettingsManager.occlusionCulling = Boolean.parseBoolean((String)
				store.get(strings[4]));
			SettingsManager.lodEnabled = Boolean.parseBoolean((String)
				store.get(strings[58]));
			SettingsManager.lightShaftsEnabled = Boolean.parseBoolean((String)
				store.get(strings[77]));
			SettingsManager.debugOverlay = Boolean.parseBoolean((String)
				store.get(strings[196]));
			if (store.containsKey(strings[149])) {
				SettingsManager.forceReload = Boolean.parseBoolean((String)
					store.get(strings[149]));
			}
			SettingsManager.autoDetectQuality = Boolean.parseBoolean((String)
				store.get(strings[18]));
			SettingsManager.compressTextures = Boolean.parseBoolean(store.getString(strings[16], strings[34]));
			SettingsManager.preloadAssets = Boolean.parseBoolean(store.getString(strings[187], strings[119]));
			SettingsManager.gpuSkinning = Boolean.parseBoolean(store.getString(strings[160], strings[119]));
			SettingsManager.maxCacheCount = Integer.parseInt(store.getString(strings[115], String.valueOf(maxCacheCount)));
			SettingsManager.workerCount = Integer.parseInt(store.getString(strings[50], String.valueOf(workerCount)));
			SettingsManager.alternateMaxCacheCount = Integer.parseInt(store.getString(strings[172], String.valueOf(alternateMaxCacheCount)));
			SettingsManager.maxQueueLength = Integer.parseInt(store.getString(strings[147], String.valueOf(maxQueueLength)));
			Rendering.level = Integer.parseInt((String) store.get(strings[134]));
			CameraSettings.setValue(false, Integer.parseInt((String) store.get(strings[174])));
			CameraSettings.setValue(true, Integer.parseInt((String) store.get(strings[106])));
			String cameraModeName = store.getString(strings[24], (String) null);
			if (cameraModeName != null) {
				CameraMode parsedCameraMode = CameraMode.valueOf(cameraModeName);
				AppLog.logger.warn(CollectionUtil.format(strings[186], new Object[] { cameraModeName }));
				if (Platform2.isSupported() && parsedCameraMode != CameraMode.NOP) {
					AppLog.logger.info(strings[10]);
					SettingsManager.cameraMode = parsedCameraMode;
					if (flags == null) {
						AppLog.logger.info(strings[2]);
						SettingsManager.cameraMode = CameraMode.LOOKAT;
					}
				} else {
					AppLog.logger.info(strings[2]);
					SettingsManager.cameraMode = CameraMode.LOOKAT;
				}
			}
			ColorSettings.palette = store.getString(strings[25], ColorSettings.palette);
			SettingsManager.invertScroll = Boolean.parseBoolean((String)
				store.get(strings[88]));
			// === Saturation / Brightness / Gamma / Contrast ===
			SettingsManager.minSaturation = Integer.parseInt((String)
				store.get(strings[32]));
			SettingsManager.maxSaturation = Integer.parseInt((String)
				store.get(strings[122]));
			int tempBrightness = Integer.parseInt((String)
				store.get(strings[175]));
			int tempGamma = Integer.parseInt((String)
				store.get(strings[184]));
			brightnessLevel = indexToScale(tempBrightness);
			gammaLevel = indexToGamma(tempGamma);
			SettingsManager.minContrastIndex = Integer.parseInt((String)
				store.get(strings[131]));
			SettingsManager.maxContrastIndex = Integer.parseInt((String)
				store.get(strings[42]));
			int rawBrightness = Integer.parseInt((String)
				store.get(strings[141]));
			int rawGamma = Integer.parseInt((String)
				store.get(strings[49]));
			int rawContrast = Integer.parseInt((String)
				store.get(strings[94]));
			brightnessRaw = indexToScale(rawBrightness);
			gammaRaw = indexToGamma(rawGamma);
			contrastLevel = indexToContrast(rawContrast);
			// === Remember loaded values for restoreDefaults ===
			defaultInts[0] = minSaturation;
			defaultInts[1] = maxSaturation;
			defaultInts[2] = minContrastIndex;
			defaultInts[3] = maxContrastIndex;
			defaultFloats[0] = brightnessRaw;
			defaultFloats[1] = gammaRaw;
			defaultFloats[2] = contrastLevel;
			defaultPairs[0] = brightnessLevel;
			defaultPairs[1] = gammaLevel;
			// === Client settings ===
			client.setRangeX(store.getDouble(strings[21], 10.0D), false);
			client.setRangeY(store.getDouble(strings[60], 10.0D), false);
			client.setStepX(store.getDouble(strings[75], 0.1D), false);
			client.setStepY(store.getDouble(strings[108], 0.1D), false);
			// === Subsystem configs ===
			Timing.interval = store.getInt(strings[185], Timing.interval);
			ZoomSettings.speed = store.getFloat(strings[22], ZoomSettings.speed);
			ZoomSettings.minLevel = store.getInt(strings[85], ZoomSettings.minLevel);
			ZoomSettings.maxLevel = store.getInt(strings[191], ZoomSettings.maxLevel);
			BrushSettings.size = store.getInt(strings[98], BrushSettings.size);
			ScrollSettings.speed = store.getInt(strings[54], ScrollSettings.speed);
			AudioSettings.enabled = store.getBoolean(strings[189], AudioSettings.enabled);
			// === Feature flags ===
			SettingsManager.showMinimap = store.getBoolean(strings[153], SettingsManager.showMinimap);
			SettingsManager.hideCursor = Boolean.parseBoolean((String)
				store.get(strings[180]));
			SettingsManager.yOffset = Numbers.parse(store.getString(strings[86], "")).floatValue();
			SettingsManager.unitSystem = CollectionUtil.parseEnum(
				LengthUnit.class,
				store.getString(strings[29], strings[27]),
				LengthUnit.METRE
			);
			PipeSettings.PIPE_DIAM.setUnit(unitSystem, false);
			// === Render tuning ===
			SettingsManager.timeoutMs = store.getInt(strings[100], SettingsManager.timeoutMs);
			SettingsManager.aspectRatio = store.getFloat(strings[43], SettingsManager.aspectRatio);
			SettingsManager.cameraFov = store.getFloat(strings[80], SettingsManager.cameraFov);
			SettingsManager.showGrid = store.getBoolean(strings[5], false);
		} catch (Exception e) {
			String message = Messages.translate(strings[31], new Object[0]) + settingsPath + "\n"
				+ strings[99] + lineNumber + strings[195] + line;
			String title = Messages.translate(strings[179], new Object[0]);
			JFrame frame = null;
			if (App.getCurrent() != null) {
				frame = App.getCurrent().getFrame();
			}
			JOptionPane.showMessageDialog(frame, message, title, JOptionPane.ERROR_MESSAGE);
			if (AppLog.logger != null) {
				AppLog.logger.error(strings[55] + settingsPath + strings[92] + lineNumber + strings[51] + line);
				AppLog.logger.error(AppLog.stackTrace(e));
			}
		}
		AppLog.logger.info(strings[136]);
		AppLog.logger.info(strings[74]);
		Object[] keys;
		for (int k = 0, keyCount = (keys = store.keys()).length;;k++) {
			if ((k > 0 || flags != null) && k >= keyCount)
				break;
			Object obj = keys[k];
			AppLog.logger.info(String.format(strings[72], obj, store.get(obj)));
			if (obj.equals(strings[8])) {
				if (store.get(obj).equals(strings[119]))
					AppLog.logger.info(strings[144]);
			}
		}
	}
	public void saveSettings(App client) {
		Path dirPath = AppContext.getInstance().getUserDir();
		Path settingsFile = dirPath.resolve(strings[6]);
		try (FileWriter fr = new FileWriter(settingsFile.toFile());
			PrintWriter pw = new PrintWriter(fr)) {
		String delim = strings[114];
		pw.println(strings[146] + delim + client.getPreferences().getDouble(strings[36], 10.0D));
		pw.println(strings[135] + delim + client.getPreferences().getDouble(strings[89], 10.0D));
		pw.println(strings[163] + delim + client.getPreferences().getDouble(strings[176], 0.1D));
		pw.println(strings[69] + delim + client.getPreferences().getDouble(strings[90], 0.1D));
		pw.println(strings[40] + delim + client.getPreferences().getBoolean(strings[40], true));
		pw.close();
		}
		catch (IOException e) {
		AppLog.logger.error(strings[121] + AppLog.stackTrace(e));
		}
	}
	public static void restoreDefaults() {
		SettingsManager.minSaturation = defaultInts[0];
		SettingsManager.maxSaturation = defaultInts[1];
		SettingsManager.minContrastIndex = defaultInts[2];
		SettingsManager.maxContrastIndex = defaultInts[3];
		SettingsManager.brightnessRaw = defaultFloats[0];
		SettingsManager.gammaRaw = defaultFloats[1];
		SettingsManager.contrastLevel = defaultFloats[2];
		SettingsManager.brightnessLevel = defaultPairs[0];
		SettingsManager.gammaLevel = defaultPairs[1];
	}
	private String readFileText(File file) {
		return Numbers.readInto(file, store);
	}

	public static void adjustBrightness(boolean isPressed, boolean view0) {
		int[] flags = Settings2.getErrorState();
		int brightnessVal = 0;
		if (view0) {
			brightnessVal = scaleToIndex(brightnessRaw);
			if (flags == null)
				brightnessVal = scaleToIndex(brightnessLevel);
		} else {
			brightnessVal = scaleToIndex(brightnessLevel);
		}
		int deltaBrightness = brightnessVal;
		if (isPressed) {
			brightnessVal++;
			if (flags == null)
				brightnessVal--;
		} else {
			brightnessVal--;
		}
		if (brightnessVal < -100)
			brightnessVal = -100;
		if (brightnessVal > 100)
			brightnessVal = 100;
		if (view0) {
			brightnessRaw = indexToScale(brightnessVal);
			if (flags == null)
				brightnessLevel = indexToScale(brightnessVal);
		} else {
			brightnessLevel = indexToScale(brightnessVal);
		}
		deltaBrightness = brightnessVal - deltaBrightness;
		if (deltaBrightness != 0) {
			int gammaVal = 0;
			if (view0) {
				gammaVal = gammaToIndex(gammaRaw);
			} else {
				gammaVal = gammaToIndex(gammaLevel);
			}
			gammaVal += deltaBrightness;
			if (gammaVal < -100)
				gammaVal = -100;
			if (gammaVal > 100)
				gammaVal = 100;
			if (gammaVal == 0)
				gammaVal = deltaBrightness;
			if (view0) {
				gammaRaw = indexToGamma(gammaVal);
				if (flags != null)
					return;
			}
			gammaLevel = indexToGamma(gammaVal);
		}
	}
	public static void adjustContrast(boolean startPressed) {
		int[] flags = Settings2.getErrorState();
		int contrastVal = contrastToIndex(contrastLevel);
		if (startPressed) {
			contrastVal += 3;
			if (flags == null)
				contrastVal -= 3;
		} else {
			contrastVal -= 3;
		}
		if (contrastVal > 100)
			contrastVal = 100;
		if (contrastVal < -100)
			contrastVal = -100;
		contrastLevel = indexToContrast(contrastVal);
	}

	// reverses the per-character XOR applied to the string table
	private static String decode(String chunk, int key) {
		char[] chars = chunk.toCharArray();
		int index = 0;
		do {
			int mask;
			switch (index % 7) {
			case 0:
				mask = 20;
				break;
			case 1:
				mask = 13;
				break;
			case 2:
				mask = 36;
				break;
			case 3:
				mask = 101;
				break;
			case 4:
				mask = 126;
				break;
			case 5:
				mask = 49;
				break;
			default:
				mask = 72;
				break;
			}
			chars[index] = (char) (chars[index] ^ (key ^ mask));
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}

	private static final int[] defaultInts;
	private static final float[] defaultFloats;
	private static final float[] defaultPairs;

	public static boolean lightningEnabled;
	public static final boolean DEBUG = false;

	public static final float MIN_SCALE_FACTOR = 2.0F;
	public static final float MAX_SCALE_FACTOR = 5.0F;
	private static final int BRIGHTNESS_STEP = 1;
	private static final int CONTRAST_STEP = 3;

	static {
		// each block holds length-prefixed chunks, decoded with its own key
		String[] decoded = new String[197];
		java.util.Arrays.fill(decoded, "");
		int count = 0;
		String data = "";
		int dataLength = data.length();
		char chunkLength = ' ';
		int pos = -1;
		while (dataLength > 0) {
			pos++;
			decoded[count++] = decode(data.substring(pos, pos + chunkLength), 15);
			if ((pos += chunkLength) >= dataLength)
				break;
			chunkLength = data.charAt(pos);
		}
		data = "";
		dataLength = data.length();
		chunkLength = '\u0002';
		pos = -1;
		while (dataLength > 0) {
			pos++;
			decoded[count++] = decode(data.substring(pos, pos + chunkLength), 86);
			if ((pos += chunkLength) >= dataLength)
				break;
			chunkLength = data.charAt(pos);
		}
		strings = decoded;
		fileName = strings[6];
		useAlternateRange = false;
		verboseLogging = false;
		hdrEnabled = false;
		invertMouseY = false;
		showHud = true;
		shadowsEnabled = App.shadowsEnabled;
		reflectionsEnabled = App.reflectionsEnabled;
		antialiasing = App.antialiasing;
		vsyncEnabled = App.vsyncEnabled;
		bloomEnabled = App.bloomEnabled;
		motionBlurEnabled = App.motionBlurEnabled;
		depthOfFieldEnabled = App.depthOfFieldEnabled;
		lensFlareEnabled = App.lensFlareEnabled;
		ambientOcclusionEnabled = App.ambientOcclusionEnabled;
		waterDetailEnabled = App.waterDetailEnabled;
		particlesEnabled = App.particlesEnabled;
		textureFilteringEnabled = App.textureFilteringEnabled;
		anisotropicFiltering = App.anisotropicFiltering;
		cloudsEnabled = App.cloudsEnabled;
		foliageEnabled = App.foliageEnabled;
		grassEnabled = App.grassEnabled;
		decalsEnabled = App.decalsEnabled;
		mirrorsEnabled = App.mirrorsEnabled;
		ribbonTrailsEnabled = App.ribbonTrailsEnabled;
		fogEnabled = App.fogEnabled;
		haloEnabled = App.haloEnabled;
		showTooltips = true;
		autoDetectQuality = true;
		highResTextures = true;
		quality = QualityLevel.HIGH;
		cacheOnLoad = true;
		logFrames = true;
		advancedCamera = Rendering.enabled;
		smoothLighting = true;
		shaderCacheEnabled = false;
		compressTextures = true;
		preloadAssets = true;
		gpuSkinning = true;
		occlusionCulling = false;
		lodEnabled = false;
		lightShaftsEnabled = true;
		maxCacheCount = 50;
		workerCount = 12;
		alternateMaxCacheCount = 100;
		maxQueueLength = 20;
		debugOverlay = false;
		forceReload = false;
		showMinimap = true;
		invertScroll = true;
		hideCursor = false;
		yOffset = 0.0F;
		unitSystem = LengthUnit.METRE;
		minSaturation = 0;
		maxSaturation = 255;
		minContrastIndex = 0;
		maxContrastIndex = 255;
		brightnessRaw = 0.0F;
		brightnessLevel = 0.0F;
		gammaRaw = 1.0F;
		gammaLevel = 1.0F;
		contrastLevel = 1.0F;
		cameraMode = CameraMode.LOOKAT;
		defaultInts = new int[] {
			SettingsManager.minSaturation,
			SettingsManager.maxSaturation,
			SettingsManager.minContrastIndex,
			SettingsManager.maxContrastIndex
		};
		defaultFloats = new float[] {
			SettingsManager.brightnessRaw,
			SettingsManager.gammaRaw,
			SettingsManager.contrastLevel
		};
		defaultPairs = new float[] {
			SettingsManager.brightnessLevel,
			SettingsManager.gammaLevel
		};
		lightningEnabled = false;
		timeoutMs = 500;
		aspectRatio = 1.6F;
		cameraFov = 25.0F;
		showGrid = false;
	}
}
