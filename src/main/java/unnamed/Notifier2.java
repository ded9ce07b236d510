package unnamed;

import annotations.Nullable;

public interface Notifier2 extends MessageView {

    /**
     * Outputs logging information.
     * 
     * @param msg the information to log.
     */
    @Override
    void logInfo(@Nullable final String msg);
}
