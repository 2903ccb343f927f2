/*
 * Scrolls the first tab's list to the saved selection only when that index is below tab1_count, so
 * a selection from the second tab leaves this list alone.
 */
package app.ui;

import android.content.SharedPreferences;
import android.widget.ListView;

public final class ScrollToSelectedTask implements Runnable {
    public final SharedPreferences prefs;
    public final ListView listView;

    public ScrollToSelectedTask(SharedPreferences prefs, ListView listView) {
        this.prefs = prefs;
        this.listView = listView;
    }

    @Override
    public void run() {
        try {
            int selected = prefs.getInt("selected", 0);
            if (selected < prefs.getInt("tab1_count", 0)) {
                this.listView.smoothScrollToPosition(selected);
            }
        } catch (Exception e) {
        }
    }
}
