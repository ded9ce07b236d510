package unnamed;

/** The data of the tasks grid. */
public class TasksModel extends ModelGridModel {
}
