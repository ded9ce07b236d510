package unnamed;

import app.cache.Frame2;

/**
 * The state of a render run after a step: how the step ended and the frame it renders into.
 */
public class StepResult {
    private final PublishResult status;
    private final Frame2 frame;

    public StepResult(PublishResult status, Frame2 frame) {
        this.status = status;
        this.frame = frame;
    }

    /** A result without a frame. */
    public static StepResult of(PublishResult status) {
        return new StepResult(status, null);
    }

    public PublishResult getStatus() {
        return status;
    }

    public Frame2 getFrame() {
        return frame;
    }

    /** The same frame with another status. */
    public StepResult withStatus(PublishResult status) {
        return new StepResult(status, frame);
    }

    /** Whether the steps so far succeeded and there is a frame to render into. */
    public boolean isReady() {
        return status == PublishResult.SUCCESS && frame != null;
    }
}
