package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.jogamp.java3d.Geometry;
import org.jogamp.java3d.GeometryArray;
import org.jogamp.java3d.Shape3D;
import org.jogamp.java3d.TriangleArray;

import ranges.Point3;
import ranges.Vector3;

/** Builds the triangles of an outline extruded along its normal. */
public class GeometryBuilder {
	/** Puts the geometries on the shape in place of the ones it had. */
	public static void attachTo(Shape3D shape, List<Geometry> geometries) {
		shape.removeAllGeometries();
		for (Geometry geometry : geometries)
			shape.addGeometry(geometry);
	}

	/**
	 * The triangles of the prism on the outline, height high along its normal: face 0 the bottom, 1 to n the sides
	 * (in the reversed order of the outline's edges), n + 1 the top; only the listed faces, or all when faces is null.
	 */
	public static List<Geometry> createGeometries(List<Point3> outline, List<PointLoop> inner, float height,
			List<Integer> faces) {
		List<Geometry> result = new ArrayList<>();
		Vector3 normal = PlaneFit.normal(outline);
		if (normal == null)
			return result;
		int n = outline.size();
		List<Point3> top = new ArrayList<>();
		for (Point3 p : outline)
			top.add(GeometryUtil.offset(p, new ranges.Tuple(normal), height));
		List<Point3> triangles = new ArrayList<>();
		List<int[]> caps = triangulate(outline, normal);
		for (int face = 0; face < n + 2; face++) {
			if (faces != null && !faces.contains(face))
				continue;
			if (face == 0 || face == n + 1) {
				List<Point3> cap = face == 0 ? outline : top;
				for (int[] t : caps)
					for (int k : face == 0 ? new int[] { t[0], t[2], t[1] } : t)
						triangles.add(cap.get(k));
			} else {
				int a = n - face, b = Math.floorMod(a - 1, n);
				for (Point3 p : new Point3[] { top.get(a), outline.get(a), outline.get(b), top.get(a), outline.get(b),
						top.get(b) })
					triangles.add(p);
			}
		}
		if (triangles.isEmpty())
			return result;
		TriangleArray array = new TriangleArray(triangles.size(), GeometryArray.COORDINATES | GeometryArray.NORMALS);
		for (int i = 0; i < triangles.size(); i += 3) {
			Vector3 u = new Vector3(triangles.get(i + 1)), w = new Vector3(triangles.get(i + 2));
			u.sub(new Vector3(triangles.get(i)));
			w.sub(new Vector3(triangles.get(i)));
			Vector3 facing = new Vector3();
			facing.cross(u, w);
			if (facing.length() > 0)
				facing.normalize();
			for (int k = 0; k < 3; k++) {
				array.setCoordinate(i + k, triangles.get(i + k));
				array.setNormal(i + k, new org.jogamp.vecmath.Vector3f(facing));
			}
		}
		result.add(array);
		return result;
	}

	/** The triangles of the polygon, counter-clockwise about the normal, by ear clipping. */
	static List<int[]> triangulate(List<Point3> polygon, Vector3 normal) {
		Vector3 first = new Vector3(Math.abs(normal.x) < 0.9 ? 1 : 0, Math.abs(normal.x) < 0.9 ? 0 : 1, 0);
		Vector3 second = new Vector3();
		second.cross(normal, first);
		second.normalize();
		first.cross(second, normal);
		double[][] xy = new double[polygon.size()][];
		for (int i = 0; i < xy.length; i++) {
			Vector3 p = new Vector3(polygon.get(i));
			xy[i] = new double[] { p.dot(first), p.dot(second) };
		}
		List<Integer> left = new ArrayList<>();
		for (int i = 0; i < xy.length; i++)
			left.add(i);
		List<int[]> triangles = new ArrayList<>();
		int guard = 0;
		while (left.size() > 3 && guard++ < xy.length * xy.length) {
			for (int i = 0; i < left.size(); i++) {
				int a = left.get(Math.floorMod(i - 1, left.size())), b = left.get(i), c = left.get((i + 1) % left.size());
				if (turn(xy[a], xy[b], xy[c]) <= 0)
					continue;
				boolean ear = true;
				for (int k : left)
					if (k != a && k != b && k != c && turn(xy[a], xy[b], xy[k]) >= 0 && turn(xy[b], xy[c], xy[k]) >= 0
							&& turn(xy[c], xy[a], xy[k]) >= 0)
						ear = false;
				if (ear) {
					triangles.add(new int[] { a, b, c });
					left.remove(i);
					break;
				}
			}
		}
		if (left.size() == 3)
			triangles.add(new int[] { left.get(0), left.get(1), left.get(2) });
		return triangles;
	}

	private static double turn(double[] a, double[] b, double[] c) {
		return (b[0] - a[0]) * (c[1] - a[1]) - (b[1] - a[1]) * (c[0] - a[0]);
	}
}
