package app.core;

/** An entry of the destination lists: a network place, a favourite or a backup target. */
public interface Destination {
}
