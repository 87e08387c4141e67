/*
 * Wraps the experience dialog layout, whose root LinearLayout is exposed both as the root and as
 * content. No children are looked up, so bind only checks for null and casts.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.jalsario.puzzle.games.R;

public final class ExpDialogBinding implements ViewBinding {
    private final LinearLayout rootView;

    /**
     * This is the same object as rootView, set from the one cast in bind.
     */
    public final LinearLayout content;

    private ExpDialogBinding(LinearLayout rootView, LinearLayout content) {
        this.rootView = rootView;
        this.content = content;
    }

        @Override
        public LinearLayout getRoot() {
            return rootView;
        }

    public static ExpDialogBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ExpDialogBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_dialog_exp, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ExpDialogBinding bind(View rootView) {
        // With no child lookups, nothing else would catch a null root before the cast.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new ExpDialogBinding((LinearLayout) rootView, (LinearLayout) rootView);
    }
}
