/*
 * Scrolls the server list to the selected index, falling back to selectedRandom.
 */
package com.valtavo;

import android.content.SharedPreferences;
import android.widget.ListView;

public final class ScrollToSelectedTask implements Runnable {
	public final SharedPreferences preferences;
	public final ListView listView;

	public ScrollToSelectedTask(SharedPreferences preferences, ListView listView) {
		this.preferences = preferences;
		this.listView = listView;
	}

	@Override
	public final void run() {
		try {
			int smoothToRandom = this.preferences.getInt("selectedRandom", -1);
			// With neither key stored, the position is -1; any exception from scrolling is
			// ignored.
			int smoothToSelected = this.preferences.getInt("selected", smoothToRandom);
			this.listView.smoothScrollToPosition(smoothToSelected);
		} catch (Exception e) {
		}
	}
}
