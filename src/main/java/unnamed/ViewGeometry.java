package unnamed;

import ranges.Matrix;
import ranges.Vector3;
import ranges.Vector32;

/**
 * The view transforms of a camera: the eye looks along -z with y up.
 */
public class ViewGeometry {

    /** The world's up direction. */
    public static Vector3 up() {
        return new Vector3(0, 1, 0);
    }

    /** The unit direction from {@code from} to {@code to}. */
    public static Vector3 direction(Vector32 from, Vector32 to) {
        Vector3 direction = new Vector3(to.x - from.x, to.y - from.y, to.z - from.z);
        direction.normalize();
        return direction;
    }

    /** The transform from world to eye coordinates of an eye at {@code eye} looking along {@code direction}. */
    public static Matrix lookAt(Vector32 eye, Vector3 up, Vector3 direction) {
        Vector3 back = new Vector3(-direction.x, -direction.y, -direction.z);
        Vector3 right = new Vector3();
        right.cross(up, back);
        if (right.lengthSquared() == 0) {
            right.set(1, 0, 0);
        }
        right.normalize();
        Vector3 top = new Vector3();
        top.cross(back, right);
        Matrix view = new Matrix();
        view.setRow(0, right.x, right.y, right.z, -right.dot(new Vector3(eye)));
        view.setRow(1, top.x, top.y, top.z, -top.dot(new Vector3(eye)));
        view.setRow(2, back.x, back.y, back.z, -back.dot(new Vector3(eye)));
        view.setRow(3, 0, 0, 0, 1);
        return view;
    }
}
