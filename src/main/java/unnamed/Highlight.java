package unnamed;

import java.util.function.Predicate;

import ranges.Matrix;

/**
 * Keys of a page tree that a render pass draws: the tree, the configuration it comes from placed by a matrix,
 * the configuration it is drawn onto, and the keys taken (all when null).
 */
public class Highlight {
    private final Page3 content;
    private final Config2 source;
    private final Matrix matrix;
    private final Config2 target;
    private final Predicate<PageKey> keys;

    public Highlight(Page3 content, Config2 source, Matrix matrix, Config2 target, Predicate<PageKey> keys) {
        this.content = content;
        this.source = source;
        this.matrix = matrix;
        this.target = target;
        this.keys = keys;
    }

    public Page3 getContent() {
        return content;
    }

    public Config2 getSource() {
        return source;
    }

    public Matrix getMatrix() {
        return matrix;
    }

    public Config2 getTarget() {
        return target;
    }

    /** The viewer of the pass placed on this highlight's source. */
    public Viewer viewerFor(Viewer viewer) {
        return viewer.attach(source, matrix);
    }

    /** The keys taken, and {@code filter} too; null when all are. */
    public Predicate<PageKey> keyFilter(Predicate<PageKey> filter) {
        if (keys == null || filter == null) {
            return keys == null ? filter : keys;
        }
        return keys.and(filter);
    }

    /** Visits the pages of the tree while {@code filter} lets the visit go on. */
    public PublishResult draw(Predicate<Config3> filter) {
        try {
            content.forEachNode(filter);
            return PublishResult.SUCCESS;
        } catch (PipelineException e) {
            return e.getResult();
        }
    }
}
