package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A chain of bones, in order from its root.
 */
public class BoneChain
{
    private final List<Bone> bones = new ArrayList<>();

    /** The bones of the chain, in order (the chain's own list). */
    public List<Bone> getBones()
    {
        return bones;
    }
}
