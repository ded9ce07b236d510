package unnamed;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;

import org.jogamp.vecmath.Matrix4d;
import org.jogamp.vecmath.Quat4d;
import org.jogamp.vecmath.Vector3d;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Lists the scans of an E57 file from its XML section: for each entry of {@code data3D} its name, guid,
 * position (the translation of its pose), point count and whether its points have colours and intensities.
 * A file that can't be read gives no scans (the error is logged).
 */
public class ScanReader {
	public static final String NAME = "name";
	public static final String GUID = "guid";
	/** The translation of the scan's pose as "x;y;z" (3 decimals); "" when the scan has no pose. */
	public static final String POSITION = "position";
	public static final String POINTS = "points";
	public static final String COLOR = "color";
	public static final String INTENSITY = "intensity";
	/** The limits of the intensities; read when they are to be mapped onto colours. */
	public static final String INTENSITY_MIN = "intensityMinimum";
	public static final String INTENSITY_MAX = "intensityMaximum";

	private final List<ScanInfo> scans = new ArrayList<>();

	private ScanReader() {
	}

	/** The scans of {@code file}; with {@code mapColors} their intensity limits too. */
	public static ScanReader read(File file, boolean mapColors) {
		ScanReader reader = new ScanReader();
		try {
			Element root = parse(readXml(file));
			Element data3D = child(root, "data3D");
			for (Node node = data3D == null ? null : data3D.getFirstChild(); node != null; node = node.getNextSibling()) {
				if (node instanceof Element) {
					reader.scans.add(new ScanInfo(describe((Element) node, mapColors)));
				}
			}
		} catch (Exception e) {
			Log.logger.error(file + ": " + Log.stackTrace(e));
		}
		return reader;
	}

	/**
	 * The pose of the first scan of {@code file}: the rotation (a quaternion) and translation of its {@code pose}, a
	 * missing rotation taken as none. Null when the first scan has no pose or the file can't be read as E57.
	 */
	public static Matrix4d readPose(File file) {
		try {
			Element data3D = child(parse(readXml(file)), "data3D");
			Node scan = data3D == null ? null : data3D.getFirstChild();
			while (scan != null && !(scan instanceof Element)) {
				scan = scan.getNextSibling();
			}
			Element pose = child((Element) scan, "pose");
			if (pose == null) {
				return null;
			}
			Element rotation = child(pose, "rotation");
			Element translation = child(pose, "translation");
			Quat4d quaternion = rotation == null ? new Quat4d(0, 0, 0, 1) : new Quat4d(number(child(rotation, "x")),
					number(child(rotation, "y")), number(child(rotation, "z")), number(child(rotation, "w")));
			return new Matrix4d(quaternion, new Vector3d(number(child(translation, "x")),
					number(child(translation, "y")), number(child(translation, "z"))), 1);
		} catch (Exception e) {
			Log.logger.debug(file + ": " + Log.stackTrace(e));
			return null;
		}
	}

	/** The scans of the file at {@code path}; with {@code mapColors} their intensity limits too. */
	public static ScanReader read(Path path, boolean mapColors) {
		return read(path.toFile(), mapColors);
	}

	public List<ScanInfo> getScans() {
		return scans;
	}

	private static PropertyMap describe(Element scan, boolean mapColors) {
		PropertyMap metadata = new PropertyMap();
		metadata.put(NAME, text(child(scan, "name")));
		metadata.put(GUID, text(child(scan, "guid")));
		Element translation = child(child(scan, "pose"), "translation");
		metadata.put(POSITION, translation == null ? "" : String.format(Locale.ROOT, "%.3f;%.3f;%.3f",
				number(child(translation, "x")), number(child(translation, "y")), number(child(translation, "z"))));
		Element points = child(scan, "points");
		metadata.put(POINTS, points == null || points.getAttribute("recordCount").isEmpty() ? 0L
				: Long.parseLong(points.getAttribute("recordCount").trim()));
		Element prototype = child(points, "prototype");
		metadata.put(COLOR, child(prototype, "colorRed") != null);
		metadata.put(INTENSITY, child(prototype, "intensity") != null);
		Element limits = child(scan, "intensityLimits");
		if (mapColors && limits != null) {
			metadata.put(INTENSITY_MIN, number(child(limits, "intensityMinimum")));
			metadata.put(INTENSITY_MAX, number(child(limits, "intensityMaximum")));
		}
		return metadata;
	}

	/** The XML section of an E57 file: its logical bytes. */
	private static byte[] readXml(File file) throws IOException {
		return XmlFiles.open(file, XmlFiles.readState(file)).readAllBytes();
	}

	private static Element parse(byte[] xml) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
		factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		return factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml)).getDocumentElement();
	}

	/** The first child element of {@code parent} named {@code name}; null when there is none (or no parent). */
	private static Element child(Element parent, String name) {
		for (Node node = parent == null ? null : parent.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element && name.equals(((Element) node).getTagName())) {
				return (Element) node;
			}
		}
		return null;
	}

	private static String text(Element element) {
		return element == null ? "" : element.getTextContent().trim();
	}

	/** The value of a Float or Integer element; 0 when it is absent or empty (the E57 default). */
	private static double number(Element element) {
		String text = text(element);
		return text.isEmpty() ? 0 : Double.parseDouble(text);
	}

	/** How many bits the integers from {@code minimum} to {@code maximum} take (0 for a single value). */
	public static int bitsFor(long minimum, long maximum) {
		return 64 - Long.numberOfLeadingZeros(maximum - minimum);
	}

	/**
	 * The number in {@code text}; 0 (the E57 default) for an empty or bad text, which is logged with
	 * {@code what} unless {@code quiet}.
	 */
	public static Number parseNumber(String text, String what, boolean quiet) {
		try {
			return text == null || text.isBlank() ? 0 : Double.parseDouble(text.trim());
		} catch (NumberFormatException e) {
			if (!quiet) {
				Log.logger.warn(what + ": " + text);
			}
			return 0;
		}
	}
}
