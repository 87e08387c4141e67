/*
 * Binds the settings screen shell: a FrameLayout root holding a ViewStub for content and a
 * LoadingView. inflate builds it unattached, optionally adds it to parent, and calls bind. bind
 * requires both children and throws naming the first one that is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalsario.puzzle.games.R;
import com.jalsario.puzzle.games.view.loading.LoadingView;

public final class SettingsFragmentBinding implements ViewBinding {
    private final FrameLayout rootView;

    /**
     * Typed as ViewStub, so bind expects the stub still in the tree, as it is straight after
     * inflating. Once a ViewStub inflates, it removes itself from its parent.
     */
    public final ViewStub contentStub;

    public final LoadingView loading;

    private SettingsFragmentBinding(FrameLayout rootView,
            ViewStub contentStub, LoadingView loading) {
        this.rootView = rootView;
        this.contentStub = contentStub;
        this.loading = loading;
    }

        @Override
        public FrameLayout getRoot() {
            return rootView;
        }

    public static SettingsFragmentBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SettingsFragmentBinding bind(View rootView) {
        int id;
        missingId: {
            // contentStub is checked before loading, so if both are missing only contentStub is
            // reported.
            ViewStub contentStub = ViewBindings.findChildViewById(rootView, R.id.contentStub);
            if (contentStub == null) {
                id = R.id.contentStub;
                break missingId;
            }

            LoadingView loading = ViewBindings.findChildViewById(rootView, R.id.loading);
            if (loading == null) {
                id = R.id.loading;
                break missingId;
            }

            return new SettingsFragmentBinding((FrameLayout) rootView, contentStub, loading);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
