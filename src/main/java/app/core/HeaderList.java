package app.core;

/**
 * Immutable HTTP headers, stored as alternating names and values.
 */
public final class HeaderList {
    public static final HeaderList EMPTY = new HeaderList(new String[0]);

    public final String[] namesAndValues;

    public HeaderList(String[] namesAndValues) {
        this.namesAndValues = namesAndValues;
    }

    public int size() {
        return namesAndValues.length / 2;
    }

    public String name(int index) {
        return namesAndValues[index * 2];
    }

    public String value(int index) {
        return namesAndValues[index * 2 + 1];
    }

    /** A builder that starts with these headers. */
    public HeaderListBuilder newBuilder() {
        HeaderListBuilder builder = new HeaderListBuilder(namesAndValues.length);
        for (String s : namesAndValues) {
            builder.namesAndValues.add(s);
        }
        return builder;
    }
}
