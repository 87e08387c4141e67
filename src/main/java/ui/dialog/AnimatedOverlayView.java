/*
 * Inflates an overlay layout, parks its content one screen height above the view and slides it
 * down when animateIn is called. The confirm and dismiss buttons both slide the content back up
 * with the same 400 ms animation. When that animation stops, the confirm path calls the listener's
 * onAppear and the dismiss path calls its onDismiss. setClickListener must be called before either
 * button is clicked, because the notify methods call the listener without a null check.
 */
package ui.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalsario.puzzle.games.App;

import com.github.florent37.viewanimator.ViewAnimator;

import app.ui.binding.OverlayBinding;

public class AnimatedOverlayView extends FrameLayout {

  public interface OverlayListener {
    void onAppear();
    void onDismiss();
  }

  private OverlayBinding binding;
  private OverlayListener listener;

  public AnimatedOverlayView(@NonNull Context context) {
    this(context, null);
  }

  public AnimatedOverlayView(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public AnimatedOverlayView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    setupViews();
  }

  /**
   * Runs from the animation's stop callback, so onAppear fires after the content has left the
   * screen, not at click time.
   */
  private void notifyAppear() {
    listener.onAppear();
  }

  private void slideOutAndNotify(int screenHeight, View view) {
    ViewAnimator.animate(binding.overlayContent)
        .translationY(-screenHeight)
        .interpolator(new AnticipateOvershootInterpolator())
        .duration(400)
        .onStop(() -> {
          notifyAppear();
        })
        .start();
  }

  private void notifyDismiss() {
    listener.onDismiss();
  }

  private void slideOutAndDismiss(int screenHeight, View view) {
    ViewAnimator.animate(binding.overlayContent)
        .translationY(-screenHeight)
        .interpolator(new AnticipateOvershootInterpolator())
        .duration(400)
        .onStop(() -> {
          notifyDismiss();
        })
        .start();
  }

  private void setupViews() {
    binding = OverlayBinding.inflate(LayoutInflater.from(getContext()), this, true);
    View appearButton = binding.confirmButton;
    View dismissButton = binding.dismissButton;
    // Read once here and captured by both click lambdas, so a later change in display height does
    // not change how far the exit slide moves.
    int screenHeight = App.getInstance().getResources().getDisplayMetrics().heightPixels;

    appearButton.setOnClickListener((view) -> {
      slideOutAndNotify(screenHeight, view);
    });

    dismissButton.setOnClickListener((view) -> {
      slideOutAndDismiss(screenHeight, view);
    });

    resetOffscreen();
  }

  private void resetOffscreen() {
    int screenHeight = App.getInstance().getResources().getDisplayMetrics().heightPixels;
    // A negative translation of the full display height starts the content above the top edge, so
    // animateIn has a position to slide down from.
    binding.overlayContent.setTranslationY(-screenHeight);
  }

  /**
   * The overshoot interpolator lets the content pass its resting position of 0 and settle back.
   */
  public void animateIn() {
    ViewAnimator.animate(binding.overlayContent)
        .translationY(0)
        .interpolator(new OvershootInterpolator())
        .duration(400)
        .start();
  }

  /**
   * Replaces any earlier listener; only one listener is held.
   */
  public void setClickListener(OverlayListener listener) {
    this.listener = listener;
  }
}
