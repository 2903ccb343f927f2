/*
 * Bundles a ScrollView root with two text-input views, an editorkit TextProcessor and a plain
 * EditText, so code that builds this screen can pass both editors around as one object.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.blacksquircle.ui.editorkit.widget.TextProcessor;

public final class EditorBinding implements ViewBinding {
    @NonNull
    public final ScrollView rootView;

    @NonNull
    public final TextProcessor textEditor;

    @NonNull
    public final EditText editor;

    public EditorBinding(
            @NonNull ScrollView rootView,
            @NonNull TextProcessor textEditor,
            @NonNull EditText editor
    ) {
        this.rootView = rootView;
        this.textEditor = textEditor;
        this.editor = editor;
    }

    /**
     * Returns the ScrollView, which is the container rather than either editor.
     */
    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }
}
