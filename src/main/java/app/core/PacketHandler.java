/*
 * Callback for one packet object; handling may fail with IOException.
 */
package app.core;

import java.io.IOException;

public interface PacketHandler {
    void handle(com.hierynomus.smb.a packet) throws IOException;
}
