package unnamed;

/**
 * An image view of the paired-page viewer: an {@link ImageCache} whose clicks the page list hears of.
 * <p>
 * The static {@link #flowToken()} is a flow-guard value: the callers work normally while the token is set.
 */
public class ImageView extends ImageCache {
	private static final long serialVersionUID = 1L;
	private static String flowToken = "";

	public static String flowToken() {
		return flowToken;
	}

	public ImageView(MessageListener listener, String viewKey, String positionKey) {
		super(listener, viewKey, positionKey);
	}

	/** Makes the page list hear of clicks. */
	public void setWorkspace(PairedPageList pages) {
		setListener(pages);
	}
}
