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

	private static long[] treeCounts(Path out) throws IOException {
		long points = 0;
		long nodes = 0;
		for (String line : Files.readAllLines(out.resolve(DatabaseLoader.TREE_FILE))) {
			if (line.startsWith("r")) {
				points += Long.parseLong(line.split(" ")[1]);
				nodes++;
			}
		}
		return new long[] {points, nodes};
	}

	@Test
	void theIndexerWritesTheKeptPointsOfEveryInputFileIntoTheTree(@TempDir Path dir) throws Exception {
		points(dir.resolve("in/a.pts"), 3000, true);
		points(dir.resolve("in/sub/b.pts"), 1000, true);
		Path out = dir.resolve("out");
		List<String> messages = new ArrayList<>();

		assertNull(new Device(config(dir.resolve("in"), out, true)).run(new ProgressReporter(), messages::add));

		assertEquals(List.of("a.pts", "sub/b.pts".replace('/', java.io.File.separatorChar)),
				Files.readAllLines(out.resolve(PathIndex.FILE_NAME)));
		long[] tree = treeCounts(out);
		// the filter keeps half the points; each node with points has a footer entry of 16 bytes
		assertEquals(2000, tree[0]);
		long leaves = Files.readAllLines(out.resolve(DatabaseLoader.TREE_FILE)).stream()
				.filter(line -> line.startsWith("r") && !line.endsWith(" 0")).count();
		assertTrue(leaves > 8);
		assertEquals(2000 * 16 + leaves * 16, Files.size(out.resolve("points.bin")));
		assertTrue(Files.exists(out.resolve(DatabaseLoader.HEADER_FILE)));
	}

	@Test
	void aCrowdedNodeGetsAFileOfItsOwnAndTheFilterCanBeOff(@TempDir Path dir) throws Exception {
		points(dir.resolve("in/spot.pts"), 500, false);
		points(dir.resolve("in/line.pts"), 100, true);
		Path out = dir.resolve("out");
		assertNull(new Device(config(dir.resolve("in"), out, false)).run(new ProgressReporter(), message -> {
		}));
		// all 600 points are kept; the 500 in one spot exceed the node limit and leave the shared data file
		assertEquals(600, treeCounts(out)[0]);
		try (var files = Files.list(out.resolve("nodes"))) {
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
