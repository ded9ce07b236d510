package unnamed;

/** The editor that a filter panel registers for one type of condition. */
public interface OptionEditor {
}
