package unnamed;

/** A dialog that is told of changes of the application's model while it is open. */
public interface DialogHost {
	void onRefresh(ChangeEvent3 event);
}
