package unnamed;

/** The value of a named attribute (see {@link NameValuePair}). */
public class AttributeValue {
}
