/*
 * Shows the second tab of server entries, those with global indexes from tab1_count up to
 * config_count, using SignalCountryAdapter in second-tab mode. A tap turns the row position back
 * into a global index, saves it as the selection and closes the activity. After 100 ms the list
 * scrolls if the saved selection falls in this tab.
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

public class SecondTabFragment extends Fragment {
    /**
     * Kept as a field so that the click listener and the scroll task below can convert between row
     * positions and global indexes.
     */
    public int tab1Count;

    public SecondTabFragment() {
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

        // This tab lists the configs after the first tab's entries
        tab1Count = prefs.getInt("tab1_count", 0);
        int c = prefs.getInt("config_count", 0);
        // When config_count is not above tab1Count, the list stays empty.
        for (int i = tab1Count; i < c; i++) {
            countries.add(prefs.getString("flag" + i, "it").toLowerCase());
            cities.add(prefs.getString("city" + i, "it").toLowerCase());
            signals.add(prefs.getString("signal" + i, "0").toLowerCase());
        }

        final ListView listView = view.findViewById(R.id.listView);

        listView.setAdapter(new SignalCountryAdapter(getActivity(), countries, cities, signals, false));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row positions start at 0 within this tab, so the offset is added back: with
                // tab1Count 5, tapping row 2 stores 7.
                prefs.edit().putInt("selected", position + tab1Count).commit();
                getActivity().finish();
            }
        });

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    int sel = prefs.getInt("selected", 0);

                    // Selections below tab1Count belong to the first tab and are not scrolled to
                    // here.
                    if (sel >= tab1Count) {
                        listView.smoothScrollToPosition(sel - tab1Count + 1);
                    }
                } catch (Exception e) {
                }
            }
        }, 100);

        return view;
    }
}
