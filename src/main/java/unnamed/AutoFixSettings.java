package unnamed;

/** Whether imported models are fixed on import; one setting for the application. */
public class AutoFixSettings {
  private static final AutoFixSettings instance = new AutoFixSettings();
  private boolean enabled;

  public static AutoFixSettings getInstance() {
    return instance;
  }

  public boolean isEnabled() {
    return enabled;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }
}
