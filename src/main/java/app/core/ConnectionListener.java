/*
 * Two callbacks: one for a completed connection and one that carries a suspension cause.
 */
package app.core;

/**
 * Told when a client connects to its service and when the connection is suspended (the cause
 * code says why).
 */
public interface ConnectionListener {
    void onConnected();

    void onConnectionSuspended(int cause);
}
