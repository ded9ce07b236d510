package app.bench;

import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.jogamp.opencl.CLCommandQueue;
import com.jogamp.opencl.CLContext;
import com.jogamp.opencl.CLDevice;
import com.jogamp.opencl.CLException;
import com.jogamp.opencl.CLMemory;
import com.jogamp.opencl.CLProgram;

import app.cache.CacheManager;
import unnamed.KernelProgram;
import unnamed.Log;

/**
 * An OpenCL context on the fastest device, with one command queue. Programs are built from the sources and
 * flags added since the last {@link #reset()}; built programs are kept in the kernel cache.
 */
public class OpenClRuntime {

    private CLContext context;
    private CLDevice device;
    private CLCommandQueue queue;
    private final StringBuilder sources = new StringBuilder();
    private final List<String> flags = new ArrayList<>();
    private final Map<String, CLProgram> programs = new HashMap<>();
    private final List<DeviceBuffer> buffers = new ArrayList<>();
    private CLProgram program;

    /** A runtime on the machine's fastest OpenCL device; one that is not ready when there is none (logged). */
    public static OpenClRuntime createContext() {
        OpenClRuntime runtime = new OpenClRuntime();
        try {
            runtime.context = CLContext.create();
            runtime.device = runtime.context.getMaxFlopsDevice();
            runtime.queue = runtime.device.createCommandQueue();
        } catch (RuntimeException | UnsatisfiedLinkError e) {
            Log.logger.error("No OpenCL device: " + e);
            runtime.release();
        }
        return runtime;
    }

    public boolean isReady() {
        return context != null;
    }

    /** The program built last; null when none was built since the last {@link #destroy()}. */
    public CLProgram getProgram() {
        return program;
    }

    /** {@code size} rounded up to a multiple of {@code alignment}. */
    public int alignedSize(int alignment, int size) {
        return (size + alignment - 1) / alignment * alignment;
    }

    /** Adds the source of a resource of the class path, or of a file, by its name; a missing one is logged. */
    public void addSource(String name) {
        try (InputStream in = name.isEmpty() ? null : OpenClRuntime.class.getResourceAsStream("/" + name)) {
            if (in != null) {
                sources.append(new String(in.readAllBytes(), StandardCharsets.UTF_8)).append('\n');
            } else if (Files.isRegularFile(Path.of(name))) {
                sources.append(Files.readString(Path.of(name))).append('\n');
            } else {
                Log.logger.error("No kernel source \"" + name + "\"");
            }
        } catch (IOException e) {
            Log.logger.error("Kernel source \"" + name + "\" can't be read: " + e.getMessage());
        }
    }

    /** Adds a build option for the next program. */
    public void addFlag(String flag) {
        flags.add(flag);
    }

    /** Drops the added sources and flags, and the built program. */
    public void reset() {
        sources.setLength(0);
        flags.clear();
        program = null;
    }

    /**
     * Builds the added sources, with the added flags and {@code options}, as the program {@code name}; a build
     * failure is logged and leaves no program.
     */
    public void build(String name, String options) {
        program = null;
        if (!isReady() || sources.length() == 0) {
            Log.logger.error("No program \"" + name + "\" to build: no OpenCL device or no source");
            return;
        }
        String buildOptions = String.join(" ", flags) + " " + options;
        try {
            program = CacheManager.openClCache.getKernelCache(new KernelProgram(context, sources.toString(),
                    buildOptions.trim())).getProgram();
            programs.put(name, program);
        } catch (CLException e) {
            Log.logger.error("Program \"" + name + "\" does not build: " + e.getMessage());
        }
    }

    /** The program built as {@code name}; null when none was. */
    public CLProgram createProgram(String name) {
        return programs.get(name);
    }

    /** The kernel {@code name} of the built program; null when there is no program or no such kernel. */
    public ComputeKernel kernel(String name) {
        if (program == null) {
            return null;
        }
        try {
            return new ComputeKernel(program.createCLKernel(name), queue);
        } catch (CLException | IllegalArgumentException e) {
            Log.logger.error("No kernel \"" + name + "\": " + e.getMessage());
            return null;
        }
    }

    /** A buffer of {@code size} items of {@code components} elements of {@code type} each. */
    public DeviceBuffer createBuffer(int size, DataType type, int components, CLMemory.Mem access) {
        Buffer host = type.newBuffer(size * components);
        DeviceBuffer buffer = new DeviceBuffer(context.createBuffer(host, access));
        buffers.add(buffer);
        return buffer;
    }

    /** Same as {@link #createBuffer}. */
    public DeviceBuffer allocateBuffer(int size, DataType type, int components, CLMemory.Mem access) {
        return createBuffer(size, type, components, access);
    }

    /** A buffer of kernel parameters; same as {@link #createBuffer}. */
    public DeviceBuffer allocateParamBuffer(int size, DataType type, int components, CLMemory.Mem access) {
        return createBuffer(size, type, components, access);
    }

    /** A buffer of {@code size} items of {@code itemBytes} bytes each. */
    public DeviceBuffer createRawBuffer(int size, int itemBytes, CLMemory.Mem access) {
        return createBuffer(size * itemBytes, DataType.CL_UCHAR, 1, access);
    }

    public void releaseBuffer(DeviceBuffer buffer) {
        if (buffer != null && !buffer.clBuffer.isReleased()) {
            buffer.clBuffer.release();
        }
        buffers.remove(buffer);
    }

    /** Copies the host copy to the device. */
    public void upload(DeviceBuffer buffer, boolean blocking) {
        queue.putWriteBuffer(buffer.clBuffer, blocking);
    }

    /** Copies the device's contents to the host copy. */
    public void download(DeviceBuffer buffer, boolean blocking) {
        queue.putReadBuffer(buffer.clBuffer, blocking);
    }

    /** Waits until every queued command is done. */
    public void finishQueue() {
        queue.finish();
    }

    public CLCommandQueue commandQueue() {
        return queue;
    }

    public int maxWorkGroupSize() {
        return device.getMaxWorkGroupSize();
    }

    /** {@code count} rounded up to a multiple of the kernel's work-group size (the device's largest without one). */
    public int workItems(ComputeKernel kernel, int count) {
        return alignedSize(kernel == null ? maxWorkGroupSize() : kernel.workGroupSize(), count);
    }

    /** Releases the buffers and forgets the program, so that the next run builds its own. */
    public void destroy() {
        for (DeviceBuffer buffer : new ArrayList<>(buffers)) {
            releaseBuffer(buffer);
        }
        program = null;
        programs.clear();
    }

    /** Releases everything; the runtime is not ready afterwards. */
    public void release() {
        if (context != null) {
            destroy();
            context.release();
        }
        context = null;
    }
}
