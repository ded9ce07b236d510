package unnamed;

/**
 * How a build of the current project (or a step of it) ended.
 */
public enum PublishResult {
	SUCCESS,
	COMPILE_FAILED,
	CREATE_BUFFERS,
	UNPREPARED,
	EXCEPTION,
	ABORT,
	OCL_KERNEL_ERROR,
	SKIPPED,
	MASK,
	PROJECTION,
	DL_BUFFERS
}
