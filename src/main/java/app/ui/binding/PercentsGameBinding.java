/*
 * Binds the percents game layout: a RelativeLayout root, a result label, five per-round labels, a
 * rounds container, a round frame and a round label. inflate produces the unattached tree and
 * optionally adds it to parent before calling bind. bind resolves nine children by id in field
 * order and takes content from the root itself. It throws naming the first id that is missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalsario.puzzle.games.R;

public final class PercentsGameBinding implements ViewBinding {
    private final RelativeLayout rootView;

    public final TextView percentsResult;

    /**
     * This is the same RelativeLayout as rootView; it is not searched for by id.
     */
    public final RelativeLayout content;

    /**
     * round1Text to round5Text are five separate required views; a layout lacking any one of them
     * cannot be bound.
     */
    public final TextView round1Text;

    public final TextView round2Text;

    public final TextView round3Text;

    public final TextView round4Text;

    public final TextView round5Text;

    /**
     * roundRoot and roundsRoot are different views with different types, FrameLayout and
     * LinearLayout, despite the similar names.
     */
    public final FrameLayout roundRoot;

    public final TextView roundText;

    public final LinearLayout roundsRoot;

    private PercentsGameBinding(RelativeLayout rootView, TextView percentsResult,
            RelativeLayout content, TextView round1Text,
            TextView round2Text, TextView round3Text,
            TextView round4Text, TextView round5Text,
            FrameLayout roundRoot, TextView roundText,
            LinearLayout roundsRoot) {
        this.rootView = rootView;
        this.percentsResult = percentsResult;
        this.content = content;
        this.round1Text = round1Text;
        this.round2Text = round2Text;
        this.round3Text = round3Text;
        this.round4Text = round4Text;
        this.round5Text = round5Text;
        this.roundRoot = roundRoot;
        this.roundText = roundText;
        this.roundsRoot = roundsRoot;
    }

        @Override
        public RelativeLayout getRoot() {
            return rootView;
        }

    public static PercentsGameBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static PercentsGameBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_percents_game, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static PercentsGameBinding bind(View rootView) {
        int id;
        // Every failing branch sets id just before break, so the error path below always has a
        // value to report.
        missingId: {
            TextView percentsResult = ViewBindings.findChildViewById(rootView, R.id.percentsResult);
            if (percentsResult == null) {
                id = R.id.percentsResult;
                break missingId;
            }

            // This cast happens between lookups. If percentsResult is missing, the
            // NullPointerException comes first. If it is present and the root is not a
            // RelativeLayout, ClassCastException is thrown here before any round label is checked.
            RelativeLayout content = (RelativeLayout) rootView;

            // The remaining lookups run in declaration order. With round2Text and roundText both
            // absent, the message names round2Text.
            TextView round1Text = ViewBindings.findChildViewById(rootView, R.id.round1Text);
            if (round1Text == null) {
                id = R.id.round1Text;
                break missingId;
            }

            TextView round2Text = ViewBindings.findChildViewById(rootView, R.id.round2Text);
            if (round2Text == null) {
                id = R.id.round2Text;
                break missingId;
            }

            TextView round3Text = ViewBindings.findChildViewById(rootView, R.id.round3Text);
            if (round3Text == null) {
                id = R.id.round3Text;
                break missingId;
            }

            TextView round4Text = ViewBindings.findChildViewById(rootView, R.id.round4Text);
            if (round4Text == null) {
                id = R.id.round4Text;
                break missingId;
            }

            TextView round5Text = ViewBindings.findChildViewById(rootView, R.id.round5Text);
            if (round5Text == null) {
                id = R.id.round5Text;
                break missingId;
            }

            FrameLayout roundRoot = ViewBindings.findChildViewById(rootView, R.id.roundRoot);
            if (roundRoot == null) {
                id = R.id.roundRoot;
                break missingId;
            }

            TextView roundText = ViewBindings.findChildViewById(rootView, R.id.roundText);
            if (roundText == null) {
                id = R.id.roundText;
                break missingId;
            }

            LinearLayout roundsRoot = ViewBindings.findChildViewById(rootView, R.id.roundsRoot);
            if (roundsRoot == null) {
                id = R.id.roundsRoot;
                break missingId;
            }

            return new PercentsGameBinding((RelativeLayout) rootView, percentsResult, content, round1Text,
                    round2Text, round3Text, round4Text, round5Text, roundRoot, roundText, roundsRoot);
        }
        // The message is built from the resource name of whichever id broke out of the block.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
