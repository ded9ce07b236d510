package unnamed;

import ranges.Vector3;

/** The directions a search without a hint tries: the axes, the face diagonals and the space diagonals (one of each pair). */
public class Directions {
	public static final Vector3[] all = { new Vector3(1, 0, 0), new Vector3(0, 1, 0), new Vector3(0, 0, 1),
			new Vector3(1, 1, 0), new Vector3(1, -1, 0), new Vector3(1, 0, 1), new Vector3(1, 0, -1),
			new Vector3(0, 1, 1), new Vector3(0, 1, -1), new Vector3(1, 1, 1), new Vector3(1, 1, -1),
			new Vector3(1, -1, 1), new Vector3(-1, 1, 1) };
}
