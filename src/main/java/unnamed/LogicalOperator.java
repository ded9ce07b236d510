package unnamed;

/** How a criteria group joins the next one. */
public enum LogicalOperator {
	L_AND, L_OR;
}
