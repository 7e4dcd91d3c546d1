package app.core;

/**
 * The network places shown by the network dialog: names in display order, places the entries
 * (NetworkPlace[]) in the same order, selected the index of the place in use or -1.
 */
public final class NetworkPlaces {
    public String[] names = new String[0];
    public Object places = new NetworkPlace[0];
    public int selected = -1;
}
