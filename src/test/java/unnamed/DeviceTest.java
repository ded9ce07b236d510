package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DeviceTest {
	private static Config config(Path in, Path out, boolean filter) {
		Config config = new Config();
		config.inputPath = in;
		config.outputDir = out;
		config.setQuality(50);
		config.useFilter = filter;
		config.voxelUnit = 0.003F;
		config.nodeSizeLimit = 200;
		config.gridSize = 200;
		config.maxThreads = 2;
		config.pointFilter = chunk -> chunk.getIndex() != -1;
		config.inputType = InputType.LOCATORS;
		return config;
	}

	/** A PTS file of {@code count} points spread over a 2 x 1 x 1 box, or all at (4, 2, 2), away from the others. */
	private static void points(Path file, int count, boolean spread) throws IOException {
		StringBuilder text = new StringBuilder(count + "\n");
		for (int i = 0; i < count; i++) {
			double x = spread ? i * 7919 % 1000 / 500.0 : 4;
			double y = spread ? i * 104729 % 997 / 997.0 : 2;
			double z = spread ? i * 1299709 % 991 / 991.0 : 2;
			text.append(x).append(' ').append(y).append(' ').append(z).append(" 0.5 10 20 30\n");
		}
		Files.createDirectories(file.getParent());
		Files.writeString(file, text);
	}

	@Test
	void theIndexerWritesTheKeptPointsOfEveryInputFileAndTheAnalysisToolsReadThem(@TempDir Path dir) throws Exception {
		points(dir.resolve("in/a.pts"), 3000, true);
		points(dir.resolve("in/sub/b.pts"), 1000, true);
		Path out = dir.resolve("out");
		List<String> messages = new ArrayList<>();

		assertNull(new Device(config(dir.resolve("in"), out, true)).run(new ProgressReporter(), messages::add));

		assertEquals(List.of("a.pts", "sub/b.pts".replace('/', java.io.File.separatorChar)),
				Files.readAllLines(out.resolve(PathIndex.FILE_NAME)));
		// the filter keeps half the points; each node with points has a footer entry of 16 bytes
		Database database = new DatabaseLoader<>(Database.class, out).load();
		assertEquals(2000, database.countEntries());
		long leaves = database.pageCount();
		assertTrue(leaves > 8);
		assertEquals(2000 * 16 + leaves * 16, Files.size(out.resolve("points.bin")));
		// the points of the 2 x 1 x 1 box lie in 0.6 m leaves at depth 2, the header's limit
		assertTrue(database.getPageStore().visit(page -> ((Page3) page).keys(1, false).allMatch(key -> key.getX() >= 0
				&& key.getX() <= 2 && key.getZ() <= 1 && key.getColor() == (10 << 16 | 20 << 8 | 30) && key.getLevel() == 2)));

		// the analyzer finds one level, not the limit's 2, and no key outside it
		List<String> analysis = AnalyzerTest.run(out);
		assertEquals(List.of("2"), analysis.stream().filter(line -> !line.isBlank()).toList(), analysis.toString());
	}

	@Test
	void aCrowdedNodeGetsAFileOfItsOwnAndTheFilterCanBeOff(@TempDir Path dir) throws Exception {
		points(dir.resolve("in/spot.pts"), 500, false);
		points(dir.resolve("in/line.pts"), 100, true);
		Path out = dir.resolve("out");
		assertNull(new Device(config(dir.resolve("in"), out, false)).run(new ProgressReporter(), message -> {
		}));
		// all 600 points are kept; the 500 in one spot exceed the node limit and leave the shared data file
		assertEquals(600, new DatabaseLoader<>(Database.class, out).load().countEntries());
		try (var files = Files.list(out.resolve(DatabaseLoader.NODES_DIR))) {
			Path own = files.findFirst().orElseThrow();
			assertEquals(500 * 16, Files.size(own));
		}
	}

	@Test
	void anEmptyInputOrABadLineEndsTheRunWithAnError(@TempDir Path dir) throws Exception {
		Files.createDirectories(dir.resolve("empty"));
		assertInstanceOf(IllegalArgumentException.class,
				new Device(config(dir.resolve("empty"), dir.resolve("out1"), true)).run(null, message -> {
				}));

		Files.createDirectories(dir.resolve("bad"));
		Files.writeString(dir.resolve("bad/c.pts"), "2\n1 2 3\nnot a point\n");
		assertInstanceOf(IOException.class,
				new Device(config(dir.resolve("bad"), dir.resolve("out2"), true)).run(null, message -> {
				}));
	}
}
