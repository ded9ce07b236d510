package unnamed;

import java.util.Date;
import java.util.concurrent.ConcurrentHashMap;

/** The application's shared cache of computed results, by key, kept at the clock's time. */
public class Cache extends ConcurrentHashMap<Object, Object> {
	private static final long serialVersionUID = 1L;
	private static final Cache INSTANCE = new Cache();

	public static Cache getInstance() {
		return INSTANCE;
	}

	private volatile Date time;

	/** Sets the time that the results are for. */
	public void setTime(Date time) {
		this.time = time;
	}
}
