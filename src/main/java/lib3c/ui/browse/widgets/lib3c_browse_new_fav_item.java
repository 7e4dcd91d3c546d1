/*
 * A fixed favourites row with an icon and a "+" label that converts its dp sizes with rounding to
 * the nearest pixel. The whole row is clickable and passes each tap, with the row as argument, to
 * one NewFavListener.
 */
package lib3c.ui.browse.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.NewFavListener;

import ccc71.sb.R;

/** First row of the favourites list: tapping it adds a new favourite. */
public class lib3c_browse_new_fav_item extends LinearLayout implements View.OnClickListener {
    public final ImageView iconView;
    public final TextView textView;
    public NewFavListener listener;

    public lib3c_browse_new_fav_item(Context context, AttributeSet attrs) {
        // The XML constructor does not read attrs and always shows the marker drawable.
        this(context, R.drawable.marker);
    }

    public lib3c_browse_new_fav_item(Context context, int icon) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (6 * getResources().getDisplayMetrics().density + 0.5f);
        setPadding(pad, pad, pad, pad);
        int size = (int) (32 * getResources().getDisplayMetrics().density + 0.5f);

        iconView = new ImageView(context);
        iconView.setImageResource(icon);
        addView(iconView, new LayoutParams(size, size));

        textView = new TextView(context);
        textView.setText("+");
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        textView.setPadding(pad, 0, pad, 0);
        addView(textView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        setClickable(true);
        setOnClickListener(this);
    }

    public void setOnNewListener(NewFavListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Taps that come before a listener is set are ignored.
        if (listener != null) {
            listener.onNewClick(this);
        }
    }
}
