package unnamed;

import java.util.List;

/** Makes the tasks that run bones on the host registered last; none while no host is registered. */
public class TaskFactory {
	private static Application host;

	public static void register(Application application) {
		host = application;
	}

	/** A task that applies the configurations to the bones on the host, logging to {@code log}; null without a host. */
	public static BackgroundTask create(List<Bone> bones, List<PropertyMap> configs, String sessionName,
			PropertyMap pendingConfig, ItemStore2 log) {
		return host == null ? null : new BackgroundTask(host, bones, configs, sessionName, log);
	}
}
