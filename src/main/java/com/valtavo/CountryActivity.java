/*
 * Server picker with two swipeable fragment tabs and a banner ad. The first tab's title comes from
 * the app name and the second is titled Global. It opens on the tab that holds the saved selection
 * and closes when the toolbar's up arrow is pressed.
 */
package com.valtavo;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.helalik.italy.vpn.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.utils.MyAdView;

import app.ui.FirstTabFragment;
import app.ui.SecondTabFragment;

public class CountryActivity extends AppCompatActivity {

	@Override
	public final void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.country_list);

		if (this.getSupportActionBar() != null) {
			this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			this.getSupportActionBar().setDisplayShowHomeEnabled(true);
		}

		// If creating or adding the ad view throws, the exception is swallowed, so the tabs still
		// show without a banner.
		ViewGroup adContainer = this.findViewById(R.id.ad_view);
		try {
			MyAdView adView = new MyAdView(this);
			adContainer.addView(adView);
		} catch (Exception e) {
		}

		// The first tab's title is the app name with every " VPN" removed, for example "X VPN"
		// becomes "X".
		FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(
			this.getSupportFragmentManager(),
			FragmentPagerItems.with(this)
				.add(this.getString(R.string.app_name).replace(" VPN", ""), FirstTabFragment.class)
				.add("Global", SecondTabFragment.class).create()
		);

		ViewPager viewPager = this.findViewById(R.id.view_pager);
		viewPager.setAdapter(adapter);
		SmartTabLayout viewPagerTab = this.findViewById(R.id.tab_host);
		viewPagerTab.setViewPager(viewPager);

		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
		int tab1Count = sharedPref.getInt("tab1_count", 0);
		int selectedIndex = sharedPref.getInt("selected", 0);
		// Indices below tab1_count stay on the first tab, and any index at or past it opens the
		// second. With both keys absent, 0 >= 0 holds, so the Global tab is shown.
		if (selectedIndex >= tab1Count) {
			viewPager.setCurrentItem(1);
		}
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		// Pressing up only finishes this screen, which returns to MainActivity2's onActivityResult
		// with code 400.
		if (item.getItemId() == android.R.id.home) {
			this.finish();
		}
		return super.onOptionsItemSelected(item);
	}
}
