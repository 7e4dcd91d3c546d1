/*
 * Button listener that opens the panel's backup dialog in restore mode, the dialog chosen by kind.
 */
package app.core;

import android.view.View;

/**
 * Restore buttons of the panels: 4 Wi-Fi (one backup, put back as root), 5 call log (the ticked
 * backups). Each opens its backup list in restore mode.
 */
public final class RestoreClickListener implements View.OnClickListener {
    public final int kind;
    public final PanelTask panel;

    public RestoreClickListener(int kind, PanelTask panel) {
        this.kind = kind;
        this.panel = panel;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 4:
                new WifiBackupsDialog(panel, true).show();
                break;
            // Any kind other than 4 opens the call-log backups, not only kind 5.
            default:
                new CallLogBackupsDialog(panel, true).show();
                break;
        }
    }
}
