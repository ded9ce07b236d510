package unnamed;

/** A window that shows the progress of a long step: a status text and a bar. */
public interface ProgressView {

	void setStatus(String text);

	/** Sets the bar to {@code percent}, a fraction from 0 to 1. */
	void setProgress(double percent);

	void hideWindow();
}
