/*
 * Plain data holder with public mutable fields and no logic. Nothing keeps label in step with
 * count or fileName, so whoever fills an entry sets them all.
 */
package app.core;

/**
 * One backup file in a backup list (the call-log list, and base of the other lists' entries).
 * fileName is relative to the backup folder; label is "count - date" as shown in the list.
 */
public class BrowseEntry {
    public String fileName;
    public int count;
    public String label;
    /** True for the current backup ("call_log.txt"), false for the older dated ones. */
    public boolean current;
    /** Ticked in a restore list. */
    public boolean selected;
}
