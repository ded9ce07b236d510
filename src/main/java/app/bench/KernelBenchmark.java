/*
 * Times OpenCL kernels through one shared OpenClRuntime and prints a table of the results. main
 * creates the runtime and picks a set of kernel names, column labels, a repetition count and a
 * runner. It then calls that runner once per repetition for each name. Each of the four kernel
 * runners builds its program if the runtime has none, sets up device buffers, runs its kernels and
 * returns elapsed milliseconds or a negative status. All printed text comes from a string table
 * that the static initializer fills once.
 */
package app.bench;

import com.jogamp.opencl.CLCommandQueue;
import com.jogamp.opencl.CLMemory;
import com.jogamp.opencl.CLProgram;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.function.Function;

import unnamed.ImageFormat;
import unnamed.ImageUtils;
import unnamed.Log;

public class KernelBenchmark {

    /**
     * Assigned in main before any runner is called. The runners build programs on it, allocate
     * buffers from it, and some release or destroy it on their exit paths.
     */
    private static OpenClRuntime runtime;

    public static void main(String[] args) {
        Log.info(strings[18]);

        runtime = OpenClRuntime.createContext();

        // If the context is not ready, main returns at once, so nothing is timed and only the
        // error is logged.
        if (!runtime.isReady()) {
            Log.logger.error(strings[36]);

            return;
        }

        // These defaults give zero rows when the type matches none of the branches, so no runner
        // is called and the report has no columns.
        String[] labels = {};
        String[] names = {};
        int reps = 1;

        String type = strings[22];

        Function<String, Long> func = KernelBenchmark::fallbackTiming;

        if (type.equals(strings[48])) {
            labels = new String[]{
                    strings[44],
                    strings[6]
            };
            names = new String[]{
                    strings[50],
                    strings[59]
            };
            func = KernelBenchmark::runSumKernel;
        } else if (type.equals(strings[10])) {
            reps = 5;
            labels = new String[]{
                    strings[34]
            };
            names = new String[]{
                    strings[63]
            };
            func = KernelBenchmark::runScanKernel;
        } else if (type.equals(strings[7])) {
            reps = 10;
            labels = new String[]{
                    strings[76],
                    strings[57],
                    strings[4]
            };
            names = new String[]{
                    strings[19],
                    strings[52],
                    strings[27]
            };
            func = KernelBenchmark::runFillKernel;
        } else if (type.equals(strings[2])) {
            names = new String[]{
                    strings[77],
                    strings[30]
            };
            labels = new String[]{
                    strings[55],
                    strings[41]
            };
            func = KernelBenchmark::runImageKernel;
        }

        int rowCount = names.length;
        // There is one row per kernel name and one column per repetition. Java zero-fills the
        // array, so slots after an early break stay 0 and still count in the average.
        long[][] results = new long[rowCount][reps];
        float[] averages = new float[rowCount];

        // Names are timed from last to first, so the last name is the one that meets the runtime
        // first.
        for (int i = rowCount - 1; i >= 0; i--) {
            for (int j = 0; j < reps; j++) {
                long result = func.apply(names[i]);

                results[i][j] = result;

                // A zero or negative status ends that name's repetitions. For example, with reps 5
                // and a -2 on the second run, the row holds {t, -2, 0, 0, 0}.
                if (result <= 0) {
                    break;
                }
            }
        }

        System.out.println("");

        for (int i = 0; i < rowCount; i++) {
            System.out.print(labels[i]);
        }

        System.out.println("");

        // The table is printed transposed, with one line per repetition and one column per kernel,
        // so results is read as results[j][i].
        for (int i = 0; i < reps; i++) {
            for (int j = 0; j < rowCount; j++) {
                System.out.printf(strings[60], results[j][i]);
            }

            System.out.println("");
        }

        for (int i = 0; i < rowCount; i++) {
            System.out.print(strings[11]);
        }

        System.out.println("");

        for (int i = 0; i < rowCount; i++) {
            // Averages include any failure codes and the zero slots that follow them.
            averages[i] = average(results[i]);

            System.out.printf(strings[28], averages[i]);
        }

        System.out.println("");

        for (int i = 0; i < rowCount; i++) {
            // Each average is shown as a percentage of the first kernel's average. For example,
            // averages of 40 and 30 print 100 and 75.
            System.out.printf(strings[51], 100F * averages[i] / averages[0]);
        }

        System.out.println("");

        runtime.release();

        System.out.println(strings[68]);
    }

    /**
     * Sums in float and divides by the length. An empty array would give 0/0, which is NaN, but
     * main always passes rows of length reps, which is at least 1.
     */
    public static float average(long[] values) {
        float result = 0;

        for (int i = 0; i < values.length; i++) {
            result += values[i];
        }

        return result / values.length;
    }

    /**
     * Returning 0 makes main's loop stop after a single call for that name.
     */
    public static long fallbackTiming(String kernelName) {
        Log.logger.error(strings[17]);

        return 0L;
    }

    /**
     * Times twenty launches of the named kernel over a 7000 by 2000 grid of ints set to 1 and
     * returns elapsed ms. It returns -1 on a setup or launch exception, -2 when no program can be
     * created, -3 when the kernel is missing, and -4 when the launch size does not divide by the
     * device's largest work group.
     */
    public static long runFillKernel(String kernelName) {
        int rows = 7000;
        int cols = 2000;
        CLProgram program = runtime.getProgram();
        int dataSize = rows * cols;
        // The host array and both buffers use this padded size, but only the first dataSize
        // entries are set to 1 below.
        int chunkSize = runtime.alignedSize(32, dataSize);

        if (null == program) {
            runtime.addSource(strings[49]);
            runtime.build(strings[32], "");

            program = runtime.createProgram(strings[33]);

            if (null == program) {
                runtime.release();

                return -2L;
            }
        }

        ComputeKernel kernel = runtime.kernel(kernelName);

        if (kernel == null) {
            runtime.release();

            return -3L;
        }

        int[] cpuData = new int[chunkSize];

        for (int i = 0; i < cols; i++) {
            for (int j = 0; j < rows; j++) {
                // The grid is stored column-major, so cell (row j, column i) sits at j + i * rows;
                // for example, j 5 and i 2 land at 14005. Entries from dataSize up to chunkSize
                // keep Java's default of 0.
                cpuData[j + i * rows] = 1;
            }
        }

        DeviceBuffer gpuData = null;
        DeviceBuffer cpuOutput = null;

        try {
            gpuData = runtime.createBuffer(chunkSize, DataType.CL_INT, 1, CLMemory.Mem.READ_WRITE);
            cpuOutput = runtime.createBuffer(chunkSize, DataType.CL_INT, 1, CLMemory.Mem.WRITE_ONLY);
            gpuData.write(cpuData);

            kernel.resetArgs();
            // Arguments are added in this order after resetArgs, so their positions are rows,
            // cols, input buffer, output buffer.
            kernel.addInt(rows).addInt(cols).addBuffer(gpuData).addBuffer(cpuOutput);
        } catch (Exception ex) {
            Log.logger.error(strings[42] + ex.getMessage() + "\n" + Log.stackTrace(ex));
            runtime.releaseBuffer(gpuData);
            runtime.releaseBuffer(cpuOutput);

            return -1L;
        }

        // The data is uploaded before the clock starts, so the copy is not counted in elapsed.
        runtime.upload(gpuData, true);

        // chunkSize is the launch's global size and must divide evenly by the device maximum. For
        // example, 2048 passes with a maximum of 256, but 2000 leaves 208 and fails.
        if (chunkSize % runtime.maxWorkGroupSize() != 0) {
            Log.logger.error(strings[64]);

            runtime.release();

            return -4L;
        }

        long start = System.currentTimeMillis();

        try {
            // The twenty launches are queued back to back, and elapsed covers all of them, not
            // one.
            for (int i = 0; i < 20; i++) {
                kernel.execute(0, chunkSize, 0);
            }
        } catch (Exception ex) {
            Log.logger.error(strings[72] + ex.getMessage() + "\n" + Log.stackTrace(ex));

            return -1L;
        }

        // Waiting on the queue before reading the clock makes elapsed include the device work, not
        // just the enqueueing.
        runtime.finishQueue();

        long elapsed = System.currentTimeMillis() - start;

        // The output is read back after timing, so this transfer is not counted.
        runtime.download(cpuOutput, true);

        System.out.println(strings[69] + elapsed + strings[67]);

        int[] result = new int[rows * cols];

        runtime.destroy();

        return elapsed;
    }

    /**
     * Runs the named kernel once over an image read from disk, times it, and writes the per-pixel
     * float results as a color-coded PNG. It returns elapsed ms, or -2 for a missing program, -3
     * for a missing kernel, -4 for a failed allocation or write, and -1 for a parameter, argument
     * or launch exception.
     */
    public static long runImageKernel(String kernelName) {
        CLProgram program = runtime.getProgram();

        if (null == program) {
            runtime.addSource(strings[31]);
            runtime.addSource(strings[46]);
            runtime.addSource(strings[3]);
            runtime.addSource(strings[24]);
            runtime.addSource(strings[75]);
            runtime.build(strings[39], "");

            program = runtime.createProgram(strings[2]);

            if (null == program) {
                runtime.release();

                return -2L;
            }
        }

        ComputeKernel kernel = runtime.kernel(kernelName);

        if (kernel == null) {
            runtime.release();

            return -3L;
        }

        BufferedImage cpuInputImage = ImageUtils.readImage(ImageUtils.resolve(strings[53]));
        int cols = cpuInputImage.getWidth();
        int rows = cpuInputImage.getHeight();
        // The global size comes from the runtime for this kernel and pixel count, and every
        // per-pixel buffer below uses it.
        int size = runtime.workItems(kernel, cols * rows);
        int matrixCount = 2;
        // The parameter block is counted in 4-byte values: one count plus six values per matrix,
        // so 1 + 2 * 6 = 13, which matches the put chain below.
        int imageParamLen = 1 + matrixCount * 6;
        int imageMatrixLen = 16;
        int[] imagePixels;
        float[] cpuKernelParams = new float[imageMatrixLen];
        DeviceBuffer gpuShade;
        DeviceBuffer gpuImage;
        DeviceBuffer gpuImageParams;
        DeviceBuffer gpuKernelParams;
        DeviceBuffer gpuTemp;

        // 4x4 identity matrix
        for (int i = 0; i < imageMatrixLen; i++) {
            // The test is true only where row equals column, at i = 0, 5, 10 and 15.
            cpuKernelParams[i] = (i / 4 == i % 4) ? 1F : 0F;
        }

        try {
            gpuShade = runtime.allocateBuffer(size, DataType.CL_FLOAT, 1, CLMemory.Mem.WRITE_ONLY);
            gpuImage = runtime.createBuffer(size, DataType.CL_UCHAR, 4, CLMemory.Mem.READ_ONLY);
            gpuImageParams = runtime.allocateParamBuffer(imageParamLen, DataType.CL_UCHAR, 4, CLMemory.Mem.READ_ONLY);
            gpuKernelParams = runtime.allocateBuffer(cpuKernelParams.length, DataType.CL_FLOAT, 1, CLMemory.Mem.READ_ONLY);
            // Scratch space is (2 + 5) * 4 = 28 bytes per work item.
            gpuTemp = runtime.createRawBuffer(size, (matrixCount + 5) * 4, CLMemory.Mem.READ_WRITE);
            // The cast needs an int-backed raster; any other type throws inside this try and
            // returns -4.
            imagePixels = ((DataBufferInt) cpuInputImage.getRaster().getDataBuffer()).getData();

            gpuImage.write(imagePixels);
        } catch (Exception ex) {
            Log.logger.error(strings[29] + ex.getMessage() + "\n" + Log.stackTrace(ex));
            runtime.destroy();

            return -4L;
        }

        // Writes the 13 values in order: the matrix count, then for each matrix two ints and four
        // floats. The first rewind starts the writes at offset 0, and the last one sets the
        // position back to 0.
        try {
            ((ByteBuffer) gpuImageParams.getBuffer()).rewind()
                    .putInt(matrixCount)
                    .putInt(0x00000D50)
                    .putInt(0x00000004)
                    .putFloat(2F)
                    .putFloat(0F)
                    .putFloat(0F)
                    .putFloat(1.5F)
                    .putInt(0x00000D50)
                    .putInt(0x00000004)
                    .putFloat(0F)
                    .putFloat(0F)
                    .putFloat(0.5F)
                    .putFloat(0.4999F)
                    .rewind();
        } catch (Exception ex) {
            Log.logger.error(strings[16] + ex.getMessage() + "\n" + Log.stackTrace(ex));

            return -1L;
        }

        try {
            gpuKernelParams.writeFloats(cpuKernelParams);

            kernel.resetArgs();
            kernel.addBuffer(gpuShade)
                    .addBuffer(gpuImage)
                    .addBuffer(gpuImageParams)
                    .addBuffer(gpuTemp)
                    .addBuffer(gpuKernelParams)
                    .addInt(cols)
                    .addInt(rows);
        } catch (Exception ex) {
            Log.logger.error(strings[56] + ex.getMessage() + "\n" + Log.stackTrace(ex));

            return -1L;
        }

        // All inputs are queued before the clock starts, so transfers are outside elapsed.
        runtime.upload(gpuImage, false);
        runtime.upload(gpuKernelParams, false);
        runtime.upload(gpuImageParams, false);

        boolean isSecondKernel = kernelName.equals(strings[70]);
        // index goes into the output file name: 2 for the name equal to strings[70] and 1
        // otherwise, so the two kernels write separate files.
        int index = isSecondKernel ? 2 : 1;

        long start = System.currentTimeMillis();

        try {
            kernel.execute(0, size, 0);
        } catch (Exception ex) {
            Log.logger.error(strings[78] + ex.getMessage() + "\n" + Log.stackTrace(ex));

            return -1L;
        }

        runtime.finishQueue();

        long elapsed = System.currentTimeMillis() - start;

        System.out.println(strings[25] + elapsed + strings[62]);

        runtime.download(gpuShade, true);

        BufferedImage cpuOutputImage = new BufferedImage(cols, rows, BufferedImage.TYPE_INT_ARGB);
        FloatBuffer gpuOutputValues = (FloatBuffer) gpuShade.getBuffer();

        // Only the first cols * rows values are read, and any padding up to size is skipped.
        // Whatever the names say, i / cols is the row and i % cols the column; for example, cols
        // 640 and i 1300 give row 2, column 20. setRGB takes the column first.
        for (int i = 0; i < cols * rows; i++) {
            float value = gpuOutputValues.get(i);
            int xPos = i / cols;
            int yPos = i % cols;

            // The order matters. Infinities are tested before the sign tests, which they would
            // also pass. NaN fails every comparison, so it reaches isNaN. -0F equals 0F and is
            // drawn black.
            if (value == 0F) {
                cpuOutputImage.setRGB(yPos, xPos, Color.BLACK.getRGB());
            } else if (value == Float.POSITIVE_INFINITY) {
                cpuOutputImage.setRGB(yPos, xPos, Color.CYAN.getRGB());
            } else if (value == Float.NEGATIVE_INFINITY) {
                cpuOutputImage.setRGB(yPos, xPos, Color.RED.getRGB());
            } else if (value > 0F) {
                cpuOutputImage.setRGB(yPos, xPos, Color.GREEN.getRGB());
            } else if (value < 0F) {
                cpuOutputImage.setRGB(yPos, xPos, Color.YELLOW.getRGB());
            } else if (Float.isNaN(value)) {
                cpuOutputImage.setRGB(yPos, xPos, Color.GRAY.getRGB());
            } else {
                cpuOutputImage.setRGB(yPos, xPos, Color.WHITE.getRGB());
            }
        }

        // The buffers are released once the pixels have been copied into the output image.
        runtime.releaseBuffer(gpuShade);
        runtime.releaseBuffer(gpuImage);
        runtime.releaseBuffer(gpuImageParams);
        runtime.releaseBuffer(gpuKernelParams);
        runtime.releaseBuffer(gpuTemp);

        ImageUtils.write(cpuOutputImage, strings[71] + strings[45] + index + ImageFormat.PNG.getExtension(), ImageFormat.PNG);

        return elapsed;
    }

    /**
     * Runs a reduce, a scan and a second reduce, four times over 2^24 ints, and returns the wall
     * time from before allocation to after the last download. It returns -1 when no program can be
     * created, -3 on an argument or launch exception, and -4 on a failed allocation or size check.
     */
    public static long runScanKernel(String kernelName) {
        int count = 16777216;
        CLProgram program = runtime.getProgram();

        if (null == program) {
            runtime.reset();
            runtime.addFlag(strings[47]);
            runtime.addSource(strings[66]);
            runtime.build(strings[12], "");

            program = runtime.createProgram(strings[26]);

            if (null == program) {
                Log.logger.error(strings[5]);

                return -1L;
            }
        }

        ComputeKernel reduceKernel = runtime.kernel(strings[8]);
        ComputeKernel scanKernel = runtime.kernel(strings[73]);
        runtime.kernel(strings[61]);
        // The size comes from the runtime for reduceKernel and 16,777,216 (2^24) items, and both
        // buffers use it.
        int dataSize = runtime.workItems(reduceKernel, count);

        // The clock starts before allocation, so unlike the other runners, the result covers
        // allocation, host zero-filling, transfers and all four passes.
        long start = System.currentTimeMillis();
        DeviceBuffer gpuData;
        DeviceBuffer gpuTemp;

        try {
            gpuData = runtime.createBuffer(dataSize, DataType.CL_INT, 1, CLMemory.Mem.READ_WRITE);
            gpuTemp = runtime.createBuffer(dataSize, DataType.CL_INT, 1, CLMemory.Mem.READ_WRITE);
        } catch (Exception ex) {
            Log.logger.error(strings[13] + ex.getMessage() + "\n" + Log.stackTrace(ex));
            runtime.destroy();

            return -4L;
        }

        for (int i = 0; i < 4; i++) {
            System.out.printf(strings[23], i);

            IntBuffer cpuData = (IntBuffer) gpuData.getBuffer();

            cpuData.rewind();

            for (int j = 0; j < dataSize; j++) {
                // The absolute put(index, value) leaves the position at 0, where the rewind above
                // set it.
                cpuData.put(j, 0);
            }

            try {
                reduceKernel.resetArgs();
                // Arguments are set by position: an int at 0 and a buffer at 1. The two kernels
                // differ only in the int, 1 versus 2.
                reduceKernel.putInt(0, 1);
                reduceKernel.putBuffer(1, gpuData);
                scanKernel.resetArgs();
                scanKernel.putInt(0, 2);
                scanKernel.putBuffer(1, gpuData);
            } catch (Exception ex) {
                Log.logger.error(strings[35] + ex.getMessage() + "\n" + Log.stackTrace(ex));

                return -3L;
            }

            runtime.upload(gpuData, false);

            // This is the same divisibility rule as in runFillKernel, checked on every pass.
            if (dataSize % runtime.maxWorkGroupSize() != 0) {
                Log.logger.error(strings[40]);

                runtime.release();

                return -4L;
            }

            try {
                reduceKernel.execute(0, dataSize, 0);
                scanKernel.execute(0, dataSize, 0);
                // The second reduce reuses the kernel with position 1 rebound to gpuTemp, which is
                // why the next pass resets its arguments back to gpuData before launching.
                reduceKernel.resetArgs();
                reduceKernel.putInt(0, 1);
                reduceKernel.putBuffer(1, gpuTemp);
                reduceKernel.execute(0, dataSize, 0);
                // The download is inside the loop, so each pass collects its results before the
                // next zero-fill.
                runtime.download(gpuData, true);
            } catch (Exception ex) {
                Log.logger.error(strings[58] + ex.getMessage() + "\n" + Log.stackTrace(ex));

                return -3L;
            }
        }

        runtime.releaseBuffer(gpuTemp);
        runtime.releaseBuffer(gpuData);
        runtime.destroy();

        return System.currentTimeMillis() - start;
    }

    /**
     * Runs a reduce kernel and then a scan that writes one sum per work group, adds those sums on
     * the host and prints them. It returns elapsed ms, or -2 for a missing program, -3 for an
     * argument exception, and -4 for a failed allocation or launch.
     */
    public static long runSumKernel(String kernelName) {
        int valueLimit = 2048;
        CLProgram program = runtime.getProgram();

        if (null == program) {
            runtime.reset();
            runtime.addFlag(strings[9]);
            runtime.addSource(strings[14]);
            runtime.build(strings[43], "");

            program = runtime.createProgram(strings[54]);

            if (null == program) {
                Log.logger.error(strings[65]);

                return -2L;
            }
        }

        ComputeKernel gpuReduce = runtime.kernel(strings[20]);
        ComputeKernel gpuScan = runtime.kernel(strings[1]);
        int totalSize = runtime.workItems(gpuReduce, valueLimit);
        // The local size is a quarter of the device maximum. For example, a maximum of 1024 gives
        // 256, and a total of 2048 then gives groupSize 8 partial sums; integer division drops any
        // remainder.
        int workGroup = runtime.maxWorkGroupSize() / 4;
        int groupSize = totalSize / workGroup;
        CLCommandQueue commandQueue = runtime.commandQueue();

        DeviceBuffer gpuData;
        DeviceBuffer gpuSum;

        try {
            gpuData = runtime.createBuffer(totalSize, DataType.CL_INT, 1, CLMemory.Mem.READ_WRITE);
            gpuSum = runtime.createBuffer(groupSize, DataType.CL_INT, 1, CLMemory.Mem.WRITE_ONLY);
        } catch (Exception ex) {
            Log.logger.error(strings[15] + ex.getMessage() + "\n" + Log.stackTrace(ex));
            runtime.destroy();

            return -4L;
        }

        try {
            gpuReduce.resetArgs();
            gpuReduce.addInt(1).addBuffer(gpuData);
            gpuScan.resetArgs();
            // The scan receives both buffers plus a local-memory argument sized by workGroup.
            gpuScan.addBuffer(gpuData).addBuffer(gpuSum).addLocal(workGroup);
        } catch (Exception ex) {
            Log.logger.error(strings[21] + ex.getMessage() + "\n" + Log.stackTrace(ex));

            return -3L;
        }

        long start = System.currentTimeMillis();

        try {
            // The upload is inside the timed span, so elapsed includes the copy.
            runtime.upload(gpuData, true);
            gpuReduce.execute(0, totalSize, workGroup);
            gpuScan.execute(0, totalSize, workGroup);
        } catch (Exception ex) {
            Log.logger.error(strings[74] + ex.getMessage() + "\n" + Log.stackTrace(ex));

            return -4L;
        }

        commandQueue.finish();

        long elapsed = System.currentTimeMillis() - start;

        runtime.download(gpuSum, true);

        int correctSum;
        int cpuSum = 0;
        IntBuffer gpuResults = (IntBuffer) gpuSum.getBuffer();

        gpuResults.rewind();

        // Each group's sum is printed and added on the host, and the int total wraps on overflow.
        for (int i = 0; i < groupSize; i++) {
            correctSum = gpuResults.get(i);

            System.out.printf(strings[37], correctSum);

            cpuSum += correctSum;
        }

        System.out.printf(strings[0], cpuSum);

        runtime.destroy();

        System.out.println(strings[38] + elapsed + strings[62]);

        return elapsed;
    }

    /**
     * Splits the float's IEEE 754 bits big-endian. For example, 1.0F is 0x3F800000 and gives
     * {0x3F, 0x80, 0x00, 0x00}.
     */
    public static byte[] floatToBytes(float value) {
        int floatToInt = Float.floatToIntBits(value);
        byte[] result = new byte[4];

        result[0] = (byte) (floatToInt >> 24);
        result[1] = (byte) (floatToInt >> 16);
        result[2] = (byte) (floatToInt >> 8);
        result[3] = (byte) floatToInt;

        return result;
    }

    /**
     * Text table for all logging and printing, filled once by the static initializer before any
     * method runs.
     */
    private static final String[] strings;

    static {
        // All 79 slots are pre-filled with "" below, so any slot the loop never reaches is empty
        // rather than null.
        String[] decoded = new String[79];
        int index = 0;
        String string = "";
        int to = string.length();
        char length = '\t';
        // from starts at -1 because each loop turn first steps over one char, which is the length
        // prefix for every chunk after the first.
        int from = -1;
        int key = 9;
        boolean lastPart = false;

        // each chunk is preceded by its length and masked with the key and a 7-step table
        java.util.Arrays.fill(decoded, "");
        while (to > 0) {
            from++;

            char[] chars = string.substring(from, from + length).toCharArray();
            int i = 0;

            do {
                int salt;

                // A seven-value salt cycle, indexed by position within the current chunk.
                switch (i % 7) {
                    case 0:
                        salt = 37;
                        break;
                    case 1:
                        salt = 20;
                        break;
                    case 2:
                        salt = 34;
                        break;
                    case 3:
                        salt = 20;
                        break;
                    case 4:
                        salt = 99;
                        break;
                    case 5:
                        salt = 33;
                        break;
                    default:
                        salt = 22;
                        break;
                }

                // Each char is XORed with key ^ salt, and the cycle restarts at 0 for every chunk.
                chars[i] = (char) (chars[i] ^ (key ^ salt));
                i++;
            } while (i < chars.length);

            // index advances once per chunk, so both passes together must yield at most 79 chunks.
            decoded[index++] = new String(chars).intern();
            from += length;

            if (from < to) {
                // The char right after a chunk gives the next chunk's length, and the from++ at
                // the top of the loop then skips it.
                length = string.charAt(from);

                continue;
            }

            // A second pass runs over another string with first length 22 and key 56, and the loop
            // ends after it.
            if (lastPart) {
                break;
            }

            lastPart = true;
            string = "";
            to = string.length();
            length = '\u0016';
            from = -1;
            key = 56;
        }

        strings = decoded;
    }
}
