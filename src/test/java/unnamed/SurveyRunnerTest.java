package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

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
		return (SurveyRunner) ReflectionFactory.getReflectionFactory()
				.newConstructorForSerialization(SurveyRunner.class, Object.class.getDeclaredConstructor())
				.newInstance();
	}

	@Test
	void withoutALicenceTheConversionIsRefused() throws Exception {
		Path input = Files.writeString(dir.resolve("survey.msz"), "data");
		SurveyRunner runner = runner();
		assertEquals(dir.resolve("out.msz"), runner.parseArguments(input.toString(), dir.resolve("out.msz").toString()));

		Method check = SurveyRunner.class.getDeclaredMethod("isSupportedFormat", SurveyRunner.class);
		check.setAccessible(true);
		assertFalse((Boolean) check.invoke(null, runner));
		assertFalse(Files.exists(dir.resolve("out.msz")));
	}

	@Test
	void theConvertedDataIsSavedByTheRegisteredWriterOfItsFormat() throws Exception {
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

		assertThrows(ProcessException.class, () -> runner().parseArguments(a, b, b));
		assertThrows(ProcessException.class, () -> runner().parseArguments(dir.resolve("none.msz").toString()));
		assertThrows(ProcessException.class, () -> runner().parseArguments(folder.toString(), b));
		Path out = Files.createDirectory(dir.resolve("out"));
		assertEquals(out, runner().parseArguments(folder.toString(), out.toString()));
	}

	@Test
	void aFolderRunTakesTheImportableFilesAndNamesOutputsInTheOwnFormat() throws Exception {
		Path folder = Files.createDirectory(dir.resolve("folder"));
		Files.writeString(folder.resolve("x.msz"), "data");
		Files.writeString(folder.resolve("y.VSZ"), "data");
		Files.writeString(folder.resolve("z.txt"), "data");
		Files.createDirectory(folder.resolve("w.msz"));
		SurveyRunner runner = runner();
		runner.parseArguments(folder.toString());

		Path[] inputs = runner.listInputFiles();
		java.util.Arrays.sort(inputs);
		assertArrayEquals(new Path[] { Path.of("x.msz"), Path.of("y.VSZ") }, inputs);
		Path output = runner.buildOutputPath(Path.of("y.VSZ"), dir);
		assertEquals(dir, output.getParent());
		assertEquals(ImportFormat.MSZ, ImportFormat.of(output));
		assertEquals("y", output.getFileName().toString().split("\\.")[0]);
	}
}
