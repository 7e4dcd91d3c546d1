/*
 * log is one logger shared by all instances; mac is public and reassignable.
 */
package app.core;

import javax.crypto.Mac;

/** Signs SMB2 messages with the session's MAC; use it under its own lock. */
public final class MessageSigner {
    public static final TagLogger log = new TagLogger("MessageSigner");
    public Mac mac;
}
