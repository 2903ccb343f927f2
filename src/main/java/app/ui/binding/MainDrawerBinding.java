/*
 * Groups the views of a navigation-drawer screen: the drawer container, a floating action button
 * and a FABProgressCircle, a content LinearLayout, a NavigationView, a RecyclerView, a toolbar and
 * two text labels. All ten constructor arguments are stored unchanged in final fields, so the
 * object reflects exactly the views its creator supplied and never swaps them later.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.github.jorgecastilloprz.FABProgressCircle;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;

public final class MainDrawerBinding implements ViewBinding {
    @NonNull
    public final DrawerLayout rootView;

    /**
     * Typed as DrawerLayout like rootView, yet assigned from a separate argument; the constructor
     * does not check the two against each other.
     */
    @NonNull
    public final DrawerLayout drawerLayout;

    @NonNull
    public final FloatingActionButton fab;

    @NonNull
    public final FABProgressCircle fabProgress;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final NavigationView navigationView;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    public MainDrawerBinding(
            @NonNull DrawerLayout rootView,
            @NonNull DrawerLayout drawerLayout,
            @NonNull FloatingActionButton fab,
            @NonNull FABProgressCircle fabProgress,
            @NonNull LinearLayout contentLayout,
            @NonNull NavigationView navigationView,
            @NonNull RecyclerView recyclerView,
            @NonNull Toolbar toolbar,
            @NonNull TextView titleText,
            @NonNull TextView subtitleText
    ) {
        this.rootView = rootView;
        this.drawerLayout = drawerLayout;
        this.fab = fab;
        this.fabProgress = fabProgress;
        this.contentLayout = contentLayout;
        this.navigationView = navigationView;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    /**
     * Returns the DrawerLayout given as rootView, which is the view to attach.
     */
    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }
}
