/*
 * Flat server list. It stores the app's retryLimit as config_count, reads that many flag, city and
 * link entries from the default preferences, and shows the flags in a list. A tap saves the tapped
 * position as selected and finishes the screen, and a delayed task scrolls the list to the current
 * choice.
 */
package com.valtavo;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.helalik.italy.vpn.R;
import com.utils.MyApplication;

import java.util.ArrayList;

import app.ui.CountryListAdapter;

public class CountryActivity2 extends AppCompatActivity {

	@Override
	public final void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.country_list2);

		if (this.getSupportActionBar() != null) {
			this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			this.getSupportActionBar().setDisplayShowHomeEnabled(true);
		}

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// commit() writes synchronously, so the read below returns retryLimit and its default of
		// 20 is never reached.
		prefs.edit().putInt("config_count", MyApplication.instance.retryLimit).commit();

		ArrayList<String> flags = new ArrayList<>();
		ArrayList<String> cities = new ArrayList<>();
		ArrayList<String> links = new ArrayList<>();
		int count = prefs.getInt("config_count", 20);

		// Entries are keyed by an index suffix (flag0, city0, link0, and so on). Missing entries
		// default to "it", the empty string and "100", and every value is lowercased.
		for (int i = 0; i < count; ++i) {
			flags.add(prefs.getString("flag" + i, "it").toLowerCase());
			cities.add(prefs.getString("city" + i, "").toLowerCase());
			links.add(prefs.getString("link" + i, "100").toLowerCase());
		}

		ListView listView = findViewById(R.id.listView);
		CountryListAdapter adapter = new CountryListAdapter(this, flags);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The list position is stored directly as the server index that MainActivity2
				// later reads back as selected.
				prefs.edit().putInt("selected", position).commit();
				CountryActivity2.this.finish();
			}
		});

		// The scroll waits 100 ms so that the adapter's rows exist before the list scrolls.
		Handler handler = new Handler();
		ScrollToSelectedTask task = new ScrollToSelectedTask(prefs, listView);
		handler.postDelayed(task, 100L);
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			this.finish();
		}
		return super.onOptionsItemSelected(item);
	}
}
