package gpu;

/**
 * A buffer or kernel of the OpenCL device that can't be made or used.
 */
public class GpuException extends Exception {

    public GpuException(String message, Throwable cause) {
        super(message, cause);
    }
}
