/*
 * Reads a whole file, through FileFactory's path resolution, into a UTF-8 string and splits it
 * into lines; also holds a small null-check helper.
 */
package app.core;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads small text files of any destination (root is used for device files java.io cannot read).
 */
public final class FileIo {
    private FileIo() {
    }

    /**
     * The whole file as text without its final line break, or null when it cannot be read.
     */
    public static String readFile(String path) {
        // Any path form getFile accepts works here; a null stream means the file could not be
        // opened and gives null.
        InputStream in = FileFactory.getFile(path).openInputStream();
        if (in == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            String text = out.toString(StandardCharsets.UTF_8.name());
            // Only one trailing "\n" is dropped: "a\n\n" becomes "a\n".
            return text.endsWith("\n") ? text.substring(0, text.length() - 1) : text;
        } catch (IOException e) {
            return null;
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** The file's lines; none when it cannot be read. */
    public static String[] readLines(String path) {
        String text = readFile(path);
        // The limit -1 keeps empty lines. "a\n\nb\n" is read as "a\n\nb" and splits into ["a", "",
        // "b"]. An empty file gives one empty line and an unreadable one gives none.
        return text == null ? new String[0] : text.split("\r?\n", -1);
    }

    /**
     * @return value
     * @throws IllegalArgumentException "name may not be null" when value is null
     */
    public static <T> T notNull(T value, String name) {
        if (value == null) {
            throw new IllegalArgumentException(name + " may not be null");
        }
        return value;
    }
}
