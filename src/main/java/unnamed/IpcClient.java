package unnamed;

import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.HashMap;
import java.util.Map;

/**
 * Single-instance hand-off over Java RMI on this machine: the first running program publishes its
 * {@link RemoteService}; a second start finds it and hands its options over. The registry port is
 * the system property {@value #PORT_PROPERTY} (default 1099).
 */
public class IpcClient {
	public static final String PORT_PROPERTY = "app.rmi.port";
	static final String SERVICE_NAME = RemoteService.class.getName();

	private Registry ownRegistry;
	private RemoteService published;

	private static int port() {
		return Integer.getInteger(PORT_PROPERTY, Registry.REGISTRY_PORT);
	}

	private RemoteService lookup() throws RemoteException {
		try {
			return (RemoteService) LocateRegistry.getRegistry("localhost", port()).lookup(SERVICE_NAME);
		} catch (NotBoundException e) {
			return null;
		}
	}

	/** Whether a running program has published its service. */
	public boolean isServerRunning() throws RemoteException {
		try {
			return lookup() != null;
		} catch (java.rmi.ConnectException | java.rmi.NoSuchObjectException e) {
			return false;
		}
	}

	/** Hands {@code options} to the running program; true when it took them over. */
	public boolean call(Map<String, String> options) throws RemoteException {
		RemoteService service = lookup();
		return service != null && service.open(new HashMap<>(options));
	}

	/** Publishes {@code service} for later starts; a failure is logged and leaves the program running alone. */
	public void publish(RemoteService service) {
		try {
			RemoteService stub = (RemoteService) UnicastRemoteObject.exportObject(service, 0);
			Registry registry;
			try {
				registry = LocateRegistry.createRegistry(port());
				ownRegistry = registry;
			} catch (RemoteException e) {
				registry = LocateRegistry.getRegistry("localhost", port());
			}
			registry.rebind(SERVICE_NAME, stub);
			published = service;
		} catch (RemoteException e) {
			Log.logger.warn("Single-instance service not published: {}", e.getMessage());
		}
	}

	/** Withdraws the published service. */
	public void close() {
		try {
			if (published != null) {
				LocateRegistry.getRegistry("localhost", port()).unbind(SERVICE_NAME);
				UnicastRemoteObject.unexportObject(published, true);
			}
			if (ownRegistry != null) {
				UnicastRemoteObject.unexportObject(ownRegistry, true);
			}
		} catch (RemoteException | NotBoundException e) {
			Log.logger.debug(e.getMessage());
		}
		published = null;
		ownRegistry = null;
	}
}
