/*
 * Wraps the pack unlock hint item layout, a FrameLayout whose children the holder does not
 * reference, so bind only checks for null and casts.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import com.jalsario.puzzle.games.R;

public final class PackUnlockHintBinding implements ViewBinding {
    private final FrameLayout rootView;

    private PackUnlockHintBinding(FrameLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * There is no single-argument inflate here, so callers always supply the parent and the attach
     * choice; attaching with a null parent throws at addView.
     */
    public static PackUnlockHintBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_pack_unlock_hint, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static PackUnlockHintBinding bind(View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new PackUnlockHintBinding((FrameLayout) rootView);
    }
}
