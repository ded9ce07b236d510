/*
 * Holds the program's numeric tuning parameters as shared static fields and moves them between
 * those fields, a key-value store and a plain-text settings file. The constructor fills the store
 * from the fields. Load reads up to three settings files into the store, parses each known key
 * back into its field, and then refreshes the squared and cosine values derived from those fields.
 * Save writes the fields back out in the format load reads, and the option-factory methods report,
 * check and change a small set of parameters for a settings UI, telling observers when a
 * constraint flag changes. It also keeps a registry from model format versions to loader classes,
 * and the static initializer must run first because the key table, the file name and that registry
 * all come from it.
 */
package unnamed;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.Observer;
import java.util.stream.Stream;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Every parameter is static, so all instances and all other classes share one set of values; an
 * instance adds only the store, the file flag and its own observers.
 */
public class Settings2 implements OptionFactory {
	/**
	 * Maps keys from the string table to values. populateStore puts boxed numbers here, with the
	 * two constraint flags as 1 or 0, while load casts each entry it parses to String.
	 */
	private PropertyMap store = new PropertyMap();
	// set when a settings file was found during load
	private boolean fileExists = false;

	private boolean initialized = false;

	/**
	 * Set once in the static initializer from the string table; save and the second and third
	 * lookups in load build their paths from it.
	 */
	public static final String fileName;

	public static final boolean DEBUG = false;

	// convert degrees to radians
	public static final double DEG_TO_RAD = 0.017453292519943295;
	// cosine of one degree
	public static final double COS_ONE_DEG = Math.cos(DEG_TO_RAD);

	// parameters that can be loaded from a settings file --------

	public static double minStep = 0.005;

	public static double growthFactor = 0.15;

	public static double fitRatio = 0.2;

	public static int maxIterations = 20;

	public static double convergenceTolerance = 0.0001;

	public static double radiusScale = 1.0;

	/**
	 * setValue keeps cylMinRadius below cylMaxRadius: a new maximum must exceed the current
	 * minimum, and a new minimum must stay under the current maximum.
	 */
	public static double cylMaxRadius = 2.0;

	public static double cylMinRadius = 0.02;

	/**
	 * Written to the file as 1 or 0; while false, visibilityOf disables the cylinder maximum and
	 * minimum radius options.
	 */
	public static boolean cylEnableRadiusConstraint = true;

	/**
	 * The sphere limits follow the same min-below-max rule in setValue as the cylinder limits.
	 */
	public static double sphereMaxRadius = 2.0;

	public static double sphereMinRadius = 0.02;

	/**
	 * Written to the file as 1 or 0; while false, visibilityOf disables the sphere maximum and
	 * minimum radius options.
	 */
	public static boolean sphereEnableRadiusConstraint = true;

	/**
	 * Neither load nor save touches this flag; only setValue's case 14 changes it.
	 */
	public static boolean acceptFitDist = false;

	public static int sampleCount = 5;

	public static double thickRatio = 0.2;

	public static int searchVolSize = 30;

	public static int searchHalfThickDefault = 30;

	public static double ratioToleranceAxis = 1.15;

	public static double ratioToleranceDeltaRadius = 2;

	public static double precisionLowQuality = 0.003;

	public static double precisionHighQuality = 0.100;

	public static int textureResolution = 500;

	public static final double LARGE_VALUE = 10;
	public static final double SMALL_STEP = 0.02;

	public static double deltaRadius = 0.005;
	/** Sample count of the slice fit (3 to 10), as the tuning tab sets it. */
	public static int count = 5;
	/** Fit rate (0.05 to 1). */
	public static float rate = 0.2f;
	/** Step factor (0.1 to 1). */
	public static float factor = 0.5f;
	/** Steps per fit (1 to 50). */
	public static int steps = 10;
	/** Pause between drawn fit steps, in seconds. */
	public static float vizSpeed = 0.002f;

	public static int maxSamples = 5000;

	public static int maxFitIterations = 1000;

	public static double fitTolerance = 0.01;

	/**
	 * Still read from and written to the file along with the other parameters.
	 */
	@Deprecated
	public static int displayPrecision = 5;

	/**
	 * load parses this with Float.parseFloat and widens the result to double, so a file value of
	 * 0.2 arrives as 0.20000000298023224.
	 */
	public static double pointSize = 0.2;

	// parameters of the pipe search (SliceBuilder, SegmentSplitter) -----

	/** Samples gathered before the slice fit is tried again. */
	public static int batchSize = 200;
	/** Width of the search box across the axis, in diameters of the expected pipe. */
	public static double diameterScale = 1.5;
	/** Greatest root mean square distance of the samples from a fitted cylinder. */
	public static double maxFitError = 0.01;
	/** Fits tried at most while a slice grows. */
	public static int maxSteps = 20;
	/** Least distance between the two ends of a plan. */
	public static double minDistance = 0.05;
	/** Least number of steps that a span is measured over. */
	public static int minWindow = 4;
	/** Fits tried after the best one before the slice stops growing. */
	public static int patience = 3;
	/** Half width of the band round the surface, in radii. */
	public static double radiusTolerance = 0.1;
	/** Radius of the volume sampled beyond an end, in radii. */
	public static double sampleRadiusScale = 1.5;
	/** Every how many points a diagnostic trace marks one. */
	public static int traceMarkerStep = 10;
	/** Greatest distance of a point from a traced circle. */
	public static double traceTolerance = 0.005;
	/** Grid cells taken at each step of the slice growth. */
	public static int walkStep = 20;
	/** Length of a pipe piece made where a bend is found. */
	public static double D = 0.1;
	/** Radius, in pipe radii, of the zones round a pipe's end pieces that a bend search leaves out. */
	public static double G = 1.5;

	// -------------------------------------------------------

	// derived parameters -------------------------------

	public static double deltaRadiusSq = deltaRadius * deltaRadius;

	/**
	 * Read from and written to the file like the fields above. recomputeDerived refreshes only the
	 * squared and cosine fields, which must follow any change to their base value.
	 */
	public static double epsilonRatio = 0.001;

	public static double surfaceTolerance = 4e-2;

	public static double searchStepRatio = 0.4;

	public static int radialSegments = 20;

	public static short meshDetail = 2;

	public static int maxVertices = 100000;

	public static double edgeLength = 0.1;

	public static int subdivisions = 3;

	public static int maxTriangles = 10000000;

	public static int minDegree = 2;

	public static double chordTolerance = 0.005;

	public static double angleTolerance = 0.001;

	public static int tableSize = 4096;

	public static double edgeRatio = 0.2;

	public static int maxDepth = 10;

	/**
	 * This value is never read from the file, so cosAngleStep keeps its initial value even though
	 * recomputeDerived recomputes it.
	 */
	public static double angleStepRad = 0.17453292519943295;

	public static double cosAngleStep = Math.cos(angleStepRad);

	public static double outerRadiusFactor = 2.0;

	public static double cellSize = 0.1;

	/**
	 * Held in radians while the file holds degrees. load multiplies by π/180 and save divides, so
	 * a file value of 30 becomes about 0.5236 here and is written back as about 30.
	 */
	public static double maxTiltRad = 0.5235987755982988;

	/**
	 * Refreshed by recomputeDerived once load has changed maxTiltRad.
	 */
	public static double cosMaxTilt = Math.cos(maxTiltRad);

	public static double epsilon = 1e-10;

	public static float floatEpsilon = 1.0E-5f;

	public static double minSpacing = 0.05;

	/**
	 * Widened from the float 1.0E-5f, so this holds about 9.99999974737875E-6 rather than exactly
	 * 1e-5.
	 */
	public static double defaultEpsilon = floatEpsilon;

	/**
	 * Also kept in radians, converted from and back to degrees by load and save.
	 */
	public static double angleTinyRad = 0.002617993877991494;

	public static double cosAngleTiny = Math.cos(angleTinyRad);

	public static double gridStep = 0.001;

	public static double hugeValue = 1e10;

	public static double shiftTolerance = 1.0E-6;

	public static double baseStep = 0.001;
	/**
	 * Computed from baseStep when the class loads; recomputeDerived must refresh it after baseStep
	 * changes, e.g. 0.001 gives 1.0E-6.
	 */
	public static double baseStepSq = baseStep * baseStep;

	public static int maxNodes = 100;

	public static int maxEdges = 50;

	public static double innerRatio = 0.15;

	public static double outerRatio = 0.3;

	public static double cosTwoDeg = Math.cos(0.03490658503988659);
	// -----------------------------------------------------------
	private static double maxAngleRad = 0.08726646259971647;
	// derived values
	public static double cosMaxAngle = Math.cos(maxAngleRad);

	@Override
	public String getName() {
		return strings[132];
	}

	/**
	 * Only copies the current static values into the store; reading settings files is a separate
	 * call to load.
	 */
	public Settings2(App config) {
		populateStore(config);
	}

	/**
	 * Each entry takes the field's value at call time, boxed as a Double, Integer or Short. The
	 * angles go in as radians, unlike in the file, and the config argument is not read.
	 */
	public void populateStore(App config) {
		store.put((Object) strings[5], (Object) "");
		store.put(strings[83], minStep);
		store.put(strings[106], growthFactor);
		store.put(strings[27], fitRatio);
		store.put(strings[70], maxIterations);
		store.put(strings[71], convergenceTolerance);
		store.put(strings[58], radiusScale);
		store.put(strings[47], cylMaxRadius);
		store.put(strings[66], cylMinRadius);
		store.put(strings[144], sphereMaxRadius);
		store.put(strings[62], sphereMinRadius);
		store.put(strings[147], sphereEnableRadiusConstraint ? 1 : 0);
		store.put(strings[56], cylEnableRadiusConstraint ? 1 : 0);
		store.put(strings[17], sampleCount);
		store.put(strings[9], thickRatio);
		store.put(strings[31], searchVolSize);
		store.put(strings[94], searchHalfThickDefault);
		store.put(strings[118], ratioToleranceAxis);
		store.put(strings[103], ratioToleranceDeltaRadius);
		store.put(strings[124], precisionLowQuality);
		store.put(strings[26], precisionHighQuality);
		store.put(strings[12], textureResolution);
		store.put(strings[105], deltaRadius);
		store.put(strings[143], maxSamples);
		store.put(strings[98], maxFitIterations);
		store.put(strings[140], fitTolerance);
		store.put(strings[107], displayPrecision);
		store.put(strings[77], pointSize);
		store.put(strings[139], epsilonRatio);
		store.put(strings[75], surfaceTolerance);
		store.put(strings[64], searchStepRatio);
		store.put(strings[133], radialSegments);
		store.put(strings[35], meshDetail);
		store.put(strings[148], maxVertices);
		store.put(strings[46], edgeLength);
		store.put(strings[101], subdivisions);
		store.put(strings[19], maxTriangles);
		store.put(strings[135], minDegree);
		store.put(strings[128], chordTolerance);
		store.put(strings[86], angleTolerance);
		store.put(strings[126], tableSize);
		store.put(strings[129], edgeRatio);
		store.put(strings[134], maxDepth);
		store.put(strings[116], outerRadiusFactor);
		store.put(strings[108], cellSize);
		store.put(strings[114], epsilon);
		store.put(strings[150], minSpacing);
		store.put(strings[16], angleTinyRad);
		store.put(strings[130], gridStep);
		store.put(strings[1], shiftTolerance);
		store.put(strings[104], baseStep);
		store.put(strings[145], maxNodes);
		store.put(strings[79], maxEdges);
		store.put(strings[32], innerRatio);
		store.put(strings[38], outerRatio);
		store.put(strings[84], maxAngleRad);
		store.put(strings[112], maxTiltRad);
		// When Settings6 has no current instance, the shared error state is replaced by a fresh
		// one-element array.
		if (Settings6.current() == null) {
			setErrorState(new int[1]);
		}
	}

	/**
	 * Looks for a settings file in three places in a fixed order and reads each one found into the
	 * same store. Only after all three lookups does it parse every known key present in the store
	 * into its static field.
	 */
	public void load(App config) {
		int lineNumber = 0;
		String lineText = null;
		Path path = null;

		// First place: the configuration directory, under a name from the string table rather than
		// fileName.
		path = Defaults.getInstance().getConfigDirectory().resolve(strings[43]);
		try {
			// Cleared so the flag reports whether any of the three files exists on this call.
			fileExists = false;
			File file = path.toFile();
			if (file.exists()) {
				fileExists = true;

				if (Log.logger != null) {
					Log.logger.info(strings[53] + path);
				} else {
					System.out.println(strings[117] + path);
				}

				readFileContents(file);
			} else {
				if (Log.logger != null) {
					Log.logger.error(strings[91] + path);
				} else {
					System.out.println(strings[99] + path);
				}
			}

			// Second place: the named folder inside the directory given by App3's current Config2,
			// under fileName.
			Config2 config2 = App3.getInstance().getConfig();
			Path path2 = config2.getDirectory();
			String path2Str = config2.getFolderName();
			path = path2.resolve(Paths.get(path2Str, fileName));

			Log.logger.info(strings[120] + path);
			file = path.toFile();
			if (file.exists()) {
				fileExists = true;

				if (Log.logger != null) {
					Log.logger.info(strings[125] + path);
				} else {
					System.out.println(strings[63] + path);
				}

				readFileContents(file);
			} else {
				if (Log.logger != null) {
					Log.logger.warn(strings[100] + path);
				} else {
					System.out.println(strings[141] + path);
				}
			}

			// Third place: the working directory, which is also where save writes, so a file saved
			// there is read last.
			path2 = Defaults.getInstance().getWorkingDirectory();
			path = path2.resolve(fileName);
			Log.logger.info(strings[25] + path);
			file = path.toFile();
			if (file.exists()) {
				fileExists = true;

				if (Log.logger != null) {
					Log.logger.info(strings[131] + path);
				} else {
					System.out.println(strings[127] + path);
				}

				readFileContents(file);
			} else {
				if (Log.logger != null) {
					Log.logger.warn(strings[76] + path);
				} else {
					System.out.println(strings[10] + path);
				}
			}

			// A key absent from the store leaves its field unchanged. A present value is cast to
			// String and parsed; a bad number or a non-string value throws into the catch below,
			// leaving the fields parsed so far changed and recomputeDerived skipped.
			if (store.containsKey(strings[109])) {
				minStep = Double.parseDouble((String) store.get((Object) strings[109]));
			}
			if (store.containsKey(strings[122])) {
				growthFactor = Double.parseDouble((String) store.get((Object) strings[122]));
			}
			if (store.containsKey(strings[87])) {
				fitRatio = Double.parseDouble((String) store.get((Object) strings[87]));
			}
			if (store.containsKey(strings[33])) {
				maxIterations = Integer.parseInt((String) store.get((Object) strings[33]));
			}
			if (store.containsKey(strings[20])) {
				convergenceTolerance = Double.parseDouble((String) store.get((Object) strings[20]));
			}

			if (store.containsKey(strings[85])) {
				radiusScale = Double.parseDouble((String) store.get((Object) strings[85]));
			}

			if (store.containsKey(strings[80])) {
				cylMaxRadius = Double.parseDouble((String) store.get((Object) strings[80]));
			}

			if (store.containsKey(strings[6])) {
				cylMinRadius = Double.parseDouble((String) store.get((Object) strings[6]));
			}

			if (store.containsKey(strings[7])) {
				sphereMaxRadius = Double.parseDouble((String) store.get((Object) strings[7]));
			}

			if (store.containsKey(strings[44])) {
				sphereMinRadius = Double.parseDouble((String) store.get((Object) strings[44]));
			}

			if (store.containsKey(strings[48])) {
				sphereEnableRadiusConstraint = "".equals(store.get((Object) strings[48]));
			}

			if (store.containsKey(strings[119])) {
				cylEnableRadiusConstraint = "".equals(store.get((Object) strings[119]));
			}

			if (store.containsKey(strings[28])) {
				sampleCount = Integer.parseInt((String) store.get((Object) strings[28]));
			}

			if (store.containsKey(strings[39])) {
				thickRatio = Double.parseDouble((String) store.get((Object) strings[39]));
			}

			if (store.containsKey(strings[23])) {
				searchVolSize = Integer.parseInt((String) store.get((Object) strings[23]));
			}

			if (store.containsKey(strings[81])) {
				searchHalfThickDefault = Integer.parseInt((String) store.get((Object) strings[81]));
			}

			if (store.containsKey(strings[29])) {
				ratioToleranceAxis = Double.parseDouble((String) store.get((Object) strings[29]));
			}

			if (store.containsKey(strings[137])) {
				ratioToleranceDeltaRadius = Double.parseDouble((String) store.get((Object) strings[137]));
			}

			if (store.containsKey(strings[45])) {
				precisionLowQuality = Double.parseDouble((String) store.get((Object) strings[45]));
			}

			if (store.containsKey(strings[11])) {
				precisionHighQuality = Double.parseDouble((String) store.get((Object) strings[11]));
			}

			if (store.containsKey(strings[4])) {
				textureResolution = Integer.parseInt((String) store.get((Object) strings[4]));
			}

			if (store.containsKey(strings[110])) {
				deltaRadius = Double.parseDouble((String) store.get((Object) strings[110]));
			}

			if (store.containsKey(strings[88])) {
				maxSamples = Integer.parseInt((String) store.get((Object) strings[88]));
			}

			if (store.containsKey(strings[61])) {
				maxFitIterations = Integer.parseInt((String) store.get((Object) strings[61]));
			}

			if (store.containsKey(strings[40])) {
				fitTolerance = Double.parseDouble((String) store.get((Object) strings[40]));
			}

			if (store.containsKey(strings[97])) {
				displayPrecision = Integer.parseInt((String) store.get((Object) strings[97]));
			}

			if (store.containsKey(strings[37])) {
				pointSize = Float.parseFloat((String) store.get((Object) strings[37]));
			}

			if (store.containsKey(strings[67])) {
				epsilonRatio = Double.parseDouble((String) store.get((Object) strings[67]));
			}

			if (store.containsKey(strings[57])) {
				surfaceTolerance = Double.parseDouble((String) store.get((Object) strings[57]));
			}

			if (store.containsKey(strings[41])) {
				searchStepRatio = Double.parseDouble((String) store.get((Object) strings[41]));
			}

			if (store.containsKey(strings[68])) {
				radialSegments = Integer.parseInt((String) store.get((Object) strings[68]));
			}

			if (store.containsKey(strings[0])) {
				meshDetail = Short.parseShort((String) store.get((Object) strings[0]));
			}

			if (store.containsKey(strings[136])) {
				maxVertices = Integer.parseInt((String) store.get((Object) strings[136]));
			}

			if (store.containsKey(strings[90])) {
				edgeLength = Double.parseDouble((String) store.get((Object) strings[90]));
			}

			if (store.containsKey(strings[69])) {
				subdivisions = Integer.parseInt((String) store.get((Object) strings[69]));
			}

			if (store.containsKey(strings[138])) {
				maxTriangles = Integer.parseInt((String) store.get((Object) strings[138]));
			}

			if (store.containsKey(strings[113])) {
				minDegree = Integer.parseInt((String) store.get((Object) strings[113]));
			}

			if (store.containsKey(strings[42])) {
				chordTolerance = Double.parseDouble((String) store.get((Object) strings[42]));
			}

			if (store.containsKey(strings[82])) {
				angleTolerance = Double.parseDouble((String) store.get((Object) strings[82]));
			}

			if (store.containsKey(strings[95])) {
				tableSize = Integer.parseInt((String) store.get((Object) strings[95]));
			}

			if (store.containsKey(strings[89])) {
			    edgeRatio = Double.parseDouble((String) store.get((Object) strings[89]));
			}

			if (store.containsKey(strings[15])) {
			    maxDepth = Integer.parseInt((String) store.get((Object) strings[15]));
			}

			if (store.containsKey(strings[55])) {
				outerRadiusFactor = Double.parseDouble((String) store.get((Object) strings[55]));
			}

			if (store.containsKey(strings[92])) {
				cellSize = Double.parseDouble((String) store.get((Object) strings[92]));
			}

			if (store.containsKey(strings[142])) {
				// Converted from degrees, e.g. a file value of 45 is stored as 45 × π / 180 ≈
				// 0.7854 radians.
				maxTiltRad = Double.parseDouble((String) store.get((Object) strings[142])) * Math.PI / 180.0;
			}

			if (store.containsKey(strings[146])) {
				epsilon = Double.parseDouble((String) store.get((Object) strings[146]));
			}

			if (store.containsKey(strings[8])) {
				minSpacing = Double.parseDouble((String) store.get((Object) strings[8]));
			}

			if (store.containsKey(strings[14])) {
				angleTinyRad = Double.parseDouble((String) store.get((Object) strings[14])) * Math.PI / 180.0;
			}

			if (store.containsKey(strings[49])) {
				gridStep = Double.parseDouble((String) store.get((Object) strings[49]));
			}

			if (store.containsKey(strings[93])) {
				shiftTolerance = Double.parseDouble((String) store.get((Object) strings[93]));
			}

			if (store.containsKey(strings[50])) {
				baseStep = Double.parseDouble((String) store.get((Object) strings[50]));
			}

			if (store.containsKey(strings[30])) {
				maxNodes = Integer.parseInt((String) store.get((Object) strings[30]));
			}

			if (store.containsKey(strings[52])) {
				maxEdges = Integer.parseInt((String) store.get((Object) strings[52]));
			}

			if (store.containsKey(strings[36])) {
				innerRatio = Double.parseDouble((String) store.get((Object) strings[36]));
			}

			if (store.containsKey(strings[74])) {
				outerRatio = Double.parseDouble((String) store.get((Object) strings[74]));
			}

			if (store.containsKey(strings[51])) {
				// maxAngleRad is read as degrees too, e.g. 10 becomes about 0.1745 radians.
				maxAngleRad = Double.parseDouble((String) store.get((Object) strings[51])) * Math.PI / 180;
			}

			// Must come after all the parsing so the squared and cosine fields match the bases
			// just read.
			recomputeDerived();

		} catch (Exception e) {
			// The error dialog is modal and is parented to the main window's frame when one
			// exists; with a null owner Swing uses its default frame.
			String message = Messages.get(strings[72], new Object[0]) + path + "\n" + strings[21] + lineNumber
					+ strings[60] + lineText + "";
			String messageTitle = Messages.get(strings[121], new Object[0]);
			JFrame owner = null;
			if (App.getMainWindow() != null) {
				owner = App.getMainWindow().getFrame();
			}
			JOptionPane.showMessageDialog(owner, message, messageTitle, JOptionPane.ERROR_MESSAGE);
			if (Log.logger != null) {
				Log.logger.error(strings[34] + path + strings[24] + lineNumber + strings[18] + lineText + "");
				Log.logger.error(Log.stackTrace(e));
			}
		}

		// Runs whether or not loading failed, listing every key and value the store now holds.
		Log.logger.info(strings[96]);
		Log.logger.info(strings[115]);
		for (Object key : store.keys()) {
			Log.logger.info(String.format(strings[123], key, store.get(key)));
		}
	}

	/**
	 * Hands the parsing to Numbers.readInto together with the shared store; load ignores the
	 * returned string.
	 */
	private String readFileContents(File file) {
		return Numbers.readInto(file, store);
	}

	/**
	 * Writes only the working-directory copy, one parameter per line as key, separator, space,
	 * value. It uses the same keys load parses, so a save followed by a load restores the fields,
	 * with angles exact only up to rounding.
	 */
	public void save(App config) {
		Path path2 = Defaults.getInstance().getWorkingDirectory();
		Path path = path2.resolve(fileName);

		try {
			FileWriter fileWriter = new FileWriter(path.toFile());
			{
				try {
					PrintWriter printWriter = new PrintWriter(fileWriter);
					{
						String fileSeparator = strings[13];

						printWriter.println(strings[109] + fileSeparator + " " + minStep);
						printWriter.println(strings[122] + fileSeparator + " " + growthFactor);
						printWriter.println(strings[87] + fileSeparator + " " + fitRatio);
						printWriter.println(strings[33] + fileSeparator + " " + maxIterations);
						printWriter.println(strings[20] + fileSeparator + " " + convergenceTolerance);
						printWriter.println(strings[85] + fileSeparator + " " + radiusScale);
						printWriter.println(strings[80] + fileSeparator + " " + cylMaxRadius);
						printWriter.println(strings[6] + fileSeparator + " " + cylMinRadius);
						printWriter.println(strings[7] + fileSeparator + " " + sphereMaxRadius);
						printWriter.println(strings[44] + fileSeparator + " " + sphereMinRadius);
						// Flags are written as 1 or 0.
						printWriter.println(strings[48] + fileSeparator + " " + (sphereEnableRadiusConstraint ? 1 : 0));
						printWriter.println(strings[119] + fileSeparator + " " + (cylEnableRadiusConstraint ? 1 : 0));
						printWriter.println(strings[28] + fileSeparator + " " + sampleCount);
						printWriter.println(strings[39] + fileSeparator + " " + thickRatio);
						printWriter.println(strings[23] + fileSeparator + " " + searchVolSize);
						printWriter.println(strings[81] + fileSeparator + " " + searchHalfThickDefault);
						printWriter.println(strings[29] + fileSeparator + " " + ratioToleranceAxis);
						printWriter.println(strings[137] + fileSeparator + " " + ratioToleranceDeltaRadius);
						printWriter.println(strings[45] + fileSeparator + " " + precisionLowQuality);
						printWriter.println(strings[11] + fileSeparator + " " + precisionHighQuality);
						printWriter.println(strings[4] + fileSeparator + " " + textureResolution);
						printWriter.println(strings[110] + fileSeparator + " " + deltaRadius);
						printWriter.println(strings[88] + fileSeparator + " " + maxSamples);
						printWriter.println(strings[61] + fileSeparator + " " + maxFitIterations);
						printWriter.println(strings[40] + fileSeparator + " " + fitTolerance);
						printWriter.println(strings[97] + fileSeparator + " " + displayPrecision);
						printWriter.println(strings[37] + fileSeparator + " " + pointSize);
						printWriter.println(strings[67] + fileSeparator + " " + epsilonRatio);
						printWriter.println(strings[57] + fileSeparator + " " + surfaceTolerance);
						printWriter.println(strings[41] + fileSeparator + " " + searchStepRatio);
						printWriter.println(strings[68] + fileSeparator + " " + radialSegments);
						printWriter.println(strings[0] + fileSeparator + " " + meshDetail);
						printWriter.println(strings[136] + fileSeparator + " " + maxVertices);
						printWriter.println(strings[90] + fileSeparator + " " + edgeLength);
						printWriter.println(strings[69] + fileSeparator + " " + subdivisions);
						printWriter.println(strings[138] + fileSeparator + " " + maxTriangles);
						printWriter.println(strings[113] + fileSeparator + " " + minDegree);
						printWriter.println(strings[42] + fileSeparator + " " + chordTolerance);
						printWriter.println(strings[82] + fileSeparator + " " + angleTolerance);
						printWriter.println(strings[95] + fileSeparator + " " + tableSize);
						printWriter.println(strings[89] + fileSeparator + " " + edgeRatio);
						printWriter.println(strings[15] + fileSeparator + " " + maxDepth);
						printWriter.println(strings[55] + fileSeparator + " " + outerRadiusFactor);
						printWriter.println(strings[92] + fileSeparator + " " + cellSize);
						// Angles are written in degrees, the inverse of load's conversion.
						printWriter.println(strings[142] + fileSeparator + " " + maxTiltRad * 180.0 / Math.PI);
						printWriter.println(strings[146] + fileSeparator + " " + epsilon);
						printWriter.println(strings[8] + fileSeparator + " " + minSpacing);
						printWriter.println(strings[14] + fileSeparator + " " + angleTinyRad * 180.0 / Math.PI);
						printWriter.println(strings[49] + fileSeparator + " " + gridStep);
						printWriter.println(strings[93] + fileSeparator + " " + shiftTolerance);
						printWriter.println(strings[50] + fileSeparator + " " + baseStep);
						printWriter.println(strings[30] + fileSeparator + " " + maxNodes);
						printWriter.println(strings[52] + fileSeparator + " " + maxEdges);
						printWriter.println(strings[36] + fileSeparator + " " + innerRatio);
						printWriter.println(strings[74] + fileSeparator + " " + outerRatio);
						printWriter.println(strings[51] + fileSeparator + " " + maxAngleRad * 180.0 / Math.PI);
						// Closing the PrintWriter flushes its buffered lines; the finally block
						// then closes the FileWriter on every path out of the block.
						printWriter.close();
					}
				} finally {
					fileWriter.close();
				}
			}
		} catch (IOException exception) {
			// A failure to open or close the file is only logged; the static fields are left as
			// they were.
			Log.logger.error(strings[2] + Log.stackTrace(exception));
		}
	}

	/**
	 * Recomputes each squared and cosine field from its base value. Callers must run it after
	 * changing deltaRadius, baseStep or any of the four angles; e.g. a deltaRadius of 0.005 gives
	 * a deltaRadiusSq of 2.5E-5.
	 */
	public static void recomputeDerived() {
		deltaRadiusSq = deltaRadius * deltaRadius;
		baseStepSq = baseStep * baseStep;
		cosMaxAngle = Math.cos(maxAngleRad);
		cosMaxTilt = Math.cos(maxTiltRad);
		cosAngleTiny = Math.cos(angleTinyRad);
		cosAngleStep = Math.cos(angleStepRad);
	}

	/**
	 * Returns null for an option with neither key type. Case numbers come from the ordinal tables
	 * below: for info keys only InfoKey.NAME (case 1) is read-only and the others get null. Among
	 * parameters, cases 4 and 5 (the cylinder radius limits) follow cylEnableRadiusConstraint,
	 * cases 7 and 8 (the sphere limits) follow sphereEnableRadiusConstraint, and all other
	 * parameters are enabled.
	 */
	@Override
	public ActionState visibilityOf(Option option, Object o) {
		ActionState result = null;
		ParamKey key = null;
		key = option.getKey(ParamKey.class);
		if (key == null) {
			InfoKey infoKey = null;
			infoKey = option.getKey(InfoKey.class);
			if (infoKey == null) {
				return result;
			}
			switch (getInfoKeyMap()[infoKey.ordinal()]) {
			case 1:
				result = ActionState.READ_ONLY;
				break;
			default:
				break;
			}
			return result;
		}
		switch (getParamKeyMap()[key.ordinal()]) {
		case 2:
		case 3:
			result = ActionState.ENABLED;
			break;
		case 4:
		case 5:
			if (cylEnableRadiusConstraint) {
				result = ActionState.ENABLED;
			} else {
				result = ActionState.DISABLED;
			}
			break;
		case 7:
		case 8:
			if (sphereEnableRadiusConstraint) {
				result = ActionState.ENABLED;
			} else {
				result = ActionState.DISABLED;
			}
			break;
		default:
			result = ActionState.ENABLED;
			break;
		}
		return result;
	}

	/**
	 * Offers every ParamKey constant, in declaration order.
	 */
	@Override
	public Stream<Option> parameters() {
		return Stream.of(ParamKey.values());
	}

	/**
	 * Switches on the case number from getParamKeyMap, not on the constant's name. For example,
	 * SEARCH_VOL_SIZE maps to 2 and returns radiusScale, and PLANE_WITH_TEXTURE_HQ maps to 14 and
	 * returns acceptFitDist. Length-like values come back wrapped in a Quantity of the option's
	 * unit type, the rest bare.
	 */
	@Override
	public Object getValue(Option option) {
		ParamKey key = option.getKey(ParamKey.class);
		if (key == null) {
			return null;
		}

		// An option without its own settings falls back to the generic scalar settings for its
		// unit type.
		PipeSettings settings = option.getDescriptor().getSettings();
		if (settings == null) {
			settings = PipeSettings.SCALAR_GENERIC;
		}
		UnitType unit = settings.getUnitType();

		switch (getParamKeyMap()[key.ordinal()]) {
		case 1:
			return fitRatio;
		case 2:
			return radiusScale;
		case 3:
			return new Quantity<>(unit, deltaRadius);
		case 4:
			return new Quantity<>(unit, cylMaxRadius);
		case 5:
			return new Quantity<>(unit, cylMinRadius);
		case 6:
			return cylEnableRadiusConstraint;
		case 7:
			return new Quantity<>(unit, sphereMaxRadius);
		case 8:
			return new Quantity<>(unit, sphereMinRadius);
		case 9:
			return sphereEnableRadiusConstraint;
		case 10:
			return precisionHighQuality;
		case 11:
			return new Quantity<>(unit, surfaceTolerance);
		case 12:
			return chordTolerance;
		case 13:
			return angleTolerance;
		case 14:
			return acceptFitDist;
		}
		// Reached for any constant that the table leaves at 0; the call logs the option and
		// returns null.
		Log.logger.error(strings[149] + getClass().getSimpleName() + strings[54]
				+ option + "");

		return null;
	}

	@Override
	public boolean setValue(Option option, Object value, boolean flag) {
		ParamKey key = option.getKey(ParamKey.class);
		if (key == null) {
			Log.logger.error(option + strings[59]);
			return false;
		}

		PipeSettings p = option.getDescriptor().getSettings();
		if (p == null) {
			p = PipeSettings.SCALAR_GENERIC;
		}
		double dval = 0;
		if (p != null) {
			dval = Quantity.toNumber(value, p.getUnitType()).doubleValue();
		}
		Double d = dval;
		if (d == null) {
			Log.logger.error(strings[78] + getClass().getSimpleName()
					+ strings[3] + option + "");
			return false;
		}
		switch (getParamKeyMap()[key.ordinal()]) {
		case 1:
			if (d > 0.0 && d < 1.0) {
				fitRatio = d;
				recomputeDerived();
			}
			return true;
		case 2:
			if (d > 0.0) {
				radiusScale = d;
				recomputeDerived();
			}
			return true;
		case 3:
			if (d > 0.0) {
				deltaRadius = d;
				recomputeDerived();
			}
			return true;
		case 4:
			// Keeps the maximum above the current minimum: with cylMinRadius at 0.02, a new
			// maximum of 0.01 is dropped and 0.5 is stored.
			if (d > 0.0 && d > cylMinRadius) {
				cylMaxRadius = d;
				recomputeDerived();
			}
			return true;
		case 5:
			if (d > 0.0 && d < cylMaxRadius) {
				cylMinRadius = d;
				recomputeDerived();
			}
			return true;
		case 6:
			// Boolean cases cast the raw value, not the converted number. The observers of both
			// cylinder radius limits are then told their current values, so listeners on those
			// options hear of the change.
			cylEnableRadiusConstraint = (Boolean) value;
			recomputeDerived();
			notifyObservers(ParamKey.CYL_RADIUS_ALLOWED_MAX, Double.valueOf(cylMaxRadius));
			notifyObservers(ParamKey.CYL_RADIUS_ALLOWED_MIN, Double.valueOf(cylMinRadius));
			return true;
		case 7:
			if (d > 0.0 && d > sphereMinRadius) {
				sphereMaxRadius = d;
				recomputeDerived();
			}
			return true;
		case 8:
			if (d > 0.0 && d < sphereMaxRadius) {
				sphereMinRadius = d;
				recomputeDerived();
			}
			return true;
		case 9:
			// Same as case 6, but for the sphere flag and the two sphere radius limits.
			sphereEnableRadiusConstraint = (Boolean) value;
			recomputeDerived();
			notifyObservers(ParamKey.SPHERE_RADIUS_ALLOWED_MAX, Double.valueOf(sphereMaxRadius));
			notifyObservers(ParamKey.SPHERE_RADIUS_ALLOWED_MIN, Double.valueOf(sphereMinRadius));
			return true;
		case 10:
			if (d > 0.0) {
				precisionHighQuality = d;
				recomputeDerived();
			}
			return true;
		case 11:
			if (d > 0.0) {
				surfaceTolerance = d;
				recomputeDerived();
			}
			return true;
		case 12:
			if (d > 0.0) {
				chordTolerance = d;
				recomputeDerived();
			}
			return true;
		case 13:
			if (d > 0.0) {
				angleTolerance = d;
				recomputeDerived();
			}
			return true;
		case 14:
			acceptFitDist = (Boolean) value;
			recomputeDerived();
			return true;
		}

		Log.logger.error(strings[22] + getClass().getSimpleName()
				+ strings[54] + option + "");

		return false;
	}

	// maps a version to a loader for it
	private static final Map<Integer, Class<? extends Registry2>> loaderClasses;

	/**
	 * Adds a loader class for each of the four version numbers. The static initializer calls it
	 * once after creating the map; a second call only puts the same entries again.
	 */
	public static void registerLoaders() {
		loaderClasses.put(100001, ModelLoaderOne.class);
		loaderClasses.put(100002, ModelLoaderTwo.class);
		loaderClasses.put(100003, ModelLoaderThree.class);
		loaderClasses.put(100004, ModelLoaderFour.class);
	}

	/**
	 * Splits the text into lines, finds the version line and hands every line, the version line
	 * included, to a new loader. Returns null when no usable version is found or no loader is
	 * registered for it.
	 */
	public static Registry2 loadModelFromText(String unsplitModel) {
		String[] str = unsplitModel.split("\n");
		int version = findVersion(str);
		if (version == 0) {
			return null;
		}

		return instantiateLoader(version, str);
	}

	/**
	 * Scans the lines in order and uses the first whose label (the part before the separator,
	 * trimmed and upper-cased) matches. String.split treats the separator as a regular expression.
	 * A number that fails to parse is logged and gives 0, which the caller treats as no version.
	 */
	private static int findVersion(String[] str) {
		if (str == null) {
			return 0;
		}

		for (String line : str) {
			String[] splitLine = line.split(strings[65]);
			String label = splitLine[0].trim().toUpperCase();
			if (label.equals(strings[111])) {
				int val = 0;
				try {
					val = Integer.parseInt(splitLine[1].trim());
				} catch (NumberFormatException ex) {
					Log.logger.error(strings[73]);
					Log.logger.error(Log.stackTrace(ex));
				}

				return val;
			}
		}

		// no version line found
		return 0;
	}

	// given a text form of a model, construct a Registry2 that can work with it
	private static Registry2 instantiateLoader(int version,
			String[] data) {
		// A version with no registered class, such as 100005, returns null without building
		// anything.
		Class<? extends Registry2> loaderClass = loaderClasses
				.get(version);
		if (loaderClass == null) {
			return null;
		}

		// use reflection to construct the loader for this version
		Registry2 l = null;
		try {
			// Needs an accessible no-argument constructor. A reflection failure is logged at debug
			// level and leaves l null, so the caller gets null.
			l = loaderClass.getDeclaredConstructor().newInstance();
			l.load(data);
		} catch (NoSuchMethodException | SecurityException | InstantiationException | IllegalAccessException
				| IllegalArgumentException
				| InvocationTargetException e) {
			Log.logger.debug(Log.stackTrace(e));
		}

		return l;
	}

	/**
	 * Observers are kept per option in the observers field; setValue's two constraint-flag cases
	 * fire them through notifyObservers.
	 */
	@Override
	public void addObserver(Option option, Observer o) {
		observers.add(option, o);
	}

	@Override
	public void removeObserver(Option option, Observer o) {
		observers.remove(option, o);
	}

	@Override
	public void notifyObservers(Option option, Object value) {
		observers.fire(option, value);
	}

	/**
	 * Created per instance, so observers registered on one Settings2 are not told of changes made
	 * through another, even though the values are static.
	 */
	protected final ObserverSupport observers = new ObserverSupport();

	/**
	 * Builds once, then caches, a table from each InfoKey ordinal to the case number visibilityOf
	 * switches on. A constant absent from the enum at run time raises NoSuchFieldError, which is
	 * caught, so its slot stays 0 and falls to the default branch.
	 */
	static int[] getInfoKeyMap() {
		int[] infoKeyMap = Settings2.infoKeyOrdinals;
		if (infoKeyMap != null) {
			return infoKeyMap;
		}
		infoKeyMap = new int[InfoKey.values().length];
		try {
			infoKeyMap[InfoKey.COMMENT.ordinal()] = 9;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			infoKeyMap[InfoKey.CREATOR.ordinal()] = 5;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			infoKeyMap[InfoKey.DATE_CREATED.ordinal()] = 8;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			infoKeyMap[InfoKey.DATE_MOD.ordinal()] = 6;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			infoKeyMap[InfoKey.EXPORT.ordinal()] = 13;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			infoKeyMap[InfoKey.ICON.ordinal()] = 3;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			infoKeyMap[InfoKey.ID.ordinal()] = 2;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			infoKeyMap[InfoKey.LOCKED.ordinal()] = 4;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			infoKeyMap[InfoKey.MOD_BY.ordinal()] = 7;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			infoKeyMap[InfoKey.NAME.ordinal()] = 1;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			infoKeyMap[InfoKey.SHOWCOMMENT.ordinal()] = 10;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			infoKeyMap[InfoKey.TYPE_MS.ordinal()] = 11;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			infoKeyMap[InfoKey.VERSION_SOFT.ordinal()] = 12;
		} catch (NoSuchFieldError ignored) {
		}
		// Publishing through a volatile field lets other threads see the filled table; two threads
		// racing here just build identical tables.
		infoKeyOrdinals = infoKeyMap;
		return infoKeyMap;
	}

	private static volatile int[] infoKeyOrdinals;

	/**
	 * Same scheme for ParamKey. These numbers drive visibilityOf, getValue and setValue, so
	 * changing one here changes which field an option reads and writes.
	 */
	static int[] getParamKeyMap() {
		int[] paramKeyMap = Settings2.paramKeyOrdinals;
		if (paramKeyMap != null) {
			return paramKeyMap;
		}
		paramKeyMap = new int[ParamKey.values().length];
		try {
			paramKeyMap[ParamKey.ACCEPT_FIT_DIST.ordinal()] = 3;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			paramKeyMap[ParamKey.CYL_ENABLE_RADIUS_CONSTRAINT.ordinal()] = 6;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			paramKeyMap[ParamKey.CYL_RADIUS_ALLOWED_MAX.ordinal()] = 4;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			paramKeyMap[ParamKey.CYL_RADIUS_ALLOWED_MIN.ordinal()] = 5;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			paramKeyMap[ParamKey.PLANE_WITH_TEXTURE_HQ.ordinal()] = 14;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			paramKeyMap[ParamKey.PRECISION_HIGH_QUALITY.ordinal()] = 13;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			paramKeyMap[ParamKey.PRECISION_LOW_QUALITY.ordinal()] = 12;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			paramKeyMap[ParamKey.RATIO_TOLERANCE_AXIS.ordinal()] = 10;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			paramKeyMap[ParamKey.RATIO_TOLERANCE_DELTA_RADIUS.ordinal()] = 1;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			paramKeyMap[ParamKey.SEARCH_HALF_THICK_DEFAULT.ordinal()] = 11;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			paramKeyMap[ParamKey.SEARCH_VOL_SIZE.ordinal()] = 2;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			paramKeyMap[ParamKey.SPHERE_ENABLE_RADIUS_CONSTRAINT.ordinal()] = 9;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			paramKeyMap[ParamKey.SPHERE_RADIUS_ALLOWED_MAX.ordinal()] = 7;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			paramKeyMap[ParamKey.SPHERE_RADIUS_ALLOWED_MIN.ordinal()] = 8;
		} catch (NoSuchFieldError ignored) {
		}
		paramKeyOrdinals = paramKeyMap;
		return paramKeyMap;
	}

	private static volatile int[] paramKeyOrdinals;

	/**
	 * Replaces the shared error-state array; in this class the static initializer and
	 * populateStore are its callers.
	 */
	public static void setErrorState(int[] errorState) {
		Settings2.errorState = errorState;
	}

	public static int[] getErrorState() {
		return Settings2.errorState;
	}

	private static int[] errorState;

	/**
	 * Filled once by the static initializer; every key, message and file name in this class is
	 * looked up here by index.
	 */
	private static final String[] strings;

	// decodes the string table, then sets up the loader registry
	static {
		// Runs when the class is first used, and its order matters: the key table must be complete
		// before fileName is taken from it, and the loader map must exist before registerLoaders
		// fills it.
		String[] table = new String[151];
		java.util.Arrays.fill(table, "");
		int[] state = new int[3];
		int count = 0;
		setErrorState(state);
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '\u001f';
		int key = 58;
		boolean lastPart = false;
		int position = -1;
		while (packedLength > 0) {
			position++;
			char[] chars = packed.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 56;
					break;
				case 1:
					mask = 4;
					break;
				case 2:
					mask = 88;
					break;
				case 3:
					mask = 127;
					break;
				case 4:
					mask = 8;
					break;
				case 5:
					mask = 11;
					break;
				default:
					mask = 107;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			table[count++] = new String(chars).intern();
			if ((position += chunkLength) < packedLength) {
				chunkLength = packed.charAt(position);
				continue;
			}
			if (lastPart) {
				break;
			}
			packed = "";
			packedLength = "".length();
			chunkLength = '\n';
			position = -1;
			key = 113;
			lastPart = true;
		}
		strings = table;
		fileName = strings[102];
		// Created just before registerLoaders, which would otherwise find a null map.
		loaderClasses = new HashMap<>();
		registerLoaders();
	}
}
