package app.core;

/** One contact backup ("contact.txt" or "contact_<date>.txt") in the contact backup list. */
public final class ContactBackupEntry extends BrowseEntry {
}
