package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DepthStatisticsTest {
	@TempDir
	Path temp;

	@Test
	void writesTheSizeHistogramOfEachDepth() throws Exception {
		// the folders main reads are hidden, so the report is made the way main makes it for one folder
		Path db = PageDatabaseFixture.write(temp.resolve("db"), 3,
				new long[] { 1, 1, 1, 2 }, new long[] { 10, 1, 2, 3, 3 }, new long[] { 73, 2, 2 });
		Path report = temp.resolve("out").resolve("report.txt");
		DepthStatistics statistics = new DepthStatistics(db);
		Method collect = DepthStatistics.class.getDeclaredMethod("collect");
		collect.setAccessible(true);
		collect.invoke(statistics);
		Method write = DepthStatistics.class.getDeclaredMethod("writeReport", Path.class);
		write.setAccessible(true);
		write.invoke(statistics, report);

		List<String> lines = Files.readAllLines(report);
		assertEquals("LongSummaryStatistics{count=3, sum=9, min=2, average=3.000000, max=4}", lines.get(1));
		// sizes 2..4 in 100 bins: depth 0 (3 keys) in bin 50, depth 1 (4 keys) in the last, depth 2 (2 keys) in the first;
		// page 9, without keys, is left out
		int rows = lines.indexOf("0" + counts(50));
		assertEquals("1" + counts(99), lines.get(rows + 1));
		assertEquals("2" + counts(0), lines.get(rows + 2));
	}

	private static String counts(int bin) {
		StringBuilder row = new StringBuilder();
		for (int i = 0; i < 100; i++) {
			row.append('\t').append(i == bin ? 1 : 0);
		}
		return row.toString();
	}
}
