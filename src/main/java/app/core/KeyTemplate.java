/*
 * Bundles three final values set once in the constructor; the type URL is the identifying string,
 * and nothing is checked or copied.
 */
package app.core;

/** A key type by its type URL: the class of its keys and the kind of their material. */
public final class KeyTemplate {
    public final String typeUrl;
    public final Class<?> keyClass;
    public final KeyMaterialType materialType;

    public KeyTemplate(String typeUrl, Class<?> keyClass, KeyMaterialType materialType) {
        this.typeUrl = typeUrl;
        this.keyClass = keyClass;
        this.materialType = materialType;
    }
}
