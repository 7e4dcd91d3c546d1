package app.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.text.InputType;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import ccc71.sb.R;

import lib3c.ui.widgets.lib3c_drop_down;

/**
 * The network places dialog's rows: row 0 adds a place (menu_new), the others are the places of
 * holder (NetworkPlaces), the one in use in bold. A new place is asked for in a dialog whose type
 * drop-down (dd_sds) is handled by DriveSpinnerListener; its test button checks the address
 * (SettingsExportTask mode 1).
 */
public final class NetworkPlacesAdapter extends BaseAdapter implements View.OnClickListener {
    public final Activity activity;
    public final NetworkPlaces holder;

    public NetworkPlacesAdapter(Activity activity, NetworkPlaces holder) {
        this.activity = activity;
        this.holder = holder;
    }

    @Override
    public int getCount() {
        return holder.names.length + 1;
    }

    @Override
    public Object getItem(int position) {
        return position == 0 ? null : holder.names[position - 1];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, activity.getResources().getDisplayMetrics());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(activity);
        view.setPadding(dp(16), dp(12), dp(16), dp(12));
        if (position == 0) {
            view.setId(R.id.menu_new);
            view.setText("+");
            view.setOnClickListener(this);
            return view;
        }
        view.setText(holder.names[position - 1]);
        view.setTypeface(null, position - 1 == holder.selected ? Typeface.BOLD : Typeface.NORMAL);
        return view;
    }

    /** Row 0: asks for a new place (name, type and address) and stores it. */
    @Override
    public void onClick(View v) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(dp(16), dp(8), dp(16), 0);
        EditText name = new EditText(activity);
        name.setHint(R.string.text_name);
        layout.addView(name);
        lib3c_drop_down types = new lib3c_drop_down(activity);
        types.setId(R.id.dd_sds);
        types.setEntries(NetworkPlaceKinds.labels());
        layout.addView(types);
        LinearLayout server = new LinearLayout(activity);
        server.setOrientation(LinearLayout.VERTICAL);
        EditText address = new EditText(activity);
        address.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
        server.addView(address);
        layout.addView(server);
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.text_net)
                .setView(layout)
                .setNegativeButton(android.R.string.cancel, null)
                .setNeutralButton(R.string.button_test, null)
                .setPositiveButton(android.R.string.ok, (d, which) -> {
                    String placeName = name.getText().toString().trim();
                    String uri = address.getText().toString().trim();
                    if (placeName.length() == 0 || uri.length() == 0) {
                        return;
                    }
                    DestinationStore stored = new DestinationStore(activity, 1);
                    stored.load();
                    stored.put(placeName, uri);
                    stored.commit();
                    holder.names = stored.getNames();
                    holder.places = stored.getPlaces();
                    notifyDataSetChanged();
                })
                .create();
        types.setOnItemSelectedListener(new DriveSpinnerListener(dialog, server, address, activity));
        dialog.show();
        // test: SettingsExportTask mode 1 checks the address, the buttons off until it is done
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(b -> {
            for (int button = DialogInterface.BUTTON_NEUTRAL; button <= DialogInterface.BUTTON_POSITIVE; button++) {
                dialog.getButton(button).setEnabled(false);
            }
            new SettingsExportTask(activity, new NetworkPlace(name.getText().toString().trim(), address.getText().toString().trim()), activity, dialog).execute();
        });
        SpinnerUtils.applySelection(dialog, server, address, 0);
    }
}
