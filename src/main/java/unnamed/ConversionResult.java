package unnamed;

import java.awt.image.BufferedImage;

/**
 * The result of an image conversion: how it ended and the image it gave (the image that the dialog shows and that
 * an import writes).
 */
public class ConversionResult {
	private final StepStatus status;
	private BufferedImage image;

	public ConversionResult(StepStatus status, BufferedImage image) {
		this.status = status;
		this.image = image;
	}

	/** A result without an image. */
	public static ConversionResult of(StepStatus status) {
		return new ConversionResult(status, null);
	}

	public boolean isSuccess() {
		return status == StepStatus.SUCCESS;
	}

	public BufferedImage getImage() {
		return image;
	}

	public void setImage(BufferedImage image) {
		this.image = image;
	}
}
