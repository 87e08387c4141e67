/*
 * Binds the photo source chooser dialog layout, a LinearLayout root with a name label and a bottom
 * front image as required children. The root is also exposed as unlockContainer. Both inflate
 * overloads lead into bind. bind resolves the two children by id and throws on the first one that
 * is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalsario.puzzle.games.R;

public final class PhotoSourceDialogBinding implements ViewBinding {
    private final LinearLayout rootView;

    /**
     * Looked up under the id gameUnlockedName.
     */
    public final AppCompatTextView unlockedName;

    /**
     * This is the same LinearLayout as rootView. bind casts the root instead of searching for it,
     * since a child lookup never matches the root itself.
     */
    public final LinearLayout unlockContainer;

    public final ImageView unlockBottomFront;

    private PhotoSourceDialogBinding(LinearLayout rootView,
            AppCompatTextView unlockedName, LinearLayout unlockContainer,
            ImageView unlockBottomFront) {
        this.rootView = rootView;
        this.unlockedName = unlockedName;
        this.unlockContainer = unlockContainer;
        this.unlockBottomFront = unlockBottomFront;
    }

        @Override
        public LinearLayout getRoot() {
            return rootView;
        }

    public static PhotoSourceDialogBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static PhotoSourceDialogBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Here parent supplies only layout params; attaching is a separate step below.
        View root = inflater.inflate(R.layout.layout_dialog_choose_photo_source, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static PhotoSourceDialogBinding bind(View rootView) {
        int id;
        missingId: {
            AppCompatTextView unlockedName = ViewBindings.findChildViewById(rootView, R.id.gameUnlockedName);
            if (unlockedName == null) {
                id = R.id.gameUnlockedName;
                break missingId;
            }

            // This cast runs after gameUnlockedName is found. A non-LinearLayout root with that
            // child present fails here, before unlockBottomFront is checked.
            LinearLayout unlockContainer = (LinearLayout) rootView;

            ImageView unlockBottomFront = ViewBindings.findChildViewById(rootView, R.id.unlockBottomFront);
            if (unlockBottomFront == null) {
                id = R.id.unlockBottomFront;
                break missingId;
            }

            return new PhotoSourceDialogBinding((LinearLayout) rootView, unlockedName, unlockContainer,
                    unlockBottomFront);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
