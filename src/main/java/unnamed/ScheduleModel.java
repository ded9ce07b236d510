package unnamed;

/** The data of the schedule grid. */
public class ScheduleModel extends ModelGridModel {
}
