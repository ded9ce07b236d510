package unnamed;

import ranges.Angles;
import ranges.Vector3;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * One bone of a skeleton chain: its name, its type name, its angular
 * tolerance in degrees and its free properties (for example the name of the
 * bone that mirrors it).
 */
public class Bone implements CatalogObject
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
    private Catalog catalog;
    private boolean dirty;
    private boolean enabled = true;
    private boolean recalculate;
    private Date lastChanged;
    private int revision;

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

    /** The catalog that holds the bone; null until it is stored in one. */
    @Override
    public Catalog getCatalog()
    {
        return catalog;
    }

    void setCatalog(Catalog catalog)
    {
        this.catalog = catalog;
    }

    /** The kind of the bone: its type. */
    public String getKind()
    {
        return typeName;
    }

    /** The title the bone is shown with: its name. */
    public String getTitle()
    {
        return name;
    }

    public Object getAttribute(String key)
    {
        return properties.get(key);
    }

    /** The property under the key as text; null when the bone has none. */
    public String getString(String key)
    {
        Object value = properties.get(key);
        return value == null ? null : value.toString();
    }

    /** The property under the key as text; empty when the bone has none. */
    public String getText(String key)
    {
        Object value = properties.get(key);
        return value == null ? "" : value.toString();
    }

    /** The result of the check under the key: 1 passed, 0 failed, -1 not checked. */
    public int getState(String key)
    {
        Object value = properties.get(key);
        if (value instanceof Boolean)
        {
            return (Boolean) value ? 1 : 0;
        }
        return value instanceof Number ? ((Number) value).intValue() : -1;
    }

    public int getFlagState(String key)
    {
        return getState(key);
    }

    /** The unit of the bone's measures: they are all angles. */
    public String getUnit(String key)
    {
        return ValidationUtils.getDefaultSuffix();
    }

    /** The range the bone may turn in, as configured for its name. */
    public Angles getDataRange()
    {
        return ValidationUtils.getRangeFor(name);
    }

    /** The bone's properties. */
    public Map<String, Object> getDataSet()
    {
        return new HashMap<>(properties);
    }

    public Catalog getDataSource()
    {
        return catalog;
    }

    /** 1 when the bone can be moved in the mode, else 0. */
    public int getStateFor(int mode)
    {
        return supports((byte) mode) ? 1 : 0;
    }

    public boolean isCompliant(int mode)
    {
        return getStateFor(mode) == 1;
    }

    /** 1 when the bone is placed, else 0. */
    public int getActiveState()
    {
        return isReady() ? 1 : 0;
    }

    /** 1 when the bone's tolerance is within the largest angle allowed, else 0. */
    public int getWarningState()
    {
        return tolerance <= ValidationUtils.maxAngleA ? 1 : 0;
    }

    /** How many times the bone changed. */
    public int getRevision()
    {
        return revision;
    }

    /** Whether the bone is hidden (its "hidden" property). */
    public boolean isHidden()
    {
        return Boolean.TRUE.equals(properties.get("hidden"));
    }

    /** How deep the bone lies in its skeleton (its "level" property; 0 at the root). */
    public int getLevel()
    {
        Object level = properties.get("level");
        return level instanceof Number ? ((Number) level).intValue() : 0;
    }

    /** Whether the bone has parts of its own (its "subItems" property). */
    public boolean hasSubItems()
    {
        return Boolean.TRUE.equals(properties.get("subItems"));
    }

    /** Whether the bone has the flag (its "flags" property, a bit mask). */
    public boolean hasFlag(byte flag)
    {
        Object flags = properties.get("flags");
        return flags instanceof Number && (((Number) flags).intValue() & flag) != 0;
    }

    /** Takes the properties; the bone then is to be checked and its shape recalculated. */
    public void applyProperties(PropertyMap values, boolean selected)
    {
        if (values != null)
        {
            values.forEach((key, value) -> properties.put(String.valueOf(key), value));
        }
        dirty = true;
        recalculate = true;
    }

    /** Whether the bone changed since it was last refreshed. */
    public boolean isDirty()
    {
        return dirty;
    }

    /** Whether the bone's shape is to be recalculated. */
    public boolean needsRefresh()
    {
        return recalculate;
    }

    /** Marks the bone as refreshed. */
    public void reset()
    {
        dirty = false;
    }

    /** Records when the bone changed; a counted change raises its revision. */
    public void setLastChanged(Date date, boolean counted)
    {
        lastChanged = date;
        if (counted)
        {
            revision++;
        }
    }

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    public void setFlag(ItemFlag flag, boolean value)
    {
        if (flag == ItemFlag.RECALCULATE_SHAPE)
        {
            recalculate = value;
        }
    }
}
