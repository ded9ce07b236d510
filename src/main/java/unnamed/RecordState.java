package unnamed;

/** The states of a recording. */
public enum RecordState {
	READY, RECORDING, PAUSED, FINALIZING, REINITIALIZING;
}
