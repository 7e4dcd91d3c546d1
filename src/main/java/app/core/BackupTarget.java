/*
 * Backup destination exposing its URI string, path, display name and subtitle, plus refresh and
 * configure operations.
 */
package app.core;

public interface BackupTarget extends Destination {
	String getUriString();
	String getPath();
	String getDisplayName();
	String getSubtitle();
	void refresh();
	void setTarget(String path);
	void configure(String root, String uri, String name);
}
