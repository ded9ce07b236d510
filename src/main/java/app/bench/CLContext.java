package app.bench;

import java.util.ArrayList;
import java.util.List;

import com.jogamp.opencl.CLDevice;
import com.jogamp.opencl.CLPlatform;

/**
 * The OpenCL device that the application computes on: the devices of all
 * platforms, and the selected one with its context.
 */
public class CLContext {
	private static CLContext instance;

	private List<CLDevice> devices;
	private CLDevice selectedDevice;
	private com.jogamp.opencl.CLContext context;
	private volatile boolean analysis;

	public static synchronized CLContext getInstance() {
		if (instance == null) {
			instance = new CLContext();
		}
		return instance;
	}

	/** Same as {@link #getInstance()}. */
	public static CLContext current() {
		return getInstance();
	}

	/** Has the kernel runs analysed (timed and logged). */
	public void enableAnalysis() {
		analysis = true;
	}

	/** Whether OpenCL is there with at least one device. */
	public boolean isAvailable() {
		return !getDevices().isEmpty();
	}

	/** The devices of all platforms; none when OpenCL can't be loaded. */
	public synchronized List<CLDevice> getDevices() {
		if (devices == null) {
			devices = new ArrayList<>();
			try {
				for (CLPlatform platform : CLPlatform.listCLPlatforms()) {
					for (CLDevice device : platform.listCLDevices()) {
						devices.add(device);
					}
				}
			} catch (Throwable e) {
				devices.clear();
			}
		}
		return devices;
	}

	/** The device computed on; null before one is selected. */
	public synchronized CLDevice getSelectedDevice() {
		return selectedDevice;
	}

	/**
	 * Computes on {@code device} from now on.
	 *
	 * @return whether a context could be made on the device (otherwise the former device stays)
	 */
	public synchronized boolean selectDevice(CLDevice device) {
		com.jogamp.opencl.CLContext created;
		try {
			created = com.jogamp.opencl.CLContext.create(device);
		} catch (RuntimeException e) {
			return false;
		}
		if (context != null) {
			context.release();
		}
		context = created;
		selectedDevice = device;
		return true;
	}
}
