package unnamed;

import java.util.List;

import ranges.Vector3;
import ranges.Vector32;

/** Fits cylinders to points by least squares (Levenberg-Marquardt on the distances from the surface). */
public class Fitter {
	private static final int UNKNOWNS = 5;

	/** The axis of a model's parameters (see {@link CylinderModel}). */
	public static Vector3 axisOf(double[] parameters) {
		Vector3 axis = new Vector3(parameters[0], parameters[1], parameters[2]);
		axis.normalize();
		return axis;
	}

	/**
	 * The cylinder nearest the samples, starting from the axis a to b and the radius (worked out from the samples
	 * when not positive); the radius stays as given when fixedRadius. Null for fewer than five samples or a and b one
	 * point.
	 */
	public static CylinderModel fit(Vector32 a, Vector32 b, double radius, List<Sample> samples, boolean fixedRadius) {
		Vector3 axis = VectorMath.direction(a, b);
		if (samples == null || samples.size() < UNKNOWNS || axis == null)
			return null;
		LocalFrame frame = new LocalFrame();
		frame.setAxis(axis, true);
		frame.setOrigin(VectorMath.midpoint(a, b));
		double[] q = { 0, 0, 0, 0, radius };
		if (!(radius > 0)) {
			double sum = 0;
			for (Sample s : samples)
				sum += Math.abs(distanceFromAxis(frame, q, s));
			q[4] = sum / samples.size();
		}
		double lambda = 1e-3;
		double cost = cost(frame, q, samples);
		for (int iteration = 0; iteration < Settings2.maxIterations * 5; iteration++) {
			double[][] jtj = new double[UNKNOWNS][UNKNOWNS];
			double[] jtr = new double[UNKNOWNS];
			for (Sample s : samples) {
				double r = residual(frame, q, s);
				double[] row = new double[UNKNOWNS];
				for (int k = 0; k < UNKNOWNS; k++) {
					if (fixedRadius && k == 4)
						continue;
					double[] h = q.clone();
					h[k] += 1e-7;
					row[k] = (residual(frame, h, s) - r) / 1e-7;
				}
				for (int i = 0; i < UNKNOWNS; i++) {
					jtr[i] += row[i] * r;
					for (int j = 0; j < UNKNOWNS; j++)
						jtj[i][j] += row[i] * row[j];
				}
			}
			boolean improved = false;
			while (!improved && lambda < 1e12) {
				double[][] m = new double[UNKNOWNS][UNKNOWNS + 1];
				for (int i = 0; i < UNKNOWNS; i++) {
					for (int j = 0; j < UNKNOWNS; j++)
						m[i][j] = jtj[i][j] + (i == j ? lambda * (jtj[i][i] + 1e-12) : 0);
					m[i][UNKNOWNS] = -jtr[i];
				}
				double[] step = solve(m);
				double[] next = q.clone();
				for (int i = 0; i < UNKNOWNS; i++)
					next[i] += step[i];
				double nextCost = cost(frame, next, samples);
				if (nextCost < cost) {
					improved = cost - nextCost > Settings2.convergenceTolerance * Settings2.convergenceTolerance * cost;
					q = next;
					cost = nextCost;
					lambda /= 10;
					if (!improved)
						break;
				} else {
					lambda *= 10;
				}
			}
			if (!improved)
				break;
		}
		Vector3 d = direction(frame, q);
		Vector32 p = frame.pointOf(q[2], q[3], 0);
		double min = Double.POSITIVE_INFINITY, max = Double.NEGATIVE_INFINITY;
		for (Sample s : samples) {
			double t = VectorMath.dot(VectorMath.difference(p, s), d);
			min = Math.min(min, t);
			max = Math.max(max, t);
		}
		Vector32 center = VectorMath.offset(p, d, (min + max) / 2);
		double[] parameters = { d.x, d.y, d.z, max - min, Math.abs(q[4]), center.x, center.y, center.z };
		return new CylinderModel(parameters, Math.sqrt(cost / samples.size()));
	}

	private static Vector3 direction(LocalFrame frame, double[] q) {
		Vector3 d = frame.vectorOf(q[0], q[1], 1);
		d.normalize();
		return d;
	}

	/** The distance of the sample from the axis of q. */
	private static double distanceFromAxis(LocalFrame frame, double[] q, Sample s) {
		Vector3 d = direction(frame, q);
		Vector3 w = VectorMath.difference(frame.pointOf(q[2], q[3], 0), s);
		Vector3 c = new Vector3();
		c.cross(w, d);
		return c.length();
	}

	private static double residual(LocalFrame frame, double[] q, Sample s) {
		return distanceFromAxis(frame, q, s) - Math.abs(q[4]);
	}

	private static double cost(LocalFrame frame, double[] q, List<Sample> samples) {
		double sum = 0;
		for (Sample s : samples) {
			double r = residual(frame, q, s);
			sum += r * r;
		}
		return sum;
	}

	/** Gaussian elimination with partial pivoting of the augmented matrix; zero for a singular column. */
	private static double[] solve(double[][] m) {
		int n = m.length;
		for (int c = 0; c < n; c++) {
			int pivot = c;
			for (int r = c + 1; r < n; r++)
				if (Math.abs(m[r][c]) > Math.abs(m[pivot][c]))
					pivot = r;
			double[] t = m[c];
			m[c] = m[pivot];
			m[pivot] = t;
			if (Math.abs(m[c][c]) < 1e-300)
				continue;
			for (int r = c + 1; r < n; r++) {
				double f = m[r][c] / m[c][c];
				for (int k = c; k <= n; k++)
					m[r][k] -= f * m[c][k];
			}
		}
		double[] x = new double[n];
		for (int r = n - 1; r >= 0; r--) {
			if (Math.abs(m[r][r]) < 1e-300)
				continue;
			double s = m[r][n];
			for (int k = r + 1; k < n; k++)
				s -= m[r][k] * x[k];
			x[r] = s / m[r][r];
		}
		return x;
	}
}
