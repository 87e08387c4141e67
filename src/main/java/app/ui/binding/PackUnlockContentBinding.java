/*
 * Binds the pack unlock content layout: a LinearLayout root with a game preview image, a
 * TopShadowFrameLayout container, a pack name label and a progress bar. inflate builds the tree
 * unattached, optionally adds it to parent, then calls bind. bind resolves the four children by id
 * in a fixed order and throws on the first one that is absent. The returned object only holds
 * references and does not change the views.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalsario.puzzle.games.R;
import com.jalsario.puzzle.games.view.TopShadowFrameLayout;

public final class PackUnlockContentBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final ImageView gamePreview;

    /**
     * This container is found by its own id, separately from gamePreview, so the image and the
     * container can each be addressed directly.
     */
    public final TopShadowFrameLayout gamePreviewContainer;

    public final TextView packName;

    /**
     * Looked up under the id progress, not progressBar.
     */
    public final ProgressBar progressBar;

    private PackUnlockContentBinding(LinearLayout rootView, ImageView gamePreview,
            TopShadowFrameLayout gamePreviewContainer, TextView packName,
            ProgressBar progressBar) {
        this.rootView = rootView;
        this.gamePreview = gamePreview;
        this.gamePreviewContainer = gamePreviewContainer;
        this.packName = packName;
        this.progressBar = progressBar;
    }

        @Override
        public LinearLayout getRoot() {
            return rootView;
        }

    public static PackUnlockContentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static PackUnlockContentBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_pack_unlock_content, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static PackUnlockContentBinding bind(View rootView) {
        int id;
        // Lookups run in the order game_preview, game_preview_container, pack_name, progress. If
        // both the first and third were missing, the message would name game_preview only.
        missingId: {
            ImageView gamePreview = ViewBindings.findChildViewById(rootView, R.id.game_preview);
            if (gamePreview == null) {
                id = R.id.game_preview;
                break missingId;
            }

            TopShadowFrameLayout gamePreviewContainer = ViewBindings.findChildViewById(rootView, R.id.game_preview_container);
            if (gamePreviewContainer == null) {
                id = R.id.game_preview_container;
                break missingId;
            }

            TextView packName = ViewBindings.findChildViewById(rootView, R.id.pack_name);
            if (packName == null) {
                id = R.id.pack_name;
                break missingId;
            }

            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, R.id.progress);
            if (progressBar == null) {
                id = R.id.progress;
                break missingId;
            }

            return new PackUnlockContentBinding((LinearLayout) rootView, gamePreview, gamePreviewContainer,
                    packName, progressBar);
        }
        // getResourceName turns the int id into a readable name for the exception, for example one
        // ending in id/pack_name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
