/*
 * Pairs a LinearLayout root with a second LinearLayout passed in alongside it, giving callers
 * typed field access to both once the views have been built.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DualLayoutBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final LinearLayout secondLayout;

    public DualLayoutBinding(
            @NonNull LinearLayout rootView,
            @NonNull LinearLayout secondLayout
    ) {
        this.rootView = rootView;
        this.secondLayout = secondLayout;
    }

    /**
     * Hands back the outer layout, not secondLayout.
     */
    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }
}
