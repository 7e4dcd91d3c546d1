package app.core;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parses media type strings into ContentType.
 */
public final class MediaTypes {
    private static final String TOKEN = "([a-zA-Z0-9-!#$%&'*+.^_`{|}~]+)";
    private static final Pattern TYPE_SUBTYPE = Pattern.compile(TOKEN + "/" + TOKEN);
    private static final Pattern PARAMETER =
            Pattern.compile(";\\s*(?:" + TOKEN + "=(?:" + TOKEN + "|\"([^\"]*)\"))?");

    private MediaTypes() {
    }

    /**
     * Throws IllegalArgumentException when the string is not "type/subtype" followed by
     * well-formed ";name=value" parameters.
     */
    public static ContentType parse(String mediaType) {
        Matcher typeSubtype = TYPE_SUBTYPE.matcher(mediaType);
        if (!typeSubtype.lookingAt()) {
            throw new IllegalArgumentException("No subtype found for: \"" + mediaType + '"');
        }
        String type = typeSubtype.group(1).toLowerCase(Locale.US);
        String subtype = typeSubtype.group(2).toLowerCase(Locale.US);
        String charset = null;
        Matcher parameter = PARAMETER.matcher(mediaType);
        for (int s = typeSubtype.end(); s < mediaType.length(); s = parameter.end()) {
            parameter.region(s, mediaType.length());
            if (!parameter.lookingAt()) {
                throw new IllegalArgumentException("Parameter is not formatted correctly: \""
                        + mediaType.substring(s) + "\" for: \"" + mediaType + '"');
            }
            String name = parameter.group(1);
            if (name == null || !name.equalsIgnoreCase("charset")) {
                continue;
            }
            String value = parameter.group(2) != null ? parameter.group(2) : parameter.group(3);
            if (charset != null && !value.equalsIgnoreCase(charset)) {
                throw new IllegalArgumentException("Multiple charsets defined: \"" + charset
                        + "\" and: \"" + value + "\" for: \"" + mediaType + '"');
            }
            charset = value;
        }
        return new ContentType(mediaType, type, subtype, charset);
    }
}
