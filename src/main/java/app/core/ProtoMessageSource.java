/*
 * One-method interface giving the message that a builder works on.
 */
package app.core;

/** Gives the message a builder works on. */
public interface ProtoMessageSource {
    GeneratedMessageBase getMessage();
}
