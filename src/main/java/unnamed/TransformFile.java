package unnamed;

import ranges.Matrix;

/**
 * A transform as a transform file holds it: the rows of its rotation, each followed by its
 * translation entry (the text that {@link Geometry2#formatMatrix} writes).
 */
public class TransformFile {
    private final double[] rotation;
    private final double[] translation;

    /**
     * @param rotation the 9 entries of the rotation, row by row
     * @param translation the 3 entries of the translation
     */
    public TransformFile(double[] rotation, double[] translation) {
        this.rotation = rotation.clone();
        this.translation = translation.clone();
    }

    /**
     * The transform as a matrix.
     *
     * @param withTranslation whether it keeps the translation (otherwise only the rotation)
     */
    public Matrix toMatrix(boolean withTranslation) {
        Matrix matrix = new Matrix();
        matrix.setIdentity();
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                matrix.setElement(row, column, rotation[row * 3 + column]);
            }
            if (withTranslation) {
                matrix.setElement(row, 3, translation[row]);
            }
        }
        return matrix;
    }
}
