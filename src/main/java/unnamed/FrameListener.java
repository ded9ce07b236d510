package unnamed;

/** Hears of the views of a frame: opened, closed, changed, removed or updated. */
public interface FrameListener {
	void onOpened(ViewListener view);

	void onClosed(ViewListener view);

	void onChanged(ViewListener view);

	void onRemoved(ViewListener view);

	void onUpdated(ViewListener view);
}
