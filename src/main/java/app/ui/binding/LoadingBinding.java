/*
 * Binds the loading screen layout, whose root is a FrameLayout, to two ImageView references,
 * splashImage and splashImage2. Both inflate overloads inflate the layout and pass its root to
 * bind. bind finds splash_image and then splash_image_2 beneath the root and throws a
 * NullPointerException naming the first one absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalsario.puzzle.games.R;

public final class LoadingBinding implements ViewBinding {
    private final FrameLayout rootView;

    public final ImageView splashImage;

    public final ImageView splashImage2;

    private LoadingBinding(FrameLayout rootView, ImageView splashImage,
            ImageView splashImage2) {
        this.rootView = rootView;
        this.splashImage = splashImage;
        this.splashImage2 = splashImage2;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static LoadingBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static LoadingBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching so the root, not the parent, is the view returned and bound;
        // attaching happens below and needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_loading, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LoadingBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.splash_image;
            ImageView splashImage = ViewBindings.findChildViewById(rootView, id);
            if (splashImage == null) {
                break missingId;
            }

            id = R.id.splash_image_2;
            ImageView splashImage2 = ViewBindings.findChildViewById(rootView, id);
            if (splashImage2 == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root is not a FrameLayout.
            return new LoadingBinding((FrameLayout) rootView, splashImage, splashImage2);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
