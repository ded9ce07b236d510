package unnamed;

import java.io.DataOutputStream;
import java.io.OutputStream;

/** Writes an archive's data: Java's portable binary form of numbers and texts. */
public class DataWriter extends DataOutputStream {
	public DataWriter(OutputStream out) {
		super(out);
	}
}
