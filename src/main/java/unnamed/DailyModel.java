package unnamed;

/** The data of the daily grid. */
public class DailyModel extends ModelGridModel {
}
