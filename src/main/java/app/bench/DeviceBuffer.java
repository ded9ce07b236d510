package app.bench;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import com.jogamp.opencl.CLBuffer;

/**
 * A buffer on the OpenCL device with its host copy; {@link OpenClRuntime#upload} and
 * {@link OpenClRuntime#download} move the contents between them.
 */
public class DeviceBuffer {

    final CLBuffer<? extends Buffer> clBuffer;

    DeviceBuffer(CLBuffer<? extends Buffer> clBuffer) {
        this.clBuffer = clBuffer;
    }

    /** The host copy: a FloatBuffer, an IntBuffer or a ByteBuffer, by the buffer's data type. */
    public Buffer getBuffer() {
        return clBuffer.getBuffer();
    }

    /** Puts ints into the host copy from its start. */
    public void write(int[] values) {
        Buffer buffer = getBuffer();
        IntBuffer ints = buffer instanceof ByteBuffer bytes ? bytes.asIntBuffer() : (IntBuffer) buffer;
        ints.rewind();
        ints.put(values, 0, Math.min(values.length, ints.remaining()));
        buffer.rewind();
    }

    /** Puts floats into the host copy from its start. */
    public void writeFloats(float[] values) {
        FloatBuffer floats = (FloatBuffer) getBuffer();
        floats.rewind();
        floats.put(values).rewind();
    }
}
