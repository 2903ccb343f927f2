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

/**
 * Rows show country, optional city, flag and signal level; the Tab1 flag decides how the shared
 * "selected" index maps to this list.
 */
public final class SignalCountryAdapter extends ArrayAdapter<String> {
    public boolean Tab1;
    public final ArrayList<String> cities;
    public final Context context;
    public final ArrayList<String> countries;
    public final ArrayList<String> signals;

    public SignalCountryAdapter(Context context2, ArrayList<String> arrayList, ArrayList<String> arrayList2, ArrayList<String> arrayList3, boolean z) {
        super(context2, R.layout.country_list_item, arrayList);
        this.context = context2;
        this.countries = arrayList;
        this.cities = arrayList2;
        this.signals = arrayList3;
        this.Tab1 = z;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View inflate = ((LayoutInflater) this.context.getSystemService("layout_inflater")).inflate(R.layout.country_list_item, viewGroup, false);
        TextView textView = (TextView) inflate.findViewById(R.id.txtViewCountryName);
        ImageView imageView = (ImageView) inflate.findViewById(R.id.imgViewFlag);
        try {
            // The three lists are indexed in step, so each must be at least as long as the
            // countries list.
            String trim = this.cities.get(i).trim();
            StringBuilder sb = new StringBuilder();
            sb.append(getCountryName(this.countries.get(i)).trim());
            // The " - " separator is added only when the city is non-blank, e.g. "Italy - milan"
            // or just "Italy".
            sb.append(trim.equals("") ? "" : " - ");
            sb.append(trim);
            textView.setText(sb.toString());
        } catch (Exception unused) {
            textView.setText(getCountryName(this.countries.get(i)).trim());
        }
        String lowerCase = this.countries.get(i).trim().toLowerCase();
        // Looks up a drawable named after the lowercase country code; an unknown code gives id 0
        // and no flag.
        imageView.setImageResource(this.context.getResources().getIdentifier("drawable/" + lowerCase, null, this.context.getPackageName()));
        SignalView signalView = (SignalView) inflate.findViewById(R.id.signal);
        // A non-numeric signal string throws here and is not caught, so the row cannot be built.
        int parseInt = Integer.parseInt(this.signals.get(i).trim());
        signalView.setSignalLevel(parseInt);
        // Level 0 also marks the signal view as not connected; other levels leave its connected
        // state unchanged.
        if (parseInt == 0) {
            signalView.setConnected(false);
        }
        try {
            SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
            int i2 = defaultSharedPreferences.getInt("selected", 0);
            int i3 = defaultSharedPreferences.getInt("tab1_count", 0);
            // The stored selection is a global index; entries from tab1_count on belong to the second tab
            if (i2 < i3) {
                if (i2 == i && this.Tab1) {
                    inflate.setBackgroundColor(Color.parseColor("#dbdbdb"));
                }
            } else if (i2 - i3 == i && !this.Tab1) {
                inflate.setBackgroundColor(Color.parseColor("#dbdbdb"));
            }
        } catch (Exception unused2) {
        }
        return inflate;
    }

    public String getCountryName(String str) {
        // An empty region code gives an empty name, so only the city would show.
        return new Locale("", str).getDisplayCountry().trim();
    }
}
