/*
 * Holds typed references to the background view and four TabView children of the bottom tab bar.
 * inflate adds the layout's views into a required parent and hands that parent to bind. bind looks
 * up each child by id and fails fast on the first one that is absent. Callers read the public
 * fields after either call returns.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalsario.puzzle.games.R;
import com.jalsario.puzzle.games.view.TabView;

public final class BottomTabsBinding implements ViewBinding {
    /**
     * This is the parent passed to inflate, or whatever view was given to bind; it is not itself
     * one of the looked-up children.
     */
    private final View rootView;

    public final View background;

    public final TabView tab1;

    public final TabView tab2;

    public final TabView tab3;

    public final TabView tab4;

    private BottomTabsBinding(View rootView, View background,
            TabView tab1, TabView tab2, TabView tab3,
            TabView tab4) {
        this.rootView = rootView;
        this.background = background;
        this.tab1 = tab1;
        this.tab2 = tab2;
        this.tab3 = tab3;
        this.tab4 = tab4;
    }

        @Override
        public View getRoot() {
            return rootView;
        }

    public static BottomTabsBinding inflate(LayoutInflater inflater,
            ViewGroup parent) {
        // A null parent is rejected up front, because the layout has nowhere else to go and bind
        // needs the parent to search.
        if (parent == null) {
            throw new NullPointerException("parent");
        }

        // The layout's views are added straight into the parent, which then serves as the root
        inflater.inflate(R.layout.view_bottom_tabs, parent);
        return bind(parent);
    }

    public static BottomTabsBinding bind(View rootView) {
        int id;
        // Each lookup records its id before searching, so a break leaves id naming the first
        // missing view in the order background, tab1 to tab4. The search scans the parent's
        // children in order, so the first match wins.
        missingId: {
            id = R.id.background;
            View background = ViewBindings.findChildViewById(rootView, R.id.background);
            if (background == null) {
                break missingId;
            }

            id = R.id.tab1;
            TabView tab1 = ViewBindings.findChildViewById(rootView, R.id.tab1);
            if (tab1 == null) {
                break missingId;
            }

            id = R.id.tab2;
            TabView tab2 = ViewBindings.findChildViewById(rootView, R.id.tab2);
            if (tab2 == null) {
                break missingId;
            }

            id = R.id.tab3;
            TabView tab3 = ViewBindings.findChildViewById(rootView, R.id.tab3);
            if (tab3 == null) {
                break missingId;
            }

            id = R.id.tab4;
            TabView tab4 = ViewBindings.findChildViewById(rootView, R.id.tab4);
            if (tab4 == null) {
                break missingId;
            }

            return new BottomTabsBinding(rootView, background, tab1, tab2, tab3, tab4);
        }
        // This is reached only via a break. The resource name, for example one ending in id/tab3,
        // makes the exception say which view the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
