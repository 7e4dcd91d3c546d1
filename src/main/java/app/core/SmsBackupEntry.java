/*
 * Adds the name of the MMS archive to a browse entry for an SMS backup.
 */
package app.core;

/**
 * One SMS backup in the SMS backup list. archiveName is the MMS parts archive beside it
 * ("sms_mms_<date>.zip"), null for the current backup.
 */
public final class SmsBackupEntry extends BrowseEntry {
    public String archiveName;
}
