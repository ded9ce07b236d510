/*
 * Clears the session's busy flag on close, so a try-with-resources block releases it even when its
 * body throws.
 */
package unnamed;

public final class FlagReleaser implements AutoCloseable {
    final TaskRunner session;

    public FlagReleaser(TaskRunner session) {
        this.session = session;
    }

    @Override
    public void close() {
        session.busy.set(false);
    }
}
