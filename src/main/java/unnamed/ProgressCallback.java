/*
 * Receives progress as pages done out of a total.
 */
package unnamed;

@FunctionalInterface
public interface ProgressCallback {
    void onProgress(int current, int total);
}
