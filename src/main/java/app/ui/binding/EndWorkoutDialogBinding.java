/*
 * Binds the end-of-workout dialog layout, a LinearLayout holding an avatar image and two text
 * views, to typed fields. Both inflate overloads build the view tree and pass its root to bind.
 * bind resolves the three children by id and throws on the first one that is absent.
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

public final class EndWorkoutDialogBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final ImageView avatar;

    public final AppCompatTextView noWorkoutTitle;

    public final AppCompatTextView workoutScore;

    private EndWorkoutDialogBinding(LinearLayout rootView, ImageView avatar,
            AppCompatTextView noWorkoutTitle, AppCompatTextView workoutScore) {
        this.rootView = rootView;
        this.avatar = avatar;
        this.noWorkoutTitle = noWorkoutTitle;
        this.workoutScore = workoutScore;
    }

        @Override
        public LinearLayout getRoot() {
            return rootView;
        }

    public static EndWorkoutDialogBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The view is always inflated unattached, so its layout params come from parent. When
     * attachToParent is true it is added afterwards, so parent must then be non-null.
     */
    public static EndWorkoutDialogBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_dialog_end_workout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static EndWorkoutDialogBinding bind(View rootView) {
        int id;
        // id is assigned only on the failing branch. So the error path below always knows which of
        // avatar, noWorkoutTitleLabel or workoutScore was missing first, checked in that order.
        missingId: {
            ImageView avatar = ViewBindings.findChildViewById(rootView, R.id.avatar);
            if (avatar == null) {
                id = R.id.avatar;
                break missingId;
            }

            AppCompatTextView noWorkoutTitle = ViewBindings.findChildViewById(rootView, R.id.noWorkoutTitleLabel);
            if (noWorkoutTitle == null) {
                id = R.id.noWorkoutTitleLabel;
                break missingId;
            }

            AppCompatTextView workoutScore = ViewBindings.findChildViewById(rootView, R.id.workoutScore);
            if (workoutScore == null) {
                id = R.id.workoutScore;
                break missingId;
            }

            // The root is cast, not looked up. A layout whose root is not a LinearLayout fails
            // here with a ClassCastException, after all three children were found.
            return new EndWorkoutDialogBinding((LinearLayout) rootView, avatar, noWorkoutTitle, workoutScore);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
