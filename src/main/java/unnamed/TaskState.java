package unnamed;

/** Where a task of the pipe search stands. */
public enum TaskState {
	ONGOING,
	DONE_SUCCESS,
	DONE_FAIL;
}
