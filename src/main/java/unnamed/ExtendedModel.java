package unnamed;

/** The data of the extended grid. */
public class ExtendedModel extends ModelGridModel {
}
