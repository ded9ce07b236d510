package unnamed;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Map;

/** The service that a running application publishes, so that a second start hands its options over. */
public interface RemoteService extends Remote {

    /** Acts on the start options of a second start; true when they were taken over. */
    boolean open(Map<String, String> options) throws RemoteException;
}
