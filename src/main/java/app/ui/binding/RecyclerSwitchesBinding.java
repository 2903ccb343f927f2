/*
 * Bundles a list screen's views, a progress bar, a RecyclerView and two SwitchCompat toggles under
 * a LinearLayout root, assigned once in the constructor and exposed as final fields.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class RecyclerSwitchesBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * firstSwitch and secondSwitch share a type, so only the constructor's argument order decides
     * which toggle each field refers to.
     */
    @NonNull
    public final SwitchCompat firstSwitch;

    @NonNull
    public final SwitchCompat secondSwitch;

    public RecyclerSwitchesBinding(
            @NonNull LinearLayout rootView,
            @NonNull ProgressBar progressBar,
            @NonNull RecyclerView recyclerView,
            @NonNull SwitchCompat firstSwitch,
            @NonNull SwitchCompat secondSwitch
    ) {
        this.rootView = rootView;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
        this.firstSwitch = firstSwitch;
        this.secondSwitch = secondSwitch;
    }

    /**
     * Returns the LinearLayout root.
     */
    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }
}
