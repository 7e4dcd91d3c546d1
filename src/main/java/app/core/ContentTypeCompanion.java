package app.core;

/**
 * Static side of ContentType (a Kotlin companion): parsing media type strings.
 */
public final class ContentTypeCompanion {
    public ContentType parse(String mediaType) {
        return MediaTypes.parse(mediaType);
    }
}
