package unnamed;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.jogamp.vecmath.Tuple3f;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import ranges.GeoPoint;
import ranges.Matrix;
import ranges.Matrix4;

public class ReportExporter {

	private static final Locale LOCALE;
	private static final int DEFAULT_PRECISION = 5;
	/** The file type of pages that are loaded without an extension of their own. */
	public static final LicenseFileType DEFAULT_FORMAT = ImportFormat.MSZ.getFileType();
	public static final Messages messageC;
	public static final Messages messageD;
	public static final Messages messageE;
	public static final Messages messageF;
	public static final Messages messageG;
	public static final Messages messageH;
	public static final Messages messageI;
	public static final Messages messageJ;
	public static final Messages messageK;
	public static final Messages messageL;
	public static final Messages messageM;
	public static final Messages messageN;
	public static final Messages messageO;
	public static final Messages messageP;
	public static final Messages messageQ;
	public static final Messages messageR;
	public static final Messages messageS;
	public static final String titleLabel;
	public static final String dateLabel;
	public static final String authorLabel;
	public static final String versionLabel;
	public static final String reportTitle;
	public static final String emptyText = "";
	public static final String emptyTextAlt = "";
	public static final String emptyTextSecond = "";
	public static final String newLine = "\n";
	public static final String headerSeparator;
	public static final String lineSeparator;
	public static final String tabText = "\t";
	public static final String fieldSeparator;
	/** The type of the record files that ImportTask reads. */
	public static final LicenseFileType FORMAT;
	public static final LicenseFileType quantityG;
	public static final LicenseFileType quantityH;
	public static final LicenseFileType quantityI;
	public static final LicenseFileType quantityJ;
	public static final LicenseFileType quantityK;
	public static final LicenseFileType quantityL;
	public static final LicenseFileType quantityM;
	public static final LicenseFileType quantityN;
	public static final LicenseFileType quantityO;
	public static final LicenseFileType quantityP;
	public static final LicenseFileType quantityQ;
	public static final LicenseFileType quantityR;
	public static final LicenseFileType quantityS;
	public static final LicenseFileType quantityT;
	public static final LicenseFileType quantityU;
	public static final LicenseFileType quantityV;
	public static final LicenseFileType quantityW;
	public static final LicenseFileType quantityX;
	public static final LicenseFileType quantityY;
	public static final LicenseFileType quantityZ;
	public static final LicenseFileType quantityAa;
	public static final LicenseFileType quantityAb;
	public static final LicenseFileType quantityAc;
	public static final LicenseFileType quantityAd;
	public static final LicenseFileType quantityAe;
	public static final LicenseFileType quantityAf;
	public static final LicenseFileType quantityAg;
	public static final LicenseFileType quantityAh;
	public static final LicenseFileType quantityAi;
	public static final LicenseFileType quantityAj;
	public static final LicenseFileType quantityAk;
	public static final LicenseFileType quantityAl;
	public static final LicenseFileType quantityAm;
	public static final LicenseFileType quantityAn;
	public static final LicenseFileType quantityAo;
	public static final LicenseFileType quantityAp;
	public static final LicenseFileType quantityAq;
	public static final Source[] sectionTypes;
	/** The data folders that the converter takes as its work folder: those named like the application's data folder. */
	public static final LicenseFileType CONFIG_NAMES = new LicenseFileType(DataDirectories.FOLDER_NAME);

	private static final String[] strings;
	static {
		// Decodes the string table from two encoded blocks, each made of length-prefixed parts.
		String[] decoded = new String[130];
		java.util.Arrays.fill(decoded, "");
		int count = 0;
		String data = "";
		int length = data.length();
		char partLength = '\u0010';
		int pos = -1;
		int key = 94;
		boolean secondBlock = false;

		while (length > 0) {
			pos++;
			char[] chars = data.substring(pos, pos + partLength).toCharArray();
			for (int index = 0; index < chars.length; index++) {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 50;
						break;
					case 1:
						mask = 94;
						break;
					case 2:
						mask = 103;
						break;
					case 3:
						mask = 123;
						break;
					case 4:
						mask = 117;
						break;
					case 5:
						mask = 50;
						break;
					default:
						mask = 49;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
			}
			decoded[count++] = new String(chars).intern();

			pos += partLength;
			if (pos < length) {
				partLength = data.charAt(pos);
				continue;
			}
			if (secondBlock) {
				break;
			}
			secondBlock = true;
			data = "";
			length = data.length();
			partLength = '\u0002';
			pos = -1;
			key = 20;
		}

		strings = decoded;
		reportTitle = strings[98];
		fieldSeparator = strings[103];
		titleLabel = strings[24];
		authorLabel = strings[64];
		headerSeparator = strings[2];
		dateLabel = strings[87];
		versionLabel = strings[92];
		LOCALE = Locale.FRENCH;
		messageC = new Messages(strings[96]);
		messageD = new Messages(strings[107]);
		messageE = new Messages(strings[127]);
		messageF = new Messages(strings[51]);
		messageG = new Messages(strings[90]);
		messageH = new Messages(strings[44]);
		messageI = new Messages(strings[106]);
		messageJ = new Messages(strings[112]);
		messageK = new Messages(strings[52]);
		messageL = new Messages(strings[114]);
		messageM = new Messages(strings[15]);
		messageN = new Messages(strings[122]);
		messageO = new Messages(strings[56]);
		messageP = new Messages(strings[30]);
		messageQ = new Messages(strings[74]);
		messageR = new Messages(strings[110]);
		messageS = new Messages(strings[91]);
		lineSeparator = System.lineSeparator();
		FORMAT = new LicenseFileType(strings[54]);
		quantityG = new LicenseFileType(strings[115]);
		quantityH = new LicenseFileType(strings[66]);
		quantityI = new LicenseFileType(strings[42]);
		quantityJ = new LicenseFileType(strings[31]);
		quantityK = new LicenseFileType(strings[27]);
		quantityL = new LicenseFileType(strings[13]);
		quantityM = new LicenseFileType(strings[5]);
		quantityN = new LicenseFileType(strings[62]);
		quantityO = new LicenseFileType(strings[48]);
		quantityP = new LicenseFileType(strings[70]);
		quantityQ = new LicenseFileType(strings[102]);
		quantityR = new LicenseFileType(strings[119]);
		quantityS = new LicenseFileType(strings[49]);
		quantityT = new LicenseFileType(strings[50]);
		quantityU = new LicenseFileType(strings[89]);
		quantityV = new LicenseFileType(strings[28]);
		quantityW = new LicenseFileType(strings[63]);
		quantityX = new LicenseFileType(strings[37]);
		quantityY = new LicenseFileType(strings[72]);
		quantityZ = new LicenseFileType(strings[16]);
		quantityAa = new LicenseFileType(strings[123]);
		quantityAb = new LicenseFileType(strings[116]);
		quantityAc = new LicenseFileType(strings[67]);
		quantityAd = new LicenseFileType(strings[124]);
		quantityAe = new LicenseFileType(strings[65]);
		quantityAf = new LicenseFileType(strings[73]);
		quantityAg = new LicenseFileType(strings[75]);
		quantityAh = new LicenseFileType(strings[40]);
		quantityAi = new LicenseFileType(strings[83]);
		quantityAj = new LicenseFileType(strings[34]);
		quantityAk = new LicenseFileType(strings[71]);
		quantityAl = new LicenseFileType(strings[9]);
		quantityAm = new LicenseFileType(strings[117]);
		quantityAn = new LicenseFileType(strings[43]);
		quantityAo = new LicenseFileType(strings[29]);
		quantityAp = new LicenseFileType(strings[11]);
		quantityAq = new LicenseFileType(strings[4]);
		sectionTypes = new Source[]{Source.DEFAULT};
	}

	private ReportExporter() {
	}

	/** Whether files of {@code type} can be imported: an import format has it. */
	public static boolean isImportable(LicenseFileType type) {
		return StorageKind.GROUP.detect(type) != null;
	}

	/** Whether files of {@code format} are taken as they are, not converted. */
	public static boolean isCopyFormat(FileFormat format) {
		return !format.supportsConversion();
	}

	public static boolean exportXml(File file, Feature2 root, Matrix matrix) {
		try {
			Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element element = document.createElement(strings[125]);
			document.appendChild(element);
			if (root instanceof DataObject dataObject) {
				dataObject.forEachChild(child -> element.appendChild(document.createElement(child.getName())));
			}

			for (DataItem item : DataObject.childrenOf(root)) {
				element.appendChild(document.createElement(item.getCategory()));
			}

			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(strings[25], strings[61]);
			transformer.setOutputProperty(strings[32], emptyTextAlt);
			transformer.transform(new DOMSource(document), new StreamResult(file));
			return true;
		} catch (ParserConfigurationException | TransformerException e) {
			Log.logger.debug(Log.stackTrace(e));
			return false;
		}
	}

	private static Charset charset() {
		return Charset.forName(strings[101]);
	}

	public static BufferedWriter newWriter(Path path) throws IOException {
		File file = resolveFile(path);
		return new BufferedWriter(new FileWriter(file, charset()));
	}

	private static File resolveFile(Path path) {
		return quantityH.resolveName(path, true).toFile();
	}

	public static BufferedReader newReader(Path path) throws IOException {
		File file = resolveFile(path);
		return new BufferedReader(new FileReader(file, charset()));
	}

	public static List<String> readLines(Path path) throws IOException {
		return Files.readAllLines(path, charset());
	}

	public static boolean exportGroups(Path path, Map<String, List<DataItem>> groups) {
		for (Map.Entry<String, List<DataItem>> entry : groups.entrySet()) {
			String category = entry.getKey();
			List<DataItem> items = entry.getValue();
			Log.logger.info(strings[33], category);
			if (!GroupWriter.write(path, category, items, DefaultLogger.INSTANCE)) {
				Log.logger.error(strings[129], category);
				return false;
			}
		}

		return true;
	}

	public static void putFormatted(Option valueFormat, Object value, Map<Option, String> map) {
		String formatted = format2(value, LOCALE, DEFAULT_PRECISION);
		map.put(valueFormat, formatted);
	}

	public static String format2(Object value, Locale locale, int precision) {
		if (value == null) {
			return null;
		}

		String formatted;
		if (value instanceof Quantity<?> quantity) {
			formatted = formatMeasure(quantity, locale, precision);
		} else if (value instanceof Color color) {
			formatted = ValueFormats.formatColor(color);
		} else if (value instanceof Number number) {
			if (ValueFormats.isWhole(number)) {
				formatted = number.toString();
			} else {
				formatted = NumberFormatter.format(number, precision, 1, locale);
			}
		} else if (value instanceof Browser browser) {
			formatted = browser.toString();
		} else if (value instanceof String text) {
			return text;
		} else if (value instanceof Boolean || value instanceof Path || value.getClass().isEnum()) {
			return value.toString();
		} else {
			Log.logger.error(strings[109], value);
			formatted = value.toString();
		}

		return Strings2.normalize(formatted);
	}

	private static String formatMeasure(Quantity<?> quantity, Locale locale, int precision) {
		switch (quantity.getType()) {
			case LENGTH:
				return quantity.convertTo(LengthUnit.METRE).format(precision, locale);
			case SURFACE:
				return quantity.convertTo(AreaUnit.METRE2).format(precision, locale);
			case VOLUME:
				return quantity.convertTo(VolumeUnit.METRE3).format(precision, locale);
			case ANGLE:
				return quantity.convertTo(AngleUnit.RADIAN).format(precision, locale);
			case TIME:
				return quantity.convertTo(TimeUnit2.SECONDS).format(precision, locale);
			default:
				return quantity.format(precision, locale);
		}
	}

	public static Map<String, List<DataItem>> groupItems(Feature2 parent) {
		return groupByType(DataObject.childrenOf(parent));
	}

	public static Map<String, List<DataItem>> groupByType(List<DataItem> items) {
		Map<String, List<DataItem>> map = new HashMap<>();
		if (items != null) {
			for (DataItem item : items) {
				String category = item.getCategory();
				List<DataItem> group;
				if (map.get(category) == null) {
					group = new ArrayList<>();
					map.put(category, group);
				} else {
					group = map.get(category);
				}

				group.add(item);
			}
		}

		return map;
	}

	public static boolean exportReport(File reportFile, Feature2 rootFeature, ArrayList<Color> colorList, Matrix matrix) {
		List<String> lines = new ArrayList<>();
		App app = App.current();
		lines.add(strings[78] + app.getName() + strings[77] + app.getVersion() + emptyTextAlt);
		lines.add(emptyTextAlt);
		lines.add(new SimpleDateFormat(strings[121]).format(new Date()));
		lines.add(strings[84]);
		lines.add(strings[80]);
		lines.add(strings[19]);
		lines.add(strings[86]);
		lines.add(strings[58]);
		lines.add(emptyTextAlt + rootFeature.getName());

		rootFeature.appendLines(lines, 0, rootFeature, colorList, matrix);

		lines.add(strings[12]);
		lines.add(strings[36]);
		lines.add(emptyText);

		String content = String.join(newLine, lines);

		try (BufferedWriter writer = new BufferedWriter(new FileWriter(reportFile))) {
			writer.write(content);
			return true;
		} catch (IOException io) {
			Log.logger.error(strings[14] + Log.stackTrace(io));
			return false;
		}
	}

	public static boolean isAllowedUnit(Source type) {
		return ImportFormat.MSZ.equals(type) || ImportFormat.VSZ.equals(type);
	}

	/** Whether {@code format} is one of the application's own formats, whose axes need no alignment. */
	public static boolean isSupported(Source format) {
		return isAllowedUnit(format);
	}

	public static boolean isAllowedType(LicenseFileFilter filter) {
		return ImportFormat.MSZ.accepts(filter) || ImportFormat.VSZ.accepts(filter);
	}

	public static boolean exportDefault(File file, Feature2 root, Matrix matrix) {
		ArrayList<Color> colorList = new ArrayList<>(64);

		colorList.add(null);

		return exportReport(file, root, colorList, matrix);
	}

	public static void exportWithFlag(File file, Feature2 root, Matrix matrix, boolean flag) {
		exportDetailed(file, root, matrix, flag);
	}

	public static boolean exportDetailed(File file, Feature2 root, Matrix matrix, boolean flag) {
		SimpleDateFormat dateFormat = new SimpleDateFormat(strings[18]);

		List<String> list = new ArrayList<>();
		String version = Defaults.defaultVersion();
		Defaults current = Defaults.current();
		if (current != null) {
			version = String.valueOf(current.getVersionMajor()) + "" + current.getVersionMinor();
		}

		list.add(strings[21]);
		list.add(strings[85] + App.current().getName());
		list.add(strings[94]);
		list.add(strings[55]);
		list.add(strings[26] + dateFormat.format(new Date()));
		list.add(strings[99] + version);
		list.add(strings[59]);
		list.add(strings[0]);
		root.appendLines(list, 0, root, matrix, strings[105], flag);

		boolean isDataGenerated = false;
		String content = String.join(newLine, list);
		try (BufferedWriter writer = new BufferedWriter(new FileWriter(file))) {
			writer.write(content);
			isDataGenerated = true;
		} catch (IOException io) {
			Log.logger.error(strings[82] + Log.stackTrace(io));
		}

		boolean success = true;
		DataObject source = null;
		List<Polygon> polygonList = new ArrayList<>();
		if (root instanceof Polygon poly) {
			source = poly.getParent();
			polygonList.add(poly);
		} else if (root instanceof DataObject parent) {
			parent.forEachDescendant(child -> {
				if (child instanceof Polygon) {
					polygonList.add((Polygon) child);
				}
			});
			source = parent;
		}

		if (!Strings2.isEmpty(polygonList) && source != null) {
			String tab = tabText;
			String quote = "";
			boolean hasLines = false;
			List<String> lines = new ArrayList<>();
			lines.add(strings[128]);
			lines.add(strings[97] + App.current().getName());
			lines.add(strings[100]);
			lines.add(strings[3]);
			lines.add(strings[22] + dateFormat.format(new Date()));
			lines.add(strings[38] + version);
			lines.add(strings[6]);

			for (Polygon polygon : polygonList) {
				if (polygon.isHidden()) {
					continue;
				}

				List<?> vertices = polygon.getVertices(false);
				if (Strings2.isEmpty(vertices) || vertices.size() < 2) {
					continue;
				}

				hasLines = true;
				String unitText = polygon.getParent().getUnit().formatRelative(source.getUnit());
				String name = polygon.getName().replaceAll(" ", "");
				String line = strings[104] + "" + name + tab + strings[47] + quote + unitText + quote;
				String description = cleanText(polygon.getDescription());
				if (!Strings2.isBlank(description)) {
					String cleaned = description.replace(quote, "");
					line = line + tab + strings[41] + quote + cleaned + quote;
				}

				lines.add(line);
				int segmentCount = vertices.size() + (polygon.isClosed() ? 1 : 0);
				for (int index = 0; index < segmentCount - 1; index++) {
					GeoPoint start = new GeoPoint((Tuple3f) vertices.get(index));
					GeoPoint end = new GeoPoint((Tuple3f) vertices.get((index + 1) % vertices.size()));
					lines.add(strings[120] + tab + strings[126] + formatPoint(start, null, matrix, null)
							+ tab + strings[60] + formatPoint(end, null, matrix, null)
							+ tab + strings[79] + quote + formatScaled(2.0F * polygon.getLineWidth(false), matrix) + quote);
				}
			}

			if (hasLines) {
				String basePath = DataDirectories.baseName(file.getAbsolutePath());
				File linesFile = new File(basePath + strings[111]);
				String linesContent = String.join(newLine, lines);

				try (BufferedWriter writer = new BufferedWriter(new FileWriter(linesFile))) {
					writer.write(linesContent);
				} catch (IOException io) {
					Log.logger.error(strings[95] + Log.stackTrace(io));
					success = false;
				}
			}
		}

		return isDataGenerated && success;
	}

	public static String formatText(String text, int count, Feature2 parent, boolean flag) {
		String name = !Strings2.isBlank(text) ? text : DataItem.defaultName(count);

		String formatted = "" + Strings2.clean(name);
		String result = formatted;
		if (flag && parent instanceof DataObject) {
			DataObject obj = (DataObject) parent;
			result = String.valueOf(obj.namePrefix(parent, flag)) + formatted;
		}

		return result.replaceAll(" ", emptyText);
	}

	public static String cleanText(String text) {
		return text != null ? Strings2.clean(text.replace(newLine, emptyText)) : emptyText;
	}

	public static String formatPoint(GeoPoint p, Config2 item, Matrix matrix, String suffix) {
		GeoPoint transformed = Geometry2.transform(new GeoPoint(p), matrix);
		float x = (float) transformed.x * 1000.0F;
		float y = (float) transformed.y * 1000.0F;
		float z = (float) transformed.z * 1000.0F;

		StringBuilder sb = new StringBuilder();
		String formatted = sb.append(strings[45]).append(String.format(Locale.US, strings[7], new Object[]{Float.valueOf(x)})).append(strings[39]).append(strings[8]).toString();
		sb = new StringBuilder();
		formatted = sb.append(formatted).append(String.format(Locale.US, strings[7], new Object[]{Float.valueOf(y)})).append(strings[20]).append(strings[35]).toString();
		sb = new StringBuilder();
		formatted = sb.append(formatted).append(String.format(Locale.US, strings[7], new Object[]{Float.valueOf(z)})).append(strings[81]).toString();
		sb = new StringBuilder();
		formatted = sb.append(formatted).append(!Strings2.isBlank(suffix) ? strings[76] + suffix : emptyText).toString();

		if (Settings6.instance() == null) {
			String empty = "";
			CsvFile.flag(empty);
		}
		return formatted;
	}

	public static String formatTuple(Matrix4 tuple, Matrix matrix, Config2 item) {
		Matrix combined = AngleUtil.multiply(new Object[]{matrix, tuple});
		Matrix transform = AngleUtil.multiply(new Matrix[]{item.getTransform(false), combined});
		return Geometry2.formatMatrix(new Matrix4(transform), true, false);
	}

	public static String formatNumber(double value) {
		value = VectorMath.round(value);
		Locale locale = Locale.US;
		String pattern = strings[17];
		Object[] args = new Object[]{Double.valueOf(value)};
		return String.format(locale, pattern, args) + strings[88];
	}

	public static String formatScaled(double value, Matrix matrix) {
		if (matrix != null) {
			value = matrix.getScale() * value;
		} else {
			value = 1.0 * value;
		}

		value *= 1000.0;
		Locale locale = Locale.US;
		String pattern = strings[7];
		Object[] args = new Object[]{Double.valueOf(value)};
		return String.format(locale, pattern, args) + strings[69];
	}

	public static String toUnitCode(String code) {
		int unit = 0;
		String upper;
		switch ((upper = code.toUpperCase()).hashCode()) {
			case 2545479:
				if (upper.equals(strings[10])) {
					unit = 1;
				}
				break;
			case 2759596:
				if (upper.equals(strings[57])) {
					unit = 2;
				}
				break;
		}

		switch (unit) {
			case 1:
				return strings[105];
			case 2:
				return strings[23];
			default:
				return strings[108];
		}
	}

	public static boolean exportOthers(Path path, Map<String, List<DataItem>> groups) {
		for (Map.Entry<String, List<DataItem>> entry : groups.entrySet()) {
			if (!writeTextGroup(path, entry.getKey(), entry.getValue())) {
				return false;
			}
		}

		return true;
	}

	public static boolean exportAllGroups(Path path, Map<String, List<DataItem>> groups) {
		for (Map.Entry<String, List<DataItem>> entry : groups.entrySet()) {
			if (!writeOtherGroup(path, entry.getKey(), entry.getValue())) {
				return false;
			}
		}

		return true;
	}

	public static boolean backupFile(File directory, Path source) {
		Path target = directory.toPath().resolve(strings[53]);
		if (Strings2.isEmpty(source) || !source.toFile().exists()) {
			Log.logger.error(strings[46] + source);
			return false;
		} else {
			return DataDirectories.ensureDirectory(target, true) ? Console2.run(source.toString(), directory.toString(), target.toString()) == 0 : false;
		}
	}

	public static boolean writeTextGroup(Path directory, String name, List<DataItem> items) {
		if (items.isEmpty()) {
			return true;
		}

		DataItem first = items.get(0);
		if (!first.isTextExportable()) {
			return true;
		}

		File file = directory.resolve(quantityG.resolveName(name, true)).toFile();

		try (BufferedWriter writer = new BufferedWriter(new FileWriter(file))) {
			writer.write(String.valueOf(Prefix.INSTANCE.value()) + strings[1] + DateFormatter.timestamp() + "\n");
			writer.write(String.valueOf(Prefix.INSTANCE.value()) + Strings2.join("\t", first.getLabel()) + strings[68]);

			for (DataItem item : items) {
				item.writeText(writer);
			}

			return true;
		} catch (IOException e) {
			Log.logger.error(strings[118] + Log.stackTrace(e));
			return false;
		}
	}

	public static boolean writeOtherGroup(Path directory, String name, List<DataItem> items) {
		if (items.isEmpty()) {
			return true;
		}

		DataItem first = items.get(0);
		if (!first.isOtherExportable()) {
			return true;
		}

		File file = directory.resolve(quantityI.resolveName(name, true)).toFile();

		try (BufferedWriter writer = new BufferedWriter(new FileWriter(file))) {
			writer.write(String.valueOf(Separator.INSTANCE.value()) + Separator.INSTANCE.format(strings[113], DateFormatter.timestamp()) + "\n");
			writer.write("\n");

			for (DataItem item : items) {
				item.writeOther(writer);
			}

			return true;
		} catch (IOException e) {
			Log.logger.error(strings[93] + Log.stackTrace(e));
			return false;
		}
	}

	public static boolean exportData(File file, Feature2 root, Matrix matrix) {
		try (TableWriter writer = new TableWriter(file)) {
			List<DataItem> children = DataObject.childrenOf(root);
			if (children != null) {
				for (DataItem item : children) {
					item.writeTo(writer, matrix);
				}
			}

			return true;
		} catch (IOException e) {
			Log.logger.debug(Log.stackTrace(e));
			return false;
		}
	}

	public static boolean exportDataFlagged(File file, Feature2 root, Matrix matrix, boolean flag) {
		return exportDetailed(file, root, matrix, flag);
	}

	public static boolean exportUnsupported(File file, Feature2 root, Matrix matrix) {
		return false;
	}
}
