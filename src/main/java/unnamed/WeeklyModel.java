package unnamed;

/** The data of the weekly grid. */
public class WeeklyModel extends ModelGridModel {
}
