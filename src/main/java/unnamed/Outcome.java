package unnamed;

/** What a dialog or a document operation ended with: its code and its report. */
public class Outcome {
	private ResultCode code;
	private final Progress report = new Progress();

	public Outcome() {
	}

	public Outcome(ResultCode code) {
		this.code = code;
	}

	public ResultCode getCode() {
		return code;
	}

	public void setCode(ResultCode code) {
		this.code = code;
	}

	public Progress getReport() {
		return report;
	}
}
