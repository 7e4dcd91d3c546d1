/*
 * An immutable pair of an untyped error value and a UserMessage; neither is checked for null here.
 */
package app.core;

/** An API error answer: the error value and an optional message for the user. */
public final class ErrorResponse {
    public final Object error;
    public final UserMessage userMessage;

    public ErrorResponse(Object error, UserMessage userMessage) {
        this.error = error;
        this.userMessage = userMessage;
    }
}
