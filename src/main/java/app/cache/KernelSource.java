package app.cache;

/**
 * The type under which compiled OpenCL programs are cached ({@link OpenClCache}).
 */
public final class KernelSource {

    private KernelSource() {
    }
}
