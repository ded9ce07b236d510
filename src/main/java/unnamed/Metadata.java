package unnamed;

import java.util.LinkedHashMap;

/**
 * Named values written into the header of an indexed tree ({@link TreeWriter}).
 */
public class Metadata extends LinkedHashMap<String, Object> {
	private static final long serialVersionUID = 1L;
}
