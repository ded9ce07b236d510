package unnamed;

import app.cache.GenericKey;

/**
 * The cache key of one image (channel) of an entry.
 */
public final class ChannelKey extends GenericKey<ImageFlag> {

	private final EntryCleaner context;
	private final ImageFlag channel;

	public ChannelKey(EntryCleaner context, ImageFlag channel) {
		this.context = context;
		this.channel = channel;
	}

	public EntryCleaner context() {
		return context;
	}

	public ImageFlag channel() {
		return channel;
	}
}
