/*
 * Keeps typed references to one row's views: a checkbox, an image and two text labels inside a
 * LinearLayout root. The constructor only stores what it is given, so whoever creates it must
 * already have found each child view.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

public final class ItemOptionsBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final AppCompatCheckBox checkBox;

    @NonNull
    public final AppCompatImageView imageView;

    /**
     * firstText and secondText share a type and are assigned in the order received, so swapping
     * the constructor arguments swaps which label each field points to.
     */
    @NonNull
    public final AppCompatTextView firstText;

    @NonNull
    public final AppCompatTextView secondText;

    public ItemOptionsBinding(
            @NonNull LinearLayout rootView,
            @NonNull AppCompatCheckBox checkBox,
            @NonNull AppCompatImageView imageView,
            @NonNull AppCompatTextView firstText,
            @NonNull AppCompatTextView secondText
    ) {
        this.rootView = rootView;
        this.checkBox = checkBox;
        this.imageView = imageView;
        this.firstText = firstText;
        this.secondText = secondText;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }
}
