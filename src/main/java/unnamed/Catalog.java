package unnamed;

import java.util.HashMap;

/**
 * The definitions of the kinds of scene element, by kind.
 */
public class Catalog extends HashMap<String, PropertyMap> {
}
