package unnamed;

/** The data of the notes grid. */
public class NotesModel extends ModelGridModel {
}
