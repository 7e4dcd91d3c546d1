package app.core;

/** A network place: its display name and its share URI (scheme://user:pass@host:port/share/path). */
public final class NetworkPlace implements Destination {
    public final String name;
    public final String uri;

    public NetworkPlace(String name, String uri) {
        this.name = name;
        this.uri = uri;
    }

    @Override
    public String toString() {
        return name;
    }
}
