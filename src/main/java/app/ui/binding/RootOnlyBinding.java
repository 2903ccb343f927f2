/*
 * Wraps a LinearLayout root so it can be handed around as a ViewBinding, with getRoot returning
 * it.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class RootOnlyBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    public RootOnlyBinding(
            @NonNull LinearLayout rootView,
            @NonNull ImageView imageLoading
    ) {
        this.rootView = rootView;
    }

    /**
     * Returns the stored LinearLayout, the only view this object exposes.
     */
    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }
}
