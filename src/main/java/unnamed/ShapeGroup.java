package unnamed;

import org.jogamp.java3d.BranchGroup;

/**
 * The Java3D branch that a shape node builds for a view.
 */
public class ShapeGroup extends BranchGroup {
}
