/*
 * Keeps a title label, a subtitle label and an inner LinearLayout alongside the LinearLayout root,
 * all set once by the constructor.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class TextPairBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    /**
     * wrapperLayout and rootView are both LinearLayout and come from separate arguments; getRoot
     * always returns rootView, never this one.
     */
    @NonNull
    public final LinearLayout wrapperLayout;

    public TextPairBinding(
            @NonNull LinearLayout rootView,
            @NonNull TextView titleText,
            @NonNull TextView subtitleText,
            @NonNull LinearLayout wrapperLayout
    ) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.wrapperLayout = wrapperLayout;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }
}
