package unnamed;

/**
 * The item of the scene that an element was made from: its kind.
 */
public class ItemSourceLink {
	private final String kind;

	public ItemSourceLink(String kind) {
		this.kind = kind;
	}

	public String getKind() {
		return kind;
	}
}
