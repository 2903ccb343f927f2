/*
 * Renders server rows from three parallel lists of country code, city and signal level, all read
 * at the same position. Each row shows the country name with an optional city, a flag drawable
 * named after the code and a signal indicator. A row is highlighted when the global selection in
 * SharedPreferences maps to it, and the Tab1 flag tells the adapter which side of tab1_count its
 * rows belong to, so a selection is highlighted in at most one of the two tabs.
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

import com.duangs.signalv.SignalView;
import com.helalik.italy.vpn.R;

import java.util.ArrayList;
import java.util.Locale;

public final class SignalCountryAdapter extends ArrayAdapter<String> {
    public boolean Tab1;
    public final ArrayList<String> cities;
    public final Context context;
    public final ArrayList<String> countries;
    public final ArrayList<String> signals;

    public SignalCountryAdapter(Context context, ArrayList<String> countries, ArrayList<String> cities, ArrayList<String> signals, boolean tab1) {
        super(context, R.layout.country_list_item, countries);
        this.context = context;
        this.countries = countries;
        this.cities = cities;
        this.signals = signals;
        this.Tab1 = tab1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call; convertView is not reused.
        View row = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.country_list_item, parent, false);
        TextView textView = row.findViewById(R.id.txtViewCountryName);
        ImageView imageView = row.findViewById(R.id.imgViewFlag);
        try {
            String city = this.cities.get(position).trim();
            StringBuilder sb = new StringBuilder();
            // With code "it" and city "rome", the text becomes the country name, then " - ", then
            // "rome"; an empty city drops the separator.
            sb.append(getCountryName(this.countries.get(position)).trim());
            sb.append(city.equals("") ? "" : " - ");
            sb.append(city);
            textView.setText(sb.toString());
        } catch (Exception unused) {
            textView.setText(getCountryName(this.countries.get(position)).trim());
        }
        String code = this.countries.get(position).trim().toLowerCase();
        // The drawable is found by name, so each code needs a matching lowercase drawable.
        imageView.setImageResource(this.context.getResources().getIdentifier("drawable/" + code, null, this.context.getPackageName()));
        SignalView signalView = row.findViewById(R.id.signal);
        int level = Integer.parseInt(this.signals.get(position).trim());
        signalView.setSignalLevel(level);
        // A level of 0 also marks the indicator as not connected; other levels leave that state
        // unchanged.
        if (level == 0) {
            signalView.setConnected(false);
        }
        try {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
            int selected = prefs.getInt("selected", 0);
            int tab1Count = prefs.getInt("tab1_count", 0);
            // The stored selection is a global index; entries from tab1_count on belong to the second tab
            if (selected < tab1Count) {
                if (selected == position && this.Tab1) {
                    row.setBackgroundColor(Color.parseColor("#dbdbdb"));
                }
            } else if (selected - tab1Count == position && !this.Tab1) {
                row.setBackgroundColor(Color.parseColor("#dbdbdb"));
            }
        } catch (Exception unused) {
        }
        return row;
    }

    /**
     * The name comes from a locale built from a country code alone and is shown in the device's
     * default locale, so it changes with the device language.
     */
    public String getCountryName(String code) {
        return new Locale("", code).getDisplayCountry().trim();
    }
}
