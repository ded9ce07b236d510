package unnamed;

import ranges.Matrix;
import ranges.Matrix4;

/**
 * Products and inverses of transform matrices.
 */
public class MatrixUtils {

    /** The product of the matrices in order; a null one counts as the identity. */
    public static Matrix multiply(Matrix[] matrices) {
        Matrix product = new Matrix();
        product.setIdentity();
        for (Matrix matrix : matrices) {
            if (matrix != null) {
                product.mul(matrix);
            }
        }
        return product;
    }

    /** The inverse; a singular matrix throws a SingularMatrixException. */
    public static Matrix4 invert(Matrix4 matrix) {
        Matrix4 inverse = new Matrix4(matrix);
        inverse.invert();
        return inverse;
    }
}
