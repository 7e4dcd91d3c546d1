package app.core;

import java.util.ArrayList;

/**
 * Collects HTTP headers for a HeaderList. Names are compared without case.
 */
public final class HeaderListBuilder {
    public final ArrayList<String> namesAndValues;

    public HeaderListBuilder(int capacity) {
        this.namesAndValues = new ArrayList<>(capacity);
    }

    /** Adds a header, keeping any others of the same name. */
    public HeaderListBuilder add(String name, String value) {
        HeaderChecks.checkName(name);
        HeaderChecks.checkValue(value, name);
        namesAndValues.add(name);
        namesAndValues.add(value.trim());
        return this;
    }

    /** Replaces every header of that name with this one. */
    public HeaderListBuilder set(String name, String value) {
        removeAll(name);
        return add(name, value);
    }

    public HeaderListBuilder removeAll(String name) {
        for (int i = 0; i < namesAndValues.size(); i += 2) {
            if (name.equalsIgnoreCase(namesAndValues.get(i))) {
                namesAndValues.remove(i);
                namesAndValues.remove(i);
                i -= 2;
            }
        }
        return this;
    }

    public HeaderList build() {
        return new HeaderList(namesAndValues.toArray(new String[0]));
    }
}
