/*
 * Observes string status values; on each change it only checks that the stored activity is not
 * null and ignores the value itself.
 */
package app.ui;

import androidx.lifecycle.Observer;

import com.valtavo.MainActivity2;

import java.util.Objects;

public final class StatusObserver implements Observer<String> {
    public final MainActivity2 activity;

    public StatusObserver(MainActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(String status) {
        Objects.requireNonNull(this.activity);
    }
}
