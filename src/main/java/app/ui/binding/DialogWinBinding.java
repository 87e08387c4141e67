/*
 * Inflates the win dialog layout and keeps typed references to its LinearLayout root and the
 * coinsReward and winText TextViews. Both inflate overloads pass the new root to bind, which
 * resolves each child by ID and either builds the holder or throws naming the first missing view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalsario.puzzle.games.R;

public final class DialogWinBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final TextView coinsReward;

    public final TextView winText;

    private DialogWinBinding(LinearLayout rootView, TextView coinsReward,
            TextView winText) {
        this.rootView = rootView;
        this.coinsReward = coinsReward;
        this.winText = winText;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static DialogWinBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DialogWinBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Attaching is left to addView below so the root, not the parent, is the view that gets
        // bound; attachToParent true with a null parent throws there.
        View root = inflater.inflate(R.layout.layout_dialog_win, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DialogWinBinding bind(View rootView) {
        int id;
        // id is set before each lookup, so a break leaves it naming the first view not found;
        // coinsReward is checked before win_text.
        missingId: {
            id = R.id.coinsReward;
            TextView coinsReward = ViewBindings.findChildViewById(rootView, id);
            if (coinsReward == null) {
                break missingId;
            }

            id = R.id.win_text;
            TextView winText = ViewBindings.findChildViewById(rootView, id);
            if (winText == null) {
                break missingId;
            }

            return new DialogWinBinding((LinearLayout) rootView, coinsReward, winText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
