package gpu;

import java.nio.Buffer;

import com.jogamp.opencl.CLBuffer;

/**
 * A buffer on the OpenCL device with its host copy {@code B}.
 */
public class GpuBuffer<B extends Buffer> {

    final CLBuffer<B> clBuffer;

    GpuBuffer(CLBuffer<B> clBuffer) {
        this.clBuffer = clBuffer;
    }

    /** The host copy. */
    public B getBuffer() {
        return clBuffer.getBuffer();
    }

    /** Size and flags, for error messages. */
    public String getInfo() {
        return clBuffer.getCLSize() + " bytes " + clBuffer.getConfig();
    }
}
