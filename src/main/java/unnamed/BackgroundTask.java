package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Runs bones on the host one by one in a thread of its own: each is selected and stepped, and logged. After each
 * bone and at the end its listeners get its state: the task, the number of the bone, its status ({@link #RUNNING},
 * {@link #DONE}), the seconds elapsed and the progress from 0 to 1.
 */
public class BackgroundTask implements Runnable {
	static final String TASK = "task";
	static final String MESSAGE = "message";
	static final String STATUS = "status";
	static final String ELAPSED = "elapsed";
	static final String PROGRESS = "progress";
	static final int RUNNING = 1;
	static final int CANCELLED = 2;
	static final int DONE = 3;

	private final Application host;
	private final List<Bone> bones;
	private final List<PropertyMap> configs;
	private final String sessionName;
	private final ItemStore2 log;
	private final List<FrameListener> listeners = new CopyOnWriteArrayList<>();
	private volatile boolean cancelled;

	BackgroundTask(Application host, List<Bone> bones, List<PropertyMap> configs, String sessionName, ItemStore2 log) {
		this.host = host;
		this.bones = bones;
		this.configs = configs;
		this.sessionName = sessionName;
		this.log = log;
	}

	public void addListener(FrameListener listener) {
		listeners.add(listener);
	}

	public void start() {
		new Thread(this, sessionName).start();
	}

	/** Stops the task after the bone it runs. */
	public void cancel() {
		cancelled = true;
	}

	@Override
	public void run() {
		long start = System.currentTimeMillis();
		int count = bones.size();
		for (int i = 0; i < count; i++) {
			if (cancelled) {
				fire(i, CANCELLED, start, (double) i / count);
				return;
			}
			Bone bone = bones.get(i);
			host.setSelectedBone(bone);
			host.runStep();
			log.put(bone.getName(), " " + configs.get(i));
			fire(i + 1, i + 1 < count ? RUNNING : DONE, start, (double) (i + 1) / count);
		}
		if (count == 0) {
			fire(0, DONE, start, 1.0);
		}
	}

	private void fire(int bone, int status, long start, double progress) {
		PropertyMap state = new PropertyMap();
		state.put(TASK, this);
		state.put(MESSAGE, bone);
		state.put(STATUS, status);
		state.put(ELAPSED, (int) ((System.currentTimeMillis() - start) / 1000));
		state.put(PROGRESS, progress);
		for (FrameListener listener : listeners) {
			listener.onTaskUpdate(new StateEvent(state));
		}
	}
}
