package app.cache;

import java.util.Objects;

/**
 * The key of a compiled OpenCL program: the context it is built for, its source and its build options.
 */
public final class KernelKey extends CacheKey {

    private final Object context;
    private final String source;
    private final String options;

    public KernelKey(Object context, String source, String options) {
        this.context = context;
        this.source = source;
        this.options = options;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof KernelKey key && key.context == context && key.source.equals(source)
                && Objects.equals(key.options, options);
    }

    @Override
    public int hashCode() {
        return Objects.hash(System.identityHashCode(context), source, options);
    }
}
