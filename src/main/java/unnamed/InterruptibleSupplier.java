/*
 * Supplies a value of type T through call, which may stop with InterruptedException.
 */
package unnamed;

@FunctionalInterface
public interface InterruptibleSupplier<T> {
    public T call() throws InterruptedException;
}
