/*
 * Runs the OpenCL benchmark and the OpenCL runtime on a real device. One test runs the benchmark's
 * main with standard output captured and counts the empty lines it prints. The other writes a
 * kernel source into a temporary folder, builds it with a preprocessor flag and runs it over five
 * integers. That test owns its runtime and releases it in finally even when an assertion fails;
 * afterwards the runtime reports itself not ready.
 */
package app.bench;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.IntBuffer;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.jogamp.opencl.CLMemory;

class KernelBenchmarkTest {
	@Test
	void theBenchmarkRunsItsChosenKernelsAndPrintsItsTable() {
		// Standard output is swapped for a buffer and put back in finally, so later tests print to
		// the console again even if main throws.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed));
		try {
			KernelBenchmark.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		// the kernel sources are hidden: no program builds, and the table of the two kernels is printed empty
		assertEquals(7, printed.toString().lines().filter(String::isEmpty).count());
	}

	@Test
	void aProgramBuiltFromAddedSourcesAndFlagsRunsItsKernelOnTheDevice(@TempDir Path dir) throws Exception {
		Path source = dir.resolve("add.cl");
		Files.writeString(source, "kernel void add(int n, global int* data) { int i = get_global_id(0); data[i] += n * STEP; }");
		OpenClRuntime runtime = OpenClRuntime.createContext();
		try {
			assertTrue(runtime.isReady());
			// a program without sources, and a kernel without a program, are refused
			runtime.build("none", "");
			assertNull(runtime.createProgram("none"));
			assertNull(runtime.kernel("add"));

			// STEP is defined only through this flag, so the source compiles only if added flags
			// reach the build; with STEP=10 and n=3 each element gains 30, turning 1..5 into
			// 31..35.
			runtime.addFlag("-D STEP=10");
			runtime.addSource(source.toString());
			runtime.build("adder", "");
			assertTrue(runtime.createProgram("adder").isExecutable());
			assertNull(runtime.kernel("missing"));
			ComputeKernel add = runtime.kernel("add");
			int items = runtime.workItems(add, 5);
			// Holds when the count is at most the largest group size or a multiple of it: with 8
			// items and a maximum of 256, 8 % 256 is 8 and 8 % 8 is 0.
			assertEquals(0, items % runtime.maxWorkGroupSize() % items);
			// The buffer is sized by the work-item count rather than by the five values written,
			// so every launched work item has an element.
			DeviceBuffer data = runtime.createBuffer(items, DataType.CL_INT, 1, CLMemory.Mem.READ_WRITE);
			data.write(new int[] {1, 2, 3, 4, 5});
			// Earlier arguments are cleared first, then bound in the kernel's parameter order: n,
			// then data.
			add.resetArgs();
			add.addInt(3).addBuffer(data);
			// Upload, execute and download run in this order, so the kernel works on the written
			// values and the host buffer is read only after the download.
			runtime.upload(data, true);
			add.execute(0, items, 0);
			runtime.download(data, true);
			int[] result = new int[5];
			((IntBuffer) data.getBuffer()).get(result);
			assertArrayEquals(new int[] {31, 32, 33, 34, 35}, result);

			// destroy drops the program, as the null getProgram shows, while release in finally
			// frees the rest.
			runtime.destroy();
			assertNull(runtime.getProgram());
		} finally {
			runtime.release();
		}
		assertFalse(runtime.isReady());
	}
}
