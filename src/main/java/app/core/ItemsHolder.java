package app.core;

/**
 * The network places shown by the network dialog: names in display order, items the places
 * (ItemInfo[]) in the same order, selected the index of the place in use or -1.
 */
public final class ItemsHolder {
    public String[] names = new String[0];
    public Object items = new ItemInfo[0];
    public int selected = -1;
}
