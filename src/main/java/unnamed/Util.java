package unnamed;

import java.util.function.Function;

/** Small helpers of the command handler. */
public final class Util {
    private Util() {
    }

    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    /** {@code mapping} applied to {@code value}, or {@code fallback} when the value is null. */
    public static <T, R> R mapOrDefault(T value, Function<? super T, ? extends R> mapping, R fallback) {
        return value == null ? fallback : mapping.apply(value);
    }
}
