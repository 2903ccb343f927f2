/*
 * Inflates the log-viewer layout and binds its progress bar, scroll container and text view to
 * final fields. inflate builds the tree without a parent, finds each required child by ID and
 * throws at the first one absent, then passes the root, cast to RelativeLayout, to the
 * constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.helalik.italy.vpn.R;

public final class LogcatBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final ProgressBar progressWaiting;

    @NonNull
    public final ScrollView scrollLogcat;

    @NonNull
    public final TextView textLogcat;

    public LogcatBinding(
            @NonNull RelativeLayout rootView,
            @NonNull ProgressBar progressWaiting,
            @NonNull ScrollView scrollLogcat,
            @NonNull TextView textLogcat
    ) {
        this.rootView = rootView;
        this.progressWaiting = progressWaiting;
        this.scrollLogcat = scrollLogcat;
        this.textLogcat = textLogcat;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }

    @NonNull
    public static LogcatBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent with attach set to false means the caller must add getRoot() to a window
        // or container itself.
        View root = inflater.inflate(R.layout.activity_logcat, null, false);
        ProgressBar progressBar = ViewBindings.findChildViewById(root, R.id.pb_waiting);
        // The check runs before the next lookup, so a layout lacking pb_waiting fails here, naming
        // that ID via getResourceName, and sv_logcat is never searched.
        if (progressBar == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.pb_waiting));
        }
        ScrollView scrollView = ViewBindings.findChildViewById(root, R.id.sv_logcat);
        if (scrollView == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.sv_logcat));
        }
        TextView textView = ViewBindings.findChildViewById(root, R.id.tv_logcat);
        if (textView == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.tv_logcat));
        }
        // A root that is not a RelativeLayout throws ClassCastException here.
        return new LogcatBinding((RelativeLayout) root, progressBar, scrollView, textView);
    }
}
