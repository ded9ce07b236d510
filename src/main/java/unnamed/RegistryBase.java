package unnamed;

/** A fitted model: its parameters and the error of its fit (none and 0 until a fit sets them). */
public abstract class RegistryBase {
	protected double[] parameters = {};
	protected double error;

	public double[] parameters() {
		return parameters;
	}

	/** The root mean square of the distances of the fitted points from the model. */
	public double error() {
		return error;
	}
}
