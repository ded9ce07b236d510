/*
 * Tests the command-line survey converter: argument checks, the folder scan, output naming, the
 * licence-gated conversion, per-file logs, and the two text importers that build DataObject trees.
 * Each runner comes from runner(), which skips every SurveyRunner constructor. Fields a test
 * needs, such as log and writeLog, are therefore filled in by reflection. The private steps
 * isSupportedFormat, processFile and processEachEntry are also called by reflection, and each test
 * works in its own temporary directory.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import sun.reflect.ReflectionFactory;

class SurveyRunnerTest {
	@TempDir
	Path dir;

	// The constructors read system properties whose keys are hidden (empty), which
	// System.getProperty refuses; so the tests take an instance made without them.
	private static SurveyRunner runner() throws Exception {
		// The serialization constructor allocates a SurveyRunner but runs only Object's
		// constructor, so SurveyRunner's field initialisers don't run either and every field keeps
		// its zero value.
		return (SurveyRunner) ReflectionFactory.getReflectionFactory()
				.newConstructorForSerialization(SurveyRunner.class, Object.class.getDeclaredConstructor())
				.newInstance();
	}

	@Test
	void withoutALicenceTheConversionIsRefused() throws Exception {
		Path input = Files.writeString(dir.resolve("survey.msz"), "data");
		SurveyRunner runner = runner();
		// With an input file and an output name, parseArguments returns the output path.
		assertEquals(dir.resolve("out.msz"), runner.parseArguments(input.toString(), dir.resolve("out.msz").toString()));

		Method check = SurveyRunner.class.getDeclaredMethod("isSupportedFormat", SurveyRunner.class);
		check.setAccessible(true);
		// The static check takes the runner and gives false here, and no output file is written.
		assertFalse((Boolean) check.invoke(null, runner));
		assertFalse(Files.exists(dir.resolve("out.msz")));
	}

	@Test
	void theConvertedDataIsSavedByTheRegisteredWriterOfItsFormat() throws Exception {
		// The saver chooses its writer by the target's extension: an .msz target gets the format
		// name first as a UTF string, while an .att target throws.
		DataSaver saver = Importers.createSaver();
		saver.target = dir.resolve("out.msz").toFile();
		saver.data = new DataObject("survey");
		saver.save();

		try (java.io.DataInputStream in = new java.io.DataInputStream(Files.newInputStream(saver.target.toPath()))) {
			assertEquals(FileFormat.MSZ.name(), in.readUTF());
		}
		saver.target = dir.resolve("out.att").toFile();
		assertThrows(ConversionException.class, saver::save, "no writer of its own for an input format");
	}

	@Test
	void wrongArgumentsAreRefused() throws Exception {
		Path input = Files.writeString(dir.resolve("survey.msz"), "data");
		Path folder = Files.createDirectory(dir.resolve("folder"));
		String a = input.toString();
		String b = dir.resolve("b.msz").toString();

		// Three arguments, a missing input, and a folder input with a file output are each
		// refused.
		assertThrows(ProcessException.class, () -> runner().parseArguments(a, b, b));
		assertThrows(ProcessException.class, () -> runner().parseArguments(dir.resolve("none.msz").toString()));
		assertThrows(ProcessException.class, () -> runner().parseArguments(folder.toString(), b));
		Path out = Files.createDirectory(dir.resolve("out"));
		// A folder input with a folder output is accepted, and the output folder is returned.
		assertEquals(out, runner().parseArguments(folder.toString(), out.toString()));
	}

	@Test
	void aFolderRunTakesTheImportableFilesAndNamesOutputsInTheOwnFormat() throws Exception {
		Path folder = Files.createDirectory(dir.resolve("folder"));
		Files.writeString(folder.resolve("x.msz"), "data");
		Files.writeString(folder.resolve("y.VSZ"), "data");
		Files.writeString(folder.resolve("z.txt"), "data");
		// Neither this directory, though named like a survey file, nor z.txt is listed, while the
		// upper-case .VSZ extension is.
		Files.createDirectory(folder.resolve("w.msz"));
		SurveyRunner runner = runner();
		runner.parseArguments(folder.toString());

		Path[] inputs = runner.listInputFiles();
		// The listing order is not relied on, so the names are sorted before comparing.
		java.util.Arrays.sort(inputs);
		assertArrayEquals(new Path[] { Path.of("x.msz"), Path.of("y.VSZ") }, inputs);
		// The output keeps the base name y, takes the msz format and lands in the given directory.
		Path output = runner.buildOutputPath(Path.of("y.VSZ"), dir);
		assertEquals(dir, output.getParent());
		assertEquals(ImportFormat.MSZ, ImportFormat.of(output));
		assertEquals("y", output.getFileName().toString().split("\\.")[0]);
	}

	@Test
	void behindTheLicenceCheckASurveyTreeIsConvertedToTheOwnFormat() throws Exception {
		// Tab depth sets nesting and "moved;group" names the group to move into; the assertion
		// below expects two top items, the first being station1.
		Path input = Files.writeString(dir.resolve("survey.att"), String.join("\n",
				"station1;;1 0 0 5 0 1 0 0 0 0 1 0 0 0 0 1",
				"group",
				"\tinner",
				"\t\tstation2",
				"\t\t\t\tskipped level",
				"moved;group",
				"station3;",
				"station4;;1 2 3"));
		Path output = dir.resolve("out.msz");
		SurveyRunner runner = runner();
		runner.parseArguments(input.toString(), output.toString());
		java.lang.reflect.Field log = SurveyRunner.class.getDeclaredField("log");
		log.setAccessible(true);
		// processFile writes to log, which the skipped constructor left null, so a console log is
		// set first.
		log.set(runner, new ConsoleProgress(true));
		Method processFile = SurveyRunner.class.getDeclaredMethod("processFile", Path.class, Path.class);
		processFile.setAccessible(true);
		processFile.invoke(runner, input, output);

		// The header is skipped field by field: the format name, a string, an int and seven
		// strings, followed by the root's name, which comes from the input file's base name.
		try (java.io.DataInputStream in = new java.io.DataInputStream(Files.newInputStream(output))) {
			assertEquals(FileFormat.MSZ.name(), in.readUTF());
			in.readUTF();
			in.readInt();
			for (int i = 0; i < 7; i++) {
				in.readUTF();
			}
			assertEquals("survey", in.readUTF());
			assertEquals(2, in.readInt(), "the top items; the moved node and the unreadable lines are not among them");
			// Three ints come before the first top item's name.
			in.readInt();
			in.readInt();
			in.readInt();
			assertEquals("station1", in.readUTF());
		}
	}

	@Test
	void aFolderRunCountsAndLogsEachFileByItsOwnMessages() throws Exception {
		Path folder = Files.createDirectory(dir.resolve("folder"));
		// bad.att moves a node into a group that doesn't exist, so its conversion fails, while
		// good.att nests a leaf under a.
		Path bad = Files.writeString(folder.resolve("bad.att"), String.join("\n", "a", "moved;nosuch"));
		Path good = Files.writeString(folder.resolve("good.att"), String.join("\n", "a", "\tleaf"));
		Path out = Files.createDirectory(dir.resolve("out"));
		SurveyRunner runner = runner();
		runner.parseArguments(folder.toString(), out.toString());
		// the log and its saving, as the constructor and the field's default give them
		java.lang.reflect.Field log = SurveyRunner.class.getDeclaredField("log");
		log.setAccessible(true);
		log.set(runner, new ConsoleProgress(true));
		java.lang.reflect.Field writeLog = SurveyRunner.class.getDeclaredField("writeLog");
		writeLog.setAccessible(true);
		writeLog.set(runner, true);
		Method processEachEntry = SurveyRunner.class.getDeclaredMethod("processEachEntry", Path.class);
		processEachEntry.setAccessible(true);

		// The returned summary's text counts one success and one failure.
		assertEquals("1 converted, 1 failed", processEachEntry.invoke(runner, out).toString());
		// Each file's log is written to the output folder under the file's base name and names
		// only its own input.
		String goodLog = Files.readString(out.resolve("good"));
		String badLog = Files.readString(out.resolve("bad"));
		assertTrue(goodLog.contains(good.toString()) && !goodLog.contains(bad.toString()), goodLog);
		assertTrue(badLog.contains(bad.toString()) && !badLog.contains(good.toString()), badLog);
	}

	@Test
	void aSurveyTreeMovesReferencedNodesAndKeepsEachGroupsOwnItems() throws Exception {
		Path input = Files.writeString(dir.resolve("tree.att"),
				String.join("\n", "a", "\tb", "\t\tleaf", "moved;a/b", "top"));
		// The importer is chosen by the .att extension, and the root takes the file's base name,
		// "tree".
		DataObject root = Importers.createOptions(input, null).load();

		assertEquals("tree", root.getName());
		assertEquals(java.util.List.of("top"), names(root));
		DataObject a = groups(root).get(0);
		assertEquals("a", a.getName());
		DataObject b = groups(a).get(0);
		// "moved;a/b" places moved into b after b's own leaf, and top stays at the root.
		assertEquals(java.util.List.of("leaf", "moved"), names(b));
	}

	@Test
	void aSurveyListMakesTheGroupsOfItsPaths() throws Exception {
		// Slashes in each path make nested groups, and the lone ";" line adds no item.
		Path input = Files.writeString(dir.resolve("list.datal"), String.join("\n", "x/y/one", "x/two", "three", ";"));
		ImportOptions options = Importers.createOptions(input, null);
		DataObject root = options.load();

		assertEquals(java.util.List.of("three"), names(root));
		DataObject x = groups(root).get(0);
		assertEquals(java.util.List.of("two"), names(x));
		assertEquals(java.util.List.of("one"), names(groups(x).get(0)));
	}

	private static java.util.List<String> names(DataObject group) {
		// As the assertions show, childrenOf gives a group's items and not its subgroups.
		return DataObject.childrenOf(group).stream().map(DataItem::getName).toList();
	}

	private static java.util.List<DataObject> groups(DataObject group) {
		java.util.List<DataObject> groups = new java.util.ArrayList<>();
		// forEachChild visits the subgroups, and the cast fails on any child that isn't a
		// DataObject.
		group.forEachChild(child -> groups.add((DataObject) child));
		return groups;
	}
}
