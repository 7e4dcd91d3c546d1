/*
 * Wraps one org.json value so callers can walk nested signals by name and read the leaves. Each
 * step returns a new wrapper. A step on a wrapper that does not hold a JSONObject fails with
 * ClassCastException.
 */
package app.core;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A JSON value of the ad signals: an object, an array or a plain value.
 */
public final class SignalBundle {
    public final Object value;

    public SignalBundle(Object value) {
        this.value = value;
    }

    /** The member object of that name; fails when it is missing or not an object. */
    public SignalBundle getObject(String name) throws JSONException {
        return new SignalBundle(((JSONObject) value).getJSONObject(name));
    }

    /** The member of that name; fails when it is missing. */
    public SignalBundle get(String name) throws JSONException {
        return new SignalBundle(((JSONObject) value).get(name));
    }

    /** The value as an int; fails when it is not a number. */
    public int asInt() {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        // A string such as "42" parses to 42; anything else throws NumberFormatException.
        return Integer.parseInt(String.valueOf(value));
    }

    @Override
    public String toString() {
        if (value instanceof JSONObject || value instanceof JSONArray) {
            return value.toString();
        }
        // Plain values are quoted, so a value of 5 prints as "5" with quotes and the output is
        // always JSON text.
        return JSONObject.quote(String.valueOf(value));
    }
}
