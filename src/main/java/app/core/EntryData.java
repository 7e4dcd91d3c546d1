/*
 * A mutable record of one listed share, filled field by field by EntryArrayBlock.read.
 */
package app.core;

/** A listed share: its type, its name and whether it was handled. */
public final class EntryData implements EntryInfo {
    public int type;
    public String path;
    public boolean handled;
}
