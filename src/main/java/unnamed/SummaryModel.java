package unnamed;

/** The data of the summary grid. */
public class SummaryModel extends ModelGridModel {
}
