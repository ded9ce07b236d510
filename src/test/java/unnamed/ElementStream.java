package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** Writes a scene element as {@link Element2#readData} reads it: an unlocked element with no land or texture. */
final class ElementStream {
	final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	final DataOutputStream out = new DataOutputStream(bytes);

	/**
	 * @param group  the element's group ("": none)
	 * @param sizes  width, height, thickness, depth, offset, target width and target height
	 * @param frames the origin, first and second axis of the base and of the target frame
	 * @param kindAttribute whether the hidden kind attribute ("") is set
	 */
	ElementStream(String kind, String group, boolean fitted, double[] sizes, double[][] frames, boolean kindAttribute,
			float[][] points) throws IOException {
		out.writeUTF(kind);
		out.writeUTF(kind + "1");
		out.writeLong(1);
		out.writeUTF("");
		out.writeUTF("");
		out.writeBoolean(true);
		out.writeBoolean(false);
		for (String text : new String[] { "", "", group })
			out.writeUTF(text);
		out.writeInt(0);
		out.writeBoolean(fitted);
		for (int i = 0; i < 3; i++)
			out.writeBoolean(false);
		for (double size : sizes)
			out.writeDouble(size);
		for (double[] frame : frames) {
			out.writeBoolean(true);
			for (double v : frame)
				out.writeDouble(v);
		}
		out.writeDouble(0);
		out.writeInt(0);
		out.writeInt(kindAttribute ? 1 : 0);
		if (kindAttribute) {
			out.writeUTF("");
			out.writeUTF("");
		}
		out.writeInt(points.length);
		for (float[] p : points)
			for (float v : p)
				out.writeFloat(v);
	}
}
