/*
 * Wraps a layout that consists of a single AppCompatTextView with no children to resolve, so bind
 * just null-checks and casts the root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.jalsario.puzzle.games.R;

public final class PackUnlockButtonBinding implements ViewBinding {
    /**
     * The text view is the whole layout and the only reference this binding keeps.
     */
    private final AppCompatTextView rootView;

    private PackUnlockButtonBinding(AppCompatTextView rootView) {
        this.rootView = rootView;
    }

        @Override
        public AppCompatTextView getRoot() {
            return rootView;
        }

    public static PackUnlockButtonBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static PackUnlockButtonBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // The view is inflated unattached and added afterwards only when attachToParent is true,
        // so a null parent is allowed only with false.
        View root = inflater.inflate(R.layout.view_pack_unlock_button, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static PackUnlockButtonBinding bind(View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new PackUnlockButtonBinding((AppCompatTextView) rootView);
    }
}
