package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.jogamp.vecmath.Tuple3f;

import ranges.Tuple;
import ranges.Vector3;

/** Spreads directions evenly over the sphere. */
public class DirectionSampler {
	/**
	 * Unit directions spaced about angle / 2^level apart: within angle of axis when one is given, else over the half
	 * sphere of positive z (one of each opposite pair, as lines are).
	 */
	public static Tuple[] sample(int level, Tuple3f axis, double angle) {
		double step = angle / Math.pow(2, level);
		Vector3 pole = axis == null ? new Vector3(0, 0, 1) : new Vector3(axis);
		pole.normalize();
		double cone = axis == null ? Math.PI / 2 : Math.min(angle, Math.PI);
		LocalFrame frame = new LocalFrame();
		frame.setAxis(pole, true);
		List<Tuple> directions = new ArrayList<>();
		directions.add(new Tuple(pole));
		for (double polar = step; polar <= cone + 1e-9; polar += step) {
			int around = Math.max(1, (int) Math.round(2 * Math.PI * Math.sin(polar) / step));
			for (int i = 0; i < around; i++) {
				double azimuth = 2 * Math.PI * i / around;
				if (axis == null && Math.abs(polar - Math.PI / 2) < 1e-9 && azimuth >= Math.PI - 1e-9)
					continue;
				directions.add(frame.toWorldDirection(Math.sin(polar) * Math.cos(azimuth),
						Math.sin(polar) * Math.sin(azimuth), Math.cos(polar)));
			}
		}
		return directions.toArray(new Tuple[0]);
	}
}
