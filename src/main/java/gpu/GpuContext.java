package gpu;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.charset.StandardCharsets;

import com.jogamp.common.nio.Buffers;
import com.jogamp.opencl.CLBuffer;
import com.jogamp.opencl.CLCommandQueue;
import com.jogamp.opencl.CLContext;
import com.jogamp.opencl.CLDevice;
import com.jogamp.opencl.CLException;
import com.jogamp.opencl.CLMemory;
import com.jogamp.opencl.CLPlatform;
import com.jogamp.opencl.CLProgram;

import app.cache.CacheManager;
import ranges.Matrix4;
import unnamed.KernelProgram;
import unnamed.Log;

/**
 * The OpenCL context of the renderers: the fastest device with one command queue, the program built last (kept
 * in the kernel cache) and the buffers on the device.
 */
public class GpuContext {

    private static GpuContext instance;

    private final CLContext context;
    private final CLDevice device;
    private final CLCommandQueue queue;
    private CLProgram program;

    private GpuContext(CLContext context) {
        this.context = context;
        this.device = context.getMaxFlopsDevice();
        this.queue = device.createCommandQueue();
    }

    /** The context; null when the machine has no OpenCL device (logged). */
    public static synchronized GpuContext getInstance() {
        if (instance == null) {
            try {
                instance = new GpuContext(CLContext.create());
            } catch (RuntimeException | UnsatisfiedLinkError e) {
                Log.logger.error("No OpenCL device: " + e);
            }
        }
        return instance;
    }

    /** Whether the renderers log the device and the buffers. */
    public static boolean isDebug() {
        return Log.logger.isDebugEnabled();
    }

    public CLPlatform getPlatform() {
        return context.getPlatform();
    }

    public CLDevice getDevice() {
        return device;
    }

    public void printInfo() {
        Log.logger.debug(getPlatform() + " " + device);
    }

    public void printBuildLog() {
        if (program != null) {
            Log.logger.error(program.getBuildLog());
        }
    }

    /**
     * Builds the program whose source is the class-path resource (or the file) {@code name}.
     *
     * @return the program; null when there is no such source or it does not build (logged)
     */
    public CLProgram buildProgram(String name) {
        program = null;
        String source;
        try (InputStream in = name.isEmpty() ? null : GpuContext.class.getResourceAsStream("/" + name)) {
            if (in == null) {
                Log.logger.error("No kernel source \"" + name + "\"");
                return null;
            }
            source = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            Log.logger.error("Kernel source \"" + name + "\" can't be read: " + e.getMessage());
            return null;
        }
        try {
            program = CacheManager.openClCache.getKernelCache(new KernelProgram(context, source, "")).getProgram();
        } catch (CLException e) {
            Log.logger.error("Program \"" + name + "\" does not build: " + e.getMessage());
        }
        return program;
    }

    /** The kernel {@code name} of the program built last; null when there is none. */
    public GpuKernel getKernel(String name) {
        if (program == null) {
            return null;
        }
        try {
            return new GpuKernel(program.createCLKernel(name), queue);
        } catch (CLException | IllegalArgumentException e) {
            Log.logger.error("No kernel \"" + name + "\": " + e.getMessage());
            return null;
        }
    }

    /** {@code count} rounded up to a multiple of the kernel's work-group size (the device's largest without one). */
    public int globalSize(GpuKernel kernel, int count) {
        int group = kernel == null ? device.getMaxWorkGroupSize() : (int) kernel.kernel.getWorkGroupSize(device);
        return (count + group - 1) / group * group;
    }

    private <B extends Buffer> GpuBuffer<B> create(B host, CLMemory.Mem access) {
        return new GpuBuffer<>(context.createBuffer(host, access));
    }

    /** A buffer of {@code count} items of {@code itemBytes} bytes each. */
    public GpuBuffer<ByteBuffer> allocate(int count, int itemBytes, CLMemory.Mem access) {
        return create(Buffers.newDirectByteBuffer(count * itemBytes), access);
    }

    /** A buffer of {@code size} items of {@code components} elements of {@code type}; floats or bytes by the type. */
    @SuppressWarnings("unchecked")
    public <B extends Buffer> GpuBuffer<B> createBuffer(int size, GpuDataType type, int components,
                                                          CLMemory.Mem access) {
        int count = size * components;
        Buffer host = type == GpuDataType.CL_FLOAT ? Buffers.newDirectFloatBuffer(count)
                : Buffers.newDirectByteBuffer(count);
        return (GpuBuffer<B>) create(host, access);
    }

    public GpuBuffer<FloatBuffer> createFloatBuffer(int size, GpuDataType type, int components, CLMemory.Mem access) {
        return create(Buffers.newDirectFloatBuffer(size * components), access);
    }

    public GpuBuffer<ByteBuffer> createByteBuffer(int size, GpuDataType type, int components, CLMemory.Mem access) {
        return create(Buffers.newDirectByteBuffer(size * components), access);
    }

    /** A buffer of the image's pixels as r, g, b, a floats from 0 to 1, uploaded. */
    public GpuBuffer<FloatBuffer> createImageBuffer(BufferedImage image, CLMemory.Mem access) {
        int[] pixels = image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
        FloatBuffer host = Buffers.newDirectFloatBuffer(pixels.length * 4);
        for (int argb : pixels) {
            host.put((argb >> 16 & 0xff) / 255f).put((argb >> 8 & 0xff) / 255f).put((argb & 0xff) / 255f)
                    .put((argb >>> 24) / 255f);
        }
        host.rewind();
        GpuBuffer<FloatBuffer> buffer = create(host, access);
        queue.putWriteBuffer(buffer.clBuffer, true);
        return buffer;
    }

    /** A buffer of the image's pixels as ARGB ints, uploaded. */
    public GpuBuffer<IntBuffer> createIntImageBuffer(BufferedImage image, CLMemory.Mem access) {
        int[] pixels = image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
        GpuBuffer<IntBuffer> buffer = create(Buffers.newDirectIntBuffer(pixels), access);
        queue.putWriteBuffer(buffer.clBuffer, true);
        return buffer;
    }

    /** A buffer of one 4x4 float matrix, holding {@code matrix} unless it is null. */
    public GpuBuffer<FloatBuffer> createMatrixBuffer(Matrix4 matrix) throws GpuException {
        try {
            GpuBuffer<FloatBuffer> buffer = create(Buffers.newDirectFloatBuffer(16), CLMemory.Mem.READ_ONLY);
            if (matrix != null) {
                writeMatrix(buffer, matrix);
            }
            return buffer;
        } catch (CLException e) {
            throw new GpuException("The matrix buffer can't be made", e);
        }
    }

    /** Puts the matrix, row by row, into the host copy. */
    public void writeMatrix(GpuBuffer<FloatBuffer> buffer, Matrix4 matrix) {
        FloatBuffer host = buffer.getBuffer();
        host.rewind();
        for (int row = 0; row < 4; row++) {
            for (int column = 0; column < 4; column++) {
                host.put(matrix.getElement(row, column));
            }
        }
        host.rewind();
    }

    /** Copies the host copy to the device; false when it can't be. */
    public boolean upload(GpuBuffer<?> buffer, boolean blocking) {
        try {
            queue.putWriteBuffer(buffer.clBuffer, blocking);
            return true;
        } catch (CLException e) {
            Log.logger.error("Upload failed: " + e.getMessage());
            return false;
        }
    }

    /** Copies the host copy to the device and waits; false when it can't be. */
    public boolean flush(GpuBuffer<?> buffer) {
        return buffer != null && upload(buffer, true);
    }

    /** Copies the device's contents to the host copy; false when it can't be. */
    public boolean download(GpuBuffer<?> buffer, boolean blocking) {
        try {
            queue.putReadBuffer(buffer.clBuffer, blocking);
            return true;
        } catch (CLException e) {
            Log.logger.error("Download failed: " + e.getMessage());
            return false;
        }
    }

    /**
     * Downloads the buffer into the image's pixels: ARGB ints, r, g, b, a bytes, or r, g, b, a floats from 0 to 1.
     */
    public void readImage(BufferedImage image, GpuBuffer<?> buffer) {
        queue.putReadBuffer(buffer.clBuffer, true);
        Buffer host = buffer.getBuffer();
        host.rewind();
        int width = image.getWidth();
        for (int i = 0; i < width * image.getHeight(); i++) {
            int argb;
            if (host instanceof IntBuffer ints) {
                argb = ints.get(i);
            } else if (host instanceof ByteBuffer bytes) {
                argb = (bytes.get(4 * i + 3) & 0xff) << 24 | (bytes.get(4 * i) & 0xff) << 16
                        | (bytes.get(4 * i + 1) & 0xff) << 8 | bytes.get(4 * i + 2) & 0xff;
            } else {
                FloatBuffer floats = (FloatBuffer) host;
                argb = channel(floats.get(4 * i + 3)) << 24 | channel(floats.get(4 * i)) << 16
                        | channel(floats.get(4 * i + 1)) << 8 | channel(floats.get(4 * i + 2));
            }
            image.setRGB(i % width, i / width, argb);
        }
    }

    private static int channel(float value) {
        return Math.round(Math.max(0f, Math.min(1f, value)) * 255f);
    }

    /** Releases the buffer; null, to be assigned to the field that held it. */
    public <B extends Buffer> GpuBuffer<B> release(GpuBuffer<B> buffer) {
        if (buffer != null && !buffer.clBuffer.isReleased()) {
            buffer.clBuffer.release();
        }
        return null;
    }
}
