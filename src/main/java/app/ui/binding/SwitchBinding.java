/*
 * Pairs a LinearLayout root with a single SwitchCompat toggle so a caller can read or set the
 * switch and attach the row through one object.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;

public final class SwitchBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final SwitchCompat settingsSwitch;

    public SwitchBinding(
            @NonNull LinearLayout rootView,
            @NonNull SwitchCompat settingsSwitch
    ) {
        this.rootView = rootView;
        this.settingsSwitch = settingsSwitch;
    }

    /**
     * Returns the LinearLayout, not the switch.
     */
    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }
}
