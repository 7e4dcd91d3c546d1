package app.core;

import java.nio.charset.Charset;

/**
 * A media type such as "text/xml; charset=utf-8", as parsed by MediaTypes.parse.
 */
public final class ContentType {
    public static final ContentTypeCompanion Companion = new ContentTypeCompanion();

    public final String mediaType;
    public final String type;
    public final String subtype;
    /** Value of the charset parameter, or null when there is none. */
    public final String charsetName;

    public ContentType(String mediaType, String type, String subtype, String charsetName) {
        this.mediaType = mediaType;
        this.type = type;
        this.subtype = subtype;
        this.charsetName = charsetName;
    }

    /**
     * The charset the type names, or null when it names none or one this runtime does not know.
     */
    public static Charset charsetOf(ContentType contentType) {
        if (contentType.charsetName == null) {
            return null;
        }
        try {
            return Charset.forName(contentType.charsetName);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    @Override
    public String toString() {
        return mediaType;
    }
}
