/*
 * Gives typed access to the overlay layout's confirm and dismiss buttons and its content column,
 * inflated fresh or bound to an existing root. Each lookup searches below the root view, and any
 * missing view ends in an exception that names it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalsario.puzzle.games.R;

/**
 * Binding for overlay, the sliding content of AnimatedOverlayView with its two buttons.
 */
public final class OverlayBinding implements ViewBinding {
    private final FrameLayout rootView;

    public final Button confirmButton;

    public final Button dismissButton;

    public final LinearLayout overlayContent;

    private OverlayBinding(FrameLayout rootView, Button confirmButton, Button dismissButton,
            LinearLayout overlayContent) {
        this.rootView = rootView;
        this.confirmButton = confirmButton;
        this.dismissButton = dismissButton;
        this.overlayContent = overlayContent;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static OverlayBinding inflate(LayoutInflater inflater) {
        // With no parent, the root's layout attributes are not turned into layout params, so the
        // caller sets them when adding the view.
        return inflate(inflater, null, false);
    }

    public static OverlayBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Inflated against the parent but never attached by the inflater, so the view is added
        // once, below, and only when asked.
        View root = inflater.inflate(R.layout.overlay, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static OverlayBinding bind(View rootView) {
        int id;
        // Leaving this block by break means id is the view that was not found.
        missingId: {
            id = R.id.confirmButton;
            Button confirmButton = ViewBindings.findChildViewById(rootView, id);
            if (confirmButton == null) {
                break missingId;
            }

            id = R.id.dismissButton;
            Button dismissButton = ViewBindings.findChildViewById(rootView, id);
            if (dismissButton == null) {
                break missingId;
            }

            id = R.id.overlayContent;
            LinearLayout overlayContent = ViewBindings.findChildViewById(rootView, id);
            if (overlayContent == null) {
                break missingId;
            }

            // Reached only when all three lookups succeeded.
            return new OverlayBinding((FrameLayout) rootView, confirmButton, dismissButton,
                    overlayContent);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
