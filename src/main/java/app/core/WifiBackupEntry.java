package app.core;

/** One Wi-Fi backup ("wifi.zip" or "wifi_<date>.zip"); count is the number of saved networks. */
public final class WifiBackupEntry extends BrowseEntry {
}
