/*
 * One bottom-bar tab, made of an icon container, a background image, and two title labels, one per
 * state. setSelected records the state, and animateSelection either animates between the selected
 * and unselected sizes and alphas over 200 ms with ViewAnimator, or applies them directly through
 * layout params. setContent fills the images and text after inflation.
 */
package com.jalsario.puzzle.games.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jalsario.puzzle.games.R;

import com.github.florent37.viewanimator.ViewAnimator;

import app.ui.binding.BottomTabBinding;

public class TabView extends FrameLayout {

    private BottomTabBinding binding;

    TextView titleUnselected;
    TextView titleSelected;
    ImageView iconInactive;
    ImageView iconActive;
    ImageView background;
    private FrameLayout container;
    private boolean selected;

    /**
     * Pixel sizes for layout previews; at runtime they become 70dp when selected and 43dp when
     * not.
     */
    int selectedHeight = 210;
    int selectedWidth = 210;
    int unselectedHeight = 210;
    int unselectedWidth = 210;

    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        if (!isInEditMode()) {
            selectedWidth = selectedHeight = getResources().getDimensionPixelSize(R.dimen.size_70_dp);
            unselectedWidth = unselectedHeight = getResources().getDimensionPixelSize(R.dimen.size_43_dp);
        }

        binding = BottomTabBinding.inflate(LayoutInflater.from(getContext()), this);
        titleUnselected = binding.title;
        titleSelected = binding.titleSelected;
        iconInactive = binding.image;
        iconActive = binding.imageSelected;
        background = binding.background;
        container = binding.iconContainer;

        titleUnselected.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        titleSelected.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
    }

    private void animateSelection(boolean animated) {
        // The animation resizes the container between the two sizes and steps the background alpha
        // over six evenly spaced keyframes. It fades in between 20% and 40% of the run when
        // selecting, and fades out between 60% and 80% when deselecting. The titles switch at
        // once.
        if (animated) {
            (selected
                    ? ViewAnimator.animate(container)
                            .height(unselectedHeight, selectedHeight)
                            .width(unselectedWidth, selectedWidth)
                            .duration(200)
                            .andAnimate(background)
                            .alpha(0, 0, 1, 1, 1, 1)
                    : ViewAnimator.animate(container)
                            .height(selectedHeight, unselectedHeight)
                            .width(selectedWidth, unselectedWidth)
                            .duration(200)
                            .andAnimate(background)
                            .alpha(1, 1, 1, 1, 0, 0))
                    .duration(200).start();
            titleUnselected.setAlpha(selected ? 0 : 1);
            titleSelected.setAlpha(selected ? 1 : 0);
        } else {
            // Both branches reset the inactive icon to full alpha and scale 1 and set the
            // container size directly; iconActive is not touched in either branch.
            if (selected) {
                iconInactive.setAlpha(1);
                iconInactive.setScaleX(1f);
                iconInactive.setScaleY(1f);
                ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
                layoutParams.height = selectedHeight;
                layoutParams.width = selectedWidth;
                container.setLayoutParams(layoutParams);
                titleUnselected.setAlpha(0);
                background.setAlpha(1);
                titleSelected.setAlpha(1);
            } else {
                iconInactive.setAlpha(1);
                iconInactive.setScaleX(1f);
                iconInactive.setScaleY(1f);
                ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
                layoutParams.height = unselectedHeight;
                layoutParams.width = unselectedWidth;
                container.setLayoutParams(layoutParams);
                background.setAlpha(0);
                titleUnselected.setAlpha(1);
                titleSelected.setAlpha(0);
            }
        }
    }

    public void setSelected(boolean selected, boolean animated) {
        // Re-applying the current state never animates; it snaps to the final values, which is how
        // TabLayout sets up the initial look.
        if (this.selected == selected) {
            animated = false;
        }
        this.selected = selected;
        animateSelection(animated);
    }

    /**
     * The selected image comes before the inactive one, matching the order TabLayout passes the
     * active and inactive drawables.
     */
    public void setContent(int textRes, int imageResSelected, int imageRes, int backgroundRes) {
        background.setImageResource(backgroundRes);
        iconInactive.setImageResource(imageRes);
        iconActive.setImageResource(imageResSelected);
        titleUnselected.setText(textRes);
        titleSelected.setText(textRes);
    }
}
