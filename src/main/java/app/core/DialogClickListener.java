/*
 * One click handler serves several dialogs: kind selects a branch of onClick, and first and second
 * hold that branch's two inputs as plain Objects. Each branch casts them back to its own types
 * only when a button is clicked, so the pair passed in must match the kind or a ClassCastException
 * follows. Any kind other than 0 to 4 runs the default branch.
 */
package app.core;

import android.content.DialogInterface;

import ads_mobile_sdk.an;
import ads_mobile_sdk.cs1;
import ads_mobile_sdk.fq1;
import ads_mobile_sdk.tx0;

import lib3c.ui.widgets.lib3c_edit_text;
import lib3c.ui.widgets.lib3c_seek_value_bar;
import lib3c.ui.widgets.lib3c_voltage_bar;

public final class DialogClickListener implements DialogInterface.OnClickListener 
{
	public final int kind;
	public final Object first;
	public final Object second;
	
	public DialogClickListener(int kind, Object first, Object second) {
		this.kind = kind;
		this.first = first;
		this.second = second;
	}
	
	/**
	 * Fixes kind at 2, so onClick takes the favorites branch, with where stored as first and
	 * selector as second.
	 */
	public DialogClickListener(BackupListTask where, FavsAdapter adapter, DestinationSelector selector) {
		kind = 2;
		this.first = where;
		this.second = selector;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (kind) {
			case 0: // operation denied by the user
			{
			    fq1 request = (fq1) this.first;
			    tx0 parms = (tx0)   this.second;
			    
	            // Builds an an object from the request, the parms and the denial text, then hands
	            // it to TransitionBase.launch together with request.d.
	            TransitionBase.launch(request.d, null, null, new an(request, parms, "Operation denied by user.", null, 2), 3);
			}
			break;
			case 1: // lib3c_seek_value_bar input
			{
			    lib3c_seek_value_bar value_bar = (lib3c_seek_value_bar)this.first;
			    lib3c_edit_text input  = (lib3c_edit_text)   this.second;
			    
				// The typed number is clamped into [minValue, maxValue]. With a range of 0 to 100,
				// typing 250 sets 100 and typing -5 sets 0. Text that is not an int leaves the bar
				// unchanged.
				final String value = input.getText().toString();
				try {
					int progress = Integer.parseInt(value);
					if (progress > value_bar.maxValue)
						progress = value_bar.maxValue;
					else if (progress < value_bar.minValue)
						progress = value_bar.minValue;
					value_bar.setValue(progress);
		        } catch (NumberFormatException e) {
		        	// nothing
		        }
			}
			break;
			case 2: // Favorites destination selector (favorite info)
			{
			    BackupListTask where = (BackupListTask) this.first;
			    DestinationSelector selector = (DestinationSelector) this.second;
			    
			    dialog.dismiss();
		        // The dialog is dismissed before PendingDialog.current is cleared, so the shared
		        // reference is null by the time a selection is made.
		        PendingDialog.current = null;
		        
        		// Position 0 is the add button and selects nothing.
        		if (which > 0) {
            		// now select
            		String file = ((FavoritesData) where.extra).paths[which-1];
            		// which counts the add button, so which 1 reads paths[0].
            		selector.target.select(FileUtils.fromPath(file));
        		}
			}
			break;
			case 3: // Backup items destination selector (item info)
			{
			    BackupListTask where = (BackupListTask) this.first;
			    DestinationSelector selector = (DestinationSelector) this.second;
			    
			    dialog.dismiss();

        		if (which > 0) {
            		// now select
            		NetworkPlaces holder = (NetworkPlaces) where.extra;
            		NetworkPlace[] items = (NetworkPlace[]) holder.places;
            		// Indexes are checked against the array length, so with two places which 3
            		// selects nothing.
            		if (which <= items.length) {
                		NetworkPlace file = items[which-1];
                		selector.target.select(FileUtils.fromItem(file));
        		    }
        		}

			}
			break;
			case 4: // lib3c_voltage bar value
			{
				// The typed text goes to setMV as parsed, with no clamping; text that is not an
				// int is ignored.
				final String value = ((lib3c_edit_text)second).getText().toString();
				try {
					((lib3c_voltage_bar)first).setMV(Integer.parseInt(value));
				} catch (NumberFormatException e) {
					// nothing
				}
			}
			break;
			default: // download canceled by the user
			{
			    cs1 download = (cs1) this.first;
			    tx0 parms = (tx0) this.second;
			    // Reports the cancel text with the stored parms and false as the last argument.
			    download.a("User canceled the download.", parms, false);
			}
			break;

		}
	}
}
