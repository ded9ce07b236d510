package unnamed;

/** The data of the monthly grid. */
public class MonthlyModel extends ModelGridModel {
}
