package unnamed;

import ranges.Vector3;

import java.util.HashMap;
import java.util.Map;

/**
 * One bone of a skeleton chain: its name, its type name, its angular
 * tolerance in degrees and its free properties (for example the name of the
 * bone that mirrors it).
 */
public class Bone
{
    /** The bone names read from the configuration, in order. */
    public static String[] names = null;

    /** The alias of each entry of {@link #names} (same index). */
    public static String[] aliases = null;

    /** The name a bone gets by default: the first configured name. */
    public static String defaultName = null;

    private final String name;
    private final String typeName;
    private final double tolerance;
    private final Map<String, Object> properties = new HashMap<>();

    /**
     * @param name       the bone's name
     * @param typeName   the name of its type
     * @param tolerance  its angular tolerance, in degrees
     * @param properties its properties (copied; may be null)
     */
    public Bone(String name, String typeName, double tolerance, Map<String, ?> properties)
    {
        this.name = name;
        this.typeName = typeName;
        this.tolerance = tolerance;
        if (properties != null)
        {
            this.properties.putAll(properties);
        }
    }

    public String getName()
    {
        return name;
    }

    public String getTypeName()
    {
        return typeName;
    }

    /** The angular tolerance, in degrees. */
    public double getTolerance()
    {
        return tolerance;
    }

    /** The property under the key, or null when the bone has none. */
    public Object getProperty(String key)
    {
        return properties.get(key);
    }

    /** The direction the bone points in (its "heading" property; z up by default). */
    public Vector3 getHeading()
    {
        Object heading = properties.get("heading");
        return heading instanceof Vector3 ? (Vector3) heading : new Vector3(0, 0, 1);
    }

    /** Whether the bone has free properties besides its heading. */
    public boolean hasOptions()
    {
        return properties.keySet().stream().anyMatch(key -> !key.equals("heading"));
    }

    /** Whether the bone can be moved in the mode (its "modes" property, a bit mask of modes). */
    public boolean supports(byte mode)
    {
        Object modes = properties.get("modes");
        return modes instanceof Number && (((Number) modes).intValue() & mode) != 0;
    }

    /** Whether the bone is placed (its "ready" property). */
    public boolean isReady()
    {
        return Boolean.TRUE.equals(properties.get("ready"));
    }

    /** The bone's type and tolerance, as a line of text. */
    public String getInfo()
    {
        return typeName + " " + tolerance;
    }
}
