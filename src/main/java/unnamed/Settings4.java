package unnamed;

/**
 * The layout settings of a page: options, mode, sizes in metres, texture and
 * flags. {@link #current()} holds the values that new pages start from.
 */
public class Settings4 {
	private static final Settings4 CURRENT = new Settings4();

	private boolean option1 = true;
	private boolean option2;
	private boolean flag;
	private int mode;
	private float width = 1.0f;
	private float depth = 1.0f;
	private float height = 2.0f;
	private float spacing = 1.0f;
	private float scale = 1.0f;
	private float gap = 1.0f;
	private float margin = 0.05f;
	private float padding = 2.0f;
	private String texture;
	private int flags;

	/** The values that new pages start from. */
	public static Settings4 current() {
		return CURRENT;
	}

	public boolean isOption1() {
		return option1;
	}

	public void setOption1(boolean option1) {
		this.option1 = option1;
	}

	public boolean isOption2() {
		return option2;
	}

	public void setOption2(boolean option2) {
		this.option2 = option2;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	/** The mode as the index of the page type. */
	public int getTypeIndex() {
		return mode;
	}

	public float getWidth() {
		return width;
	}

	public void setWidth(float width) {
		this.width = width;
	}

	public float getDepth() {
		return depth;
	}

	public void setDepth(float depth) {
		this.depth = depth;
	}

	public float getHeight() {
		return height;
	}

	public void setHeight(float height) {
		this.height = height;
	}

	public float getSpacing() {
		return spacing;
	}

	public void setSpacing(float spacing) {
		this.spacing = spacing;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	public float getGap() {
		return gap;
	}

	public void setGap(float gap) {
		this.gap = gap;
	}

	public void setMargin(float margin) {
		this.margin = margin;
	}

	public float getPadding() {
		return padding;
	}

	public void setPadding(float padding) {
		this.padding = padding;
	}

	public void setTexture(String texture) {
		this.texture = texture;
	}

	public void setFlags(int flags) {
		this.flags = flags;
	}
}
