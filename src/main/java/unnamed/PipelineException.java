package unnamed;

/**
 * A render step that failed, with the result the run ends with.
 */
public class PipelineException extends RuntimeException {
    private final PublishResult result;

    public PipelineException(String message, PublishResult result) {
        super(message);
        this.result = result;
    }

    public PipelineException(String message, PublishResult result, Throwable cause) {
        super(message, cause);
        this.result = result;
    }

    public PublishResult getResult() {
        return result;
    }
}
