package unnamed;

import java.util.List;

import ranges.Matrix;

/**
 * One render pass: the highlights drawn, the viewer they are seen by and the matrix of the target.
 */
public class Pass {
    private final List<Highlight> highlights;
    private final Viewer viewer;
    private final Matrix matrix;

    public Pass(List<Highlight> highlights, Viewer viewer, Matrix matrix) {
        this.highlights = highlights;
        this.viewer = viewer;
        this.matrix = matrix;
    }

    public List<Highlight> getHighlights() {
        return highlights;
    }

    public Viewer getViewer() {
        return viewer;
    }

    public Matrix getMatrix() {
        return matrix;
    }
}
