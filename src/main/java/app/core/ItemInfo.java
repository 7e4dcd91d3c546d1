package app.core;

/** A network place: its display name and its share URI (scheme://user:pass@host:port/share/path). */
public final class ItemInfo implements ItemBase {
    public final String name;
    public final String uri;

    public ItemInfo(String name, String uri) {
        this.name = name;
        this.uri = uri;
    }

    @Override
    public String toString() {
        return name;
    }
}
