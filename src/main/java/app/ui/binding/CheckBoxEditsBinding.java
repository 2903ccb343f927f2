/*
 * Holds direct references to a scrolling form's views, a checkbox and two text fields under a
 * ScrollView root, so callers reach each one through a field instead of looking it up.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;

public final class CheckBoxEditsBinding implements ViewBinding {
    @NonNull
    public final ScrollView rootView;

    @NonNull
    public final AppCompatCheckBox checkBox;

    @NonNull
    public final EditText firstEditText;

    @NonNull
    public final EditText secondEditText;

    public CheckBoxEditsBinding(
            @NonNull ScrollView rootView,
            @NonNull AppCompatCheckBox checkBox,
            @NonNull EditText firstEditText,
            @NonNull EditText secondEditText
    ) {
        this.rootView = rootView;
        this.checkBox = checkBox;
        this.firstEditText = firstEditText;
        this.secondEditText = secondEditText;
    }

    /**
     * Returns the ScrollView passed to the constructor, which is the view a caller attaches to a
     * window or parent container.
     */
    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }
}
