package unnamed;

import java.awt.image.BufferedImage;

import app.cache.Frame2;

/**
 * The OpenCL renderer of a project build: renders the highlights of its passes into an image of the project and
 * reads the mask back into that image.
 */
public class MaskRenderer extends AbstractClRenderer {

    /** The catalog of the session, which the build renders. */
    @Override
    protected Catalog getCatalog() {
        return Session.getCatalog();
    }

    /** The stage is the number of passes. */
    @Override
    protected int computeStage() {
        return getPasses().size();
    }

    /** A build renderer never renders the live view. */
    @Deprecated
    @Override
    public boolean isActive() {
        return false;
    }

    /**
     * Renders into {@code frame}: builds the program and buffers, clears the frame, draws each pass and reads the
     * mask into the frame's image and the reference into {@code refImage}.
     *
     * @return how the first step that failed ended, or SUCCESS
     */
    public PublishResult render(Frame2 frame, BufferedImage refImage, Notifier2 notifier) {
        StepResult step = initialize(null, new StepResult(PublishResult.SUCCESS, frame));
        PublishResult result = step.getStatus();
        if (result == PublishResult.SUCCESS) {
            result = renderFrame(frame, notifier);
        }
        for (Pass pass : getPasses()) {
            if (result != PublishResult.SUCCESS) {
                break;
            }
            step = renderPass(pass, notifier, (long) frame.getWidth() * frame.getHeight(), step);
            result = step.getStatus();
        }
        return result == PublishResult.SUCCESS ? renderImage(frame, refImage, notifier) : result;
    }
}
