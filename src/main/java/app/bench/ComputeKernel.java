package app.bench;

import com.jogamp.opencl.CLCommandQueue;
import com.jogamp.opencl.CLKernel;

/**
 * A kernel of a built program, with its arguments set in order ({@code add...}) or by index ({@code put...}).
 */
public class ComputeKernel {

    private final CLKernel kernel;
    private final CLCommandQueue queue;

    ComputeKernel(CLKernel kernel, CLCommandQueue queue) {
        this.kernel = kernel;
        this.queue = queue;
    }

    /** The next {@code add...} sets the first argument again. */
    public void resetArgs() {
        kernel.rewind();
    }

    public ComputeKernel addInt(int value) {
        kernel.putArg(value);
        return this;
    }

    public ComputeKernel addBuffer(DeviceBuffer buffer) {
        kernel.putArg(buffer.clBuffer);
        return this;
    }

    /** Adds a local-memory argument of {@code ints} ints. */
    public ComputeKernel addLocal(int ints) {
        kernel.putNullArg(ints * Integer.BYTES);
        return this;
    }

    public void putInt(int index, int value) {
        kernel.setArg(index, value);
    }

    public void putBuffer(int index, DeviceBuffer buffer) {
        kernel.setArg(index, buffer.clBuffer);
    }

    /**
     * Queues a run over {@code globalSize} work items.
     *
     * @param localSize the work-group size; 0 to let the device choose
     */
    public void execute(int offset, int globalSize, int localSize) {
        queue.put1DRangeKernel(kernel, offset, globalSize, localSize);
    }

    int workGroupSize() {
        return (int) kernel.getWorkGroupSize(queue.getDevice());
    }
}
