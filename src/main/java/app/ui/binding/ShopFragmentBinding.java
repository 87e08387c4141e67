/*
 * Binds the shop screen shell: a FrameLayout root with a ViewStub placeholder for content and a
 * LoadingView, both required. inflate creates the tree without attaching and adds it to parent
 * only when asked. It then calls bind, which throws naming the first absent child.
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

public final class ShopFragmentBinding implements ViewBinding {
    private final FrameLayout rootView;

    /**
     * After the stub inflates its layout it leaves the hierarchy, so from then on this field
     * points at a detached stub.
     */
    public final ViewStub contentStub;

    public final LoadingView loading;

    private ShopFragmentBinding(FrameLayout rootView, ViewStub contentStub,
            LoadingView loading) {
        this.rootView = rootView;
        this.contentStub = contentStub;
        this.loading = loading;
    }

        @Override
        public FrameLayout getRoot() {
            return rootView;
        }

    public static ShopFragmentBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_shop, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ShopFragmentBinding bind(View rootView) {
        int id;
        missingId: {
            // Children are checked in the order contentStub then loading; the error names
            // whichever breaks out first.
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

            // The root is cast last, so a root that is not a FrameLayout fails with
            // ClassCastException only after both children were found.
            return new ShopFragmentBinding((FrameLayout) rootView, contentStub, loading);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
