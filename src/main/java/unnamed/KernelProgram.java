package unnamed;

import com.jogamp.opencl.CLContext;
import com.jogamp.opencl.CLProgram;

import app.cache.KernelKey;

/**
 * The source of an OpenCL program with its build options, to be built for one context.
 */
public class KernelProgram {

    private final CLContext context;
    private final String source;
    private final String options;

    public KernelProgram(CLContext context, String source, String options) {
        this.context = context;
        this.source = source;
        this.options = options;
    }

    /** The key under which the built program is cached. */
    public KernelKey getKey() {
        return new KernelKey(context, source, options);
    }

    /** Compiles and links the program for its context. */
    public CLProgram build() {
        return context.createProgram(source).build(options == null ? "" : options);
    }
}
