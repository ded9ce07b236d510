/*
 * Couples a string name with an AttributeValue; the constructor takes the key first.
 */
package unnamed;

class NameValuePair {
	String name;
	AttributeValue value;

	public NameValuePair(String key, AttributeValue val) {
		this.value = val;
		this.name = key;
	}
}
