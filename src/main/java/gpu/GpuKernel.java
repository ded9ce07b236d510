package gpu;

import com.jogamp.opencl.CLCommandQueue;
import com.jogamp.opencl.CLKernel;

/**
 * A kernel of the built program; its arguments are put in order after {@link #rewind()}.
 */
public class GpuKernel {

    final CLKernel kernel;
    private final CLCommandQueue queue;

    GpuKernel(CLKernel kernel, CLCommandQueue queue) {
        this.kernel = kernel;
        this.queue = queue;
    }

    /** Waits until the runs queued before are done. */
    public void reset() {
        queue.finish();
    }

    /** The next {@code put...} sets the first argument again. */
    public void rewind() {
        kernel.rewind();
    }

    public GpuKernel putBuffer(GpuBuffer<?> buffer) {
        kernel.putArg(buffer.clBuffer);
        return this;
    }

    public GpuKernel putInt(int value) {
        kernel.putArg(value);
        return this;
    }

    public GpuKernel putFloat(float value) {
        kernel.putArg(value);
        return this;
    }

    /**
     * Queues a run over {@code globalSize} work items.
     *
     * @param localSize the work-group size; 0 to let the device choose
     * @param wait whether to wait until the run is done
     */
    public void enqueue(int offset, int globalSize, int localSize, boolean wait) {
        queue.put1DRangeKernel(kernel, offset, globalSize, localSize);
        if (wait) {
            queue.finish();
        }
    }

    /** Runs over {@code globalSize} work items and waits until the run is done. */
    public void execute(int offset, int globalSize, int localSize) {
        enqueue(offset, globalSize, localSize, true);
    }
}
