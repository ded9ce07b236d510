/*
 * Holds a coordinate profile's identifier, transform, origin, name and description, all fixed at
 * construction; as a Preset it gives fixed answers, and its text form is its name.
 */
package unnamed;

import ranges.Matrix;

/** A coordinate profile: a named transform that imported models are placed by. */
public class Configuration implements Preset {
  private final String id;
  private final Matrix transform;
  private final ProfileOrigin origin;
  private final String name;
  private final String description;

  public Configuration(String id, Matrix transform, ProfileOrigin origin, String name, String description) {
    this.id = id;
    this.transform = transform;
    this.origin = origin;
    this.name = name;
    this.description = description;
  }

  public String getName() {
    return name;
  }

  public Matrix getTransform() {
    return transform;
  }

  /**
   * These Preset answers don't depend on the profile's fields: it reports enabled, strength 100
   * and size 0.
   */
  @Override
  public boolean isEnabled() {
    return true;
  }

  @Override
  public double getStrength() {
    return 100;
  }

  @Override
  public int getSize() {
    return 0;
  }

  /**
   * Any text display of the profile shows only its name.
   */
  @Override
  public String toString() {
    return name;
  }
}
