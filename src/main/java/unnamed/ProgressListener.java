package unnamed;

/** Told of a task's progress: a fraction from 0 to 1 (null while unknown) and a text (null for none). */
public interface ProgressListener {
	void progress(Double value, String text);
}
