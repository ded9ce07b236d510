package unnamed;

/**
 * One adjustable value of a scene item's transform: its name, whether it is shown and may be changed, its range and
 * the step of its scale.
 */
public class ComponentValue {
	public String name;
	public boolean enabled = true;
	public boolean visible = true;
	public double min;
	public double max;
	public double step;

	public ComponentValue(String name, double min, double max, double step) {
		this.name = name;
		this.min = min;
		this.max = max;
		this.step = step;
	}
}
