package app.core;

/** An entry (a share) listed by a server. */
public interface EntryInfo {
}
