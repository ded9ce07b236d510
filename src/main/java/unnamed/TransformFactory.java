package unnamed;

import java.nio.file.Path;

import ranges.Matrix;

/** The transform that places an imported file: its profile's transform scaled by the unit. */
public class TransformFactory {
  public static Matrix create(FileFormat format, Path file, Preset profile, double unitFactor, Config2 viewer) {
    Matrix transform = new Matrix();
    transform.setIdentity();
    if (profile instanceof Configuration configuration && configuration.getTransform() != null) {
      transform.set(configuration.getTransform());
    }
    Matrix scale = new Matrix();
    scale.setIdentity();
    scale.setScale(unitFactor);
    transform.mul(scale);
    return transform;
  }
}
