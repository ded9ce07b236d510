package model;

/**
 * How a curve solver fits: the standard fit is the only one.
 */
public enum SolverMode {
	STANDARD
}
