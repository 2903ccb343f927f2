/*
 * Shows the first tab of server entries. It reads tab1_count entries, indexed from 0, out of the
 * default SharedPreferences and shows them through SignalCountryAdapter in first-tab mode. A tap
 * stores the row as the global selection and closes the activity, and a delayed
 * ScrollToSelectedTask scrolls the list to the stored selection.
 */
package app.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.helalik.italy.vpn.R;

import java.util.ArrayList;

public class FirstTabFragment extends Fragment {

    public FirstTabFragment() {
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_tab, container, false);
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

        ArrayList<String> countries = new ArrayList<>();
        ArrayList<String> cities = new ArrayList<>();
        ArrayList<String> signals = new ArrayList<>();

        int tab1count = prefs.getInt("tab1_count", 0);

        // Each entry i is stored under the keys "flag"+i, "city"+i and "signal"+i; missing values
        // fall back to "it", "it" and "0", and all are lowercased.
        for (int i = 0; i < tab1count; i++) {
            countries.add(prefs.getString("flag" + i, "it").toLowerCase());
            cities.add(prefs.getString("city" + i, "it").toLowerCase());
            signals.add(prefs.getString("signal" + i, "0").toLowerCase());
        }

        ListView listView = view.findViewById(R.id.listView);

        listView.setAdapter(new SignalCountryAdapter(getActivity(), countries, cities, signals, true));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Because this tab starts at index 0, the row position is already the global
                // index; commit writes synchronously, so the value is stored before finish runs.
                prefs.edit().putInt("selected", position).commit();
                getActivity().finish();
            }
        });
        Handler handler = new Handler();
        // The scroll runs 100 ms later on the main looper, after onCreateView has returned.
        handler.postDelayed(new ScrollToSelectedTask(prefs, listView), 100);
        return view;
    }
}
