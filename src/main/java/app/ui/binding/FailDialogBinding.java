/*
 * Binds the fail dialog layout: a LinearLayout root, also exposed as content, and one required
 * avatar image found among its children. Both inflate overloads funnel into bind. bind throws a
 * NullPointerException naming the avatar id if that image is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalsario.puzzle.games.R;

public final class FailDialogBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final ImageView avatar;

    /**
     * This is the same LinearLayout as rootView, since bind passes the root for both.
     */
    public final LinearLayout content;

    private FailDialogBinding(LinearLayout rootView, ImageView avatar,
            LinearLayout content) {
        this.rootView = rootView;
        this.avatar = avatar;
        this.content = content;
    }

        @Override
        public LinearLayout getRoot() {
            return rootView;
        }

    public static FailDialogBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FailDialogBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_dialog_fail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FailDialogBinding bind(View rootView) {
        // The lookup searches only rootView's children, never rootView itself. That is why content
        // is taken from the cast root rather than found by id.
        ImageView avatar = ViewBindings.findChildViewById(rootView, R.id.avatar);
        if (avatar == null) {
            int missingId = R.id.avatar;
            String missingIdName = rootView.getResources().getResourceName(missingId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
        }

        return new FailDialogBinding((LinearLayout) rootView, avatar, (LinearLayout) rootView);
    }
}
