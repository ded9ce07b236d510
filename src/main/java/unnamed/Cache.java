package unnamed;

import java.util.concurrent.ConcurrentHashMap;

/** The application's shared cache of computed results, by key. */
public class Cache extends ConcurrentHashMap<Object, Object> {
	private static final long serialVersionUID = 1L;
	private static final Cache INSTANCE = new Cache();

	public static Cache getInstance() {
		return INSTANCE;
	}
}
