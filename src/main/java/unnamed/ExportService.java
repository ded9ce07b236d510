package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/** Writes bones to spreadsheet files: a row a bone, a column a property, under a header row of the names. */
public class ExportService {
	/**
	 * Writes the bones, with all their properties, to the file {@code adjustedName}, in a sheet named after the file
	 * chosen; null when that went well, else what went wrong.
	 */
	public static String export(List<Bone> bones, String fileName, String adjustedName) {
		TreeSet<String> names = new TreeSet<>();
		bones.forEach(bone -> names.addAll(bone.getDataSet().keySet()));
		List<String> columns = new ArrayList<>();
		columns.add("name");
		columns.add("type");
		columns.addAll(names);
		try {
			write(bones, columns.toArray(new String[0]), adjustedName, Paths.get(fileName).getFileName().toString());
			return null;
		} catch (IOException | RuntimeException e) {
			AppLog.logger.error(AppLog.stackTrace(e));
			return adjustedName + ": " + e.getMessage();
		}
	}

	/** Writes the bones' properties of the columns to the file, in the sheet; false when it can't be written. */
	public static boolean exportSection(List<Bone> bones, String[] columns, String path, String sheetName) {
		try {
			write(bones, columns, path, sheetName);
			return true;
		} catch (IOException | RuntimeException e) {
			AppLog.logger.error(AppLog.stackTrace(e));
			return false;
		}
	}

	/** The columns "name" and "type" hold the bone's name and type; the others its properties of those names. */
	private static void write(List<Bone> bones, String[] columns, String path, String sheetName) throws IOException {
		try (Workbook workbook = new XSSFWorkbook(); OutputStream out = Files.newOutputStream(Paths.get(path))) {
			Sheet sheet = workbook.createSheet(sheetName);
			Row header = sheet.createRow(0);
			for (int i = 0; i < columns.length; i++) {
				header.createCell(i).setCellValue(columns[i]);
			}
			for (int r = 0; r < bones.size(); r++) {
				Bone bone = bones.get(r);
				Row row = sheet.createRow(r + 1);
				for (int i = 0; i < columns.length; i++) {
					String value = switch (columns[i]) {
					case "name" -> bone.getName();
					case "type" -> bone.getTypeName();
					default -> bone.getText(columns[i]);
					};
					row.createCell(i).setCellValue(value);
				}
			}
			workbook.write(out);
		}
	}
}
