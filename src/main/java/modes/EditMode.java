package modes;

/** The editing modes that a tool switches on and off; each is off at the start. */
public enum EditMode {
  /** Clicked parts are removed. */
  DEMOLITION;

  private volatile boolean active;

  public boolean isActive() {
    return active;
  }

  public void setActive(boolean active) {
    this.active = active;
  }
}
