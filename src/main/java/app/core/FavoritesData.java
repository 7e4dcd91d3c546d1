/*
 * Parallel arrays that start empty; names and paths must keep the same length.
 */
package app.core;

/** The favourite folders shown by the favourites dialog: names[i] opens paths[i]. */
public final class FavoritesData {
    public String[] names = new String[0];
    public String[] paths = new String[0];
}
