/*
 * Lists entries as numbered packages that all share one globe icon, and highlights the row whose
 * index matches the saved selection.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.helalik.italy.vpn.R;

import java.util.ArrayList;

public final class CountryListAdapter extends ArrayAdapter<String> {
    public final Context context;

    public CountryListAdapter(Context context, ArrayList<String> flags) {
        super(context, R.layout.country_list_item2, flags);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is never reused; the layout passed
        // to the superclass is not used here.
        View row = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.country_list_item, parent, false);
        TextView textView = row.findViewById(R.id.txtViewCountryName);
        ImageView imageView = row.findViewById(R.id.imgViewFlag);
        // Labels are 1-based, so position 0 shows "Package 1".
        textView.setText("Package " + (position + 1));
        // The image is looked up by resource name, so every row shows the same "global" drawable.
        imageView.setImageResource(this.context.getResources().getIdentifier("drawable/global", null, this.context.getPackageName()));
        try {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
            // "selected" wins when it is present; otherwise "selectedRandom" is used, and the
            // default -1 matches no row, so nothing is highlighted.
            if (prefs.getInt("selected", prefs.getInt("selectedRandom", -1)) == position) {
                row.setBackgroundColor(Color.parseColor("#ebebeb"));
            }
        } catch (Exception unused) {
        }
        return row;
    }
}
