package unnamed;

import java.util.Map;

/** A chain of criteria, each joined to the next by a logical operator, evaluated from left to right. */
public class CriteriaGroup {
	private final Criterion criterion;
	private CriteriaGroup next;
	private LogicalOperator operator;

	public CriteriaGroup(Criterion criterion) {
		this.criterion = criterion;
	}

	/** Joins {@code group} after this one. */
	public void append(CriteriaGroup group, LogicalOperator operator) {
		this.next = group;
		this.operator = operator;
	}

	/** Whether the row meets the chain. */
	public boolean matches(Map<?, ?> row) {
		boolean result = criterion.matches(row);
		for (CriteriaGroup group = this; group.next != null; group = group.next) {
			boolean following = group.next.criterion.matches(row);
			result = group.operator == LogicalOperator.L_AND ? result && following : result || following;
		}
		return result;
	}
}
