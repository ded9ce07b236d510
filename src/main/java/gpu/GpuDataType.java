package gpu;

/**
 * The element types of device buffers, with their size in bytes.
 */
public enum GpuDataType {
    CL_FLOAT(Float.BYTES),
    CL_UCHAR(1),
    CL_CHAR(1);

    final int bytes;

    GpuDataType(int bytes) {
        this.bytes = bytes;
    }
}
