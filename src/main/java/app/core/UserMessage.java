/*
 * An immutable text-and-locale pair; the shared serializer, a TypedJsonAdapter of kind 5, handles
 * its JSON form.
 */
package app.core;

/** A text for the user in a locale ({"text", "locale"} in JSON). */
public final class UserMessage {
    public static final JsonAdapter serializer = new TypedJsonAdapter(5);
    public final String text;
    public final String locale;

    public UserMessage(String text, String locale) {
        this.text = text;
        this.locale = locale;
    }
}
