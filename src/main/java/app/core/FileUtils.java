/*
 * Gathers the inherited file helpers under one class and adds two more routes to getFile and a
 * bounded reader for numeric system properties.
 */
package app.core;

/**
 * The file helpers under the name most callers use: FileCopier's ZIP and SAF helpers and
 * FileFactory's path resolution are inherited.
 */
public abstract class FileUtils extends FileFactory {

    public static StorageFile resolve(String path) {
        return getFile(path);
    }

    /** The file at a saved network place's share URI. */
    public static StorageFile fromItem(NetworkPlace item) {
        // The place's stored uri string is resolved like any other path.
        return getFile(item.uri);
    }

    /**
     * A numeric system property, or defaultValue when unset.
     *
     * @throws IllegalStateException when it is not a number or lies outside [min, max]
     */
    public static long readSystemProperty(String name, long defaultValue, long min, long max) {
        String value = System.getProperty(name);
        if (value == null) {
            return defaultValue;
        }
        long parsed;
        try {
            parsed = Long.parseLong(value);
        } catch (NumberFormatException e) {
            throw new IllegalStateException("System property '" + name + "' has unrecognized value '" + value + "'");
        }
        // An unset property returns defaultValue without a range check. "abc" fails as
        // unrecognized, and "9" with range 1..5 fails as out of range.
        if (parsed < min || parsed > max) {
            throw new IllegalStateException("System property '" + name + "' should be in range " + min + ".." + max + ", but is '" + parsed + "'");
        }
        return parsed;
    }
}
