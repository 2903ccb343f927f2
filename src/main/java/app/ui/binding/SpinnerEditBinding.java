/*
 * Gives typed access to a form with one text field and one drop-down Spinner inside a ScrollView
 * root, with all three references fixed at construction.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class SpinnerEditBinding implements ViewBinding {
    @NonNull
    public final ScrollView rootView;

    @NonNull
    public final EditText editText;

    @NonNull
    public final Spinner spinner;

    public SpinnerEditBinding(
            @NonNull ScrollView rootView,
            @NonNull EditText editText,
            @NonNull Spinner spinner
    ) {
        this.rootView = rootView;
        this.editText = editText;
        this.spinner = spinner;
    }

    /**
     * Returns the ScrollView passed in as rootView.
     */
    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }
}
