/*
 * Inflates a settings layout and binds its RecyclerView to a final field. inflate builds the tree
 * with no parent, requires both a CoordinatorLayout with ID main_content and a RecyclerView with
 * ID recycler_view, throwing with the missing ID's resource name otherwise, and casts the root to
 * RelativeLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.helalik.italy.vpn.R;

public final class SubSettingsBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final RecyclerView recyclerView;

    public SubSettingsBinding(
            @NonNull RelativeLayout rootView,
            @NonNull RecyclerView recyclerView
    ) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }

    @NonNull
    public static SubSettingsBinding inflate(@NonNull LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.activity_sub_setting, null, false);
        CoordinatorLayout mainContent = ViewBindings.findChildViewById(root, R.id.main_content);
        // If main_content is missing, inflate stops here before recycler_view is searched, so that
        // ID must stay in the layout even though no field holds it.
        if (mainContent == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.main_content));
        }
        RecyclerView recyclerView = ViewBindings.findChildViewById(root, R.id.recycler_view);
        if (recyclerView == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.recycler_view));
        }
        // Throws ClassCastException if the layout's top element is not a RelativeLayout.
        return new SubSettingsBinding((RelativeLayout) root, recyclerView);
    }
}
