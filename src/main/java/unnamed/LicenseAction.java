package unnamed;

/** What the licence dialog's action buttons do; their action command is the constant's name. */
public enum LicenseAction {
    NONE,
    ACTIVATE_LICENSE,
    DEACTIVATE_LICENSE;

    /** The action whose name is {@code command}; NONE for any other text. */
    public static LicenseAction fromCommand(String command) {
        for (LicenseAction action : values()) {
            if (action.name().equals(command)) {
                return action;
            }
        }
        return NONE;
    }
}
