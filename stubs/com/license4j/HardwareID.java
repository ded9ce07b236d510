// Stand-in for the licence-file library's hardware id (the library is not served by any registry).
package com.license4j;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/** Ids of this machine that a licence can be tied to. */
public final class HardwareID {

    private HardwareID() {
    }

    /** An id derived from this machine's host name. */
    public static String getHardwareIDFromHostName() {
        String host;
        try {
            host = InetAddress.getLocalHost().getHostName();
        } catch (UnknownHostException e) {
            host = "localhost";
        }
        return UUID.nameUUIDFromBytes(host.getBytes(StandardCharsets.UTF_8)).toString().toUpperCase();
    }
}
