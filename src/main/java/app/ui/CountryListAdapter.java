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

/**
 * Every row shows the same global icon and a label "Package N", where N is position plus one.
 */
public final class CountryListAdapter extends ArrayAdapter<String> {
    public final Context context;

    public CountryListAdapter(Context context2, ArrayList<String> arrayList) {
        super(context2, R.layout.country_list_item2, arrayList);
        this.context = context2;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new row is inflated each time; the recycled view is ignored.
        View inflate = ((LayoutInflater) this.context.getSystemService("layout_inflater")).inflate(R.layout.country_list_item, viewGroup, false);
        TextView textView = (TextView) inflate.findViewById(R.id.txtViewCountryName);
        ImageView imageView = (ImageView) inflate.findViewById(R.id.imgViewFlag);
        textView.setText("Package " + (i + 1));
        imageView.setImageResource(this.context.getResources().getIdentifier("drawable/global", null, this.context.getPackageName()));
        try {
            SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
            // The selection falls back to "selectedRandom" and then to -1, so with neither stored
            // no row is highlighted.
            if (defaultSharedPreferences.getInt("selected", defaultSharedPreferences.getInt("selectedRandom", -1)) == i) {
                inflate.setBackgroundColor(Color.parseColor("#ebebeb"));
            }
        } catch (Exception unused) {
        }
        return inflate;
    }
}
