/*
 * Couples a FrameLayout root with the single EditText it holds, so a caller gets the input field
 * and the view to attach from one object.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FrameEditBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final EditText editBox;

    public FrameEditBinding(
            @NonNull FrameLayout rootView,
            @NonNull EditText editBox
    ) {
        this.rootView = rootView;
        this.editBox = editBox;
    }

    /**
     * Yields the FrameLayout given at construction.
     */
    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }
}
