package app.cache;

import com.jogamp.opencl.CLProgram;

import unnamed.KernelProgram;

/**
 * The cache entry of an OpenCL program, built once for its context.
 */
public class KernelEntry extends Cacheable<CLProgram> {

    private final CLProgram program;

    private KernelEntry(CLProgram program) {
        this.program = program;
    }

    /** Builds the program. */
    public static KernelEntry create(KernelProgram source) {
        return new KernelEntry(source.build());
    }

    /** The built program. */
    public CLProgram getProgram() {
        return program;
    }
}
