package app.bench;

import java.nio.Buffer;

import com.jogamp.common.nio.Buffers;

/**
 * The element types of device buffers, with the host buffer each is held in.
 */
public enum DataType {
    CL_FLOAT,
    CL_INT,
    CL_UCHAR;

    /** A direct host buffer of {@code count} elements of this type. */
    Buffer newBuffer(int count) {
        switch (this) {
            case CL_FLOAT:
                return Buffers.newDirectFloatBuffer(count);
            case CL_INT:
                return Buffers.newDirectIntBuffer(count);
            default:
                return Buffers.newDirectByteBuffer(count);
        }
    }
}
