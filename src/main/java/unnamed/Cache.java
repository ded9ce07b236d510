package unnamed;

import java.util.Date;

/** The application's cache, kept at the clock's time: what it holds is for that time. */
public class Cache {
	private static final Cache instance = new Cache();
	private volatile Date time;

	public static Cache getInstance() {
		return instance;
	}

	public void setTime(Date time) {
		this.time = time;
	}

	public Date getTime() {
		return time;
	}
}
