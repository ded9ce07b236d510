package unnamed;

/** A change of the application's model, told to the open dialogs. */
public class ChangeEvent3 {
}
