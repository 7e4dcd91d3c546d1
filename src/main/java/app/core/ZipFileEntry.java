/*
 * An immutable entry record whose name is normalized on creation. A name ending in '/' marks a
 * folder, and the name-only constructor makes such synthetic folders with size 0 and time -1.
 */
package app.core;

import java.util.zip.ZipEntry;

/**
 * A ZIP entry as listed by ZipArchive, or a folder that only appears in other entries' paths.
 */
public final class ZipFileEntry implements ArchiveEntry {
    public final String name;
    public final long size;
    public final long time;

    public ZipFileEntry(ZipEntry entry) {
        this.name = normalizeName(entry.getName());
        // ZipEntry.getSize gives -1 when the size is unknown, and that value is kept.
        this.size = entry.getSize();
        this.time = entry.getTime();
    }

    public ZipFileEntry(String name) {
        this.name = normalizeName(name);
        this.size = 0;
        this.time = -1;
    }

    /**
     * Uses '/' separators and drops a leading "/" or "./" ("./a\\b" gives "a/b"). "." and "./"
     * are kept as they are.
     */
    public static String normalizeName(String name) {
        String n = name.replace('\\', '/');
        while (n.startsWith("/")) {
            n = n.substring(1);
        }
        // The length test keeps "./" itself; "/./a" loses its slash first and then "./", giving
        // "a".
        while (n.startsWith("./") && n.length() > 2) {
            n = n.substring(2);
        }
        return n;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public long getSize() {
        return size;
    }

    @Override
    public long getTime() {
        return time;
    }

    @Override
    public boolean isDirectory() {
        return name.endsWith("/");
    }

    @Override
    public boolean equals(Object obj) {
        // Time is left out of equality; hashCode uses only the name, which equal entries share.
        return obj instanceof ZipFileEntry && ((ZipFileEntry) obj).name.equals(name) && ((ZipFileEntry) obj).size == size;
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
