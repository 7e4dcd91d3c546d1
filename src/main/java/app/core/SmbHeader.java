/*
 * Plain holder for the status, command and message id read from a packet.
 */
package app.core;

/**
 * Header of an SMB2 answer; status is the NT status code as an unsigned 32-bit value.
 */
public class SmbHeader {
    public long status;
    public int command;
    public long messageId;
}
