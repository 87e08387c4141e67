/*
 * A popup built by the nested DialogBuilder. build inflates the base layout, decides which of the
 * three buttons, the close button and the floating label are shown, inserts the caller's content
 * and button views, copies listeners and intercept flags, and applies colors. show plays either
 * the default slide-down with button fade-ins or an animation from a DialogAnimator. Clicking
 * close, or a button whose intercept flag is set, fades the visible buttons, slides the panel up,
 * hides the dialog and only then calls the listener. Without intercept, the listener runs at once
 * and the dialog stays on screen.
 */
package ui.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalsario.puzzle.games.App;
import com.jalsario.puzzle.games.R;

import app.core.ColorUtils;
import app.ui.binding.DialogBaseBinding;
import com.github.florent37.viewanimator.AnimationBuilder;
import com.github.florent37.viewanimator.ViewAnimator;

public class PopupDialog extends FrameLayout {

  private DialogBaseBinding binding;

  private ViewGroup slideView;
  private ViewGroup contentContainer;

  private ViewGroup buttonsRow;
  private View closeButton;

  private View button1;
  private ViewGroup buttonContainer1;

  private View button2;
  private ViewGroup buttonContainer2;

  private View button3;
  private ViewGroup buttonContainer3;

  private View altPanel;
  private View altText;

  private View panelShadow;
  private View panelHeader;

  private View extraButton;

  /**
   * With intercept on, the dialog animates out before the listener runs; with it off, the listener
   * runs at once. Button 1 defaults to on, buttons 2 and 3 to off.
   */
  private boolean interceptButton1 = true;
  private boolean interceptButton2;
  private boolean interceptButton3;
  private View.OnClickListener button1Listener = null;
  private View.OnClickListener button2Listener = null;
  private View.OnClickListener button3Listener = null;
  private View.OnClickListener closeListener = null;

  /**
   * When null, prepareEnter and show use the built-in entry animation.
   */
  private DialogAnimator animator;

  /**
   * Set by animateOutThen and cleared only by show, so once an exit has started, further
   * intercepted clicks are ignored until the dialog is shown again.
   */
  private boolean exiting;

  /**
   * prepare sets the starting state of views before entry, and createAnimation returns the builder
   * that show starts; both get the binding so they can reach any view in the layout.
   */
  public interface DialogAnimator {
    void prepare(PopupDialog dialog, DialogBaseBinding binding);
    AnimationBuilder createAnimation(PopupDialog dialog, DialogBaseBinding binding);
  }

  public PopupDialog(@NonNull Context context) {
    this(context, null);
  }

  public PopupDialog(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public PopupDialog(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    // Runs in the constructor, so every view field is set before DialogBuilder.build touches them.
    bindViews();
  }

  private void bindViews() {
    binding = DialogBaseBinding.inflate(LayoutInflater.from(getContext()), this, true);
    contentContainer = binding.mainContainer;

    button1 = binding.button1;
    button2 = binding.button2;
    button3 = binding.button3;
    buttonsRow = binding.buttons1and2Container;

    buttonContainer1 = binding.button1Content;
    buttonContainer2 = binding.button2Content;
    buttonContainer3 = binding.button3Content;

    // altPanel and altText are the spacers that build shows or hides opposite to the buttons.
    altPanel = binding.buttonSpaceLeft;
    altText = binding.buttonSpaceRight;

    panelShadow = binding.button3SpaceLeft;
    panelHeader = binding.button3SpaceRight;
    closeButton = binding.dialogCloseButton;
    slideView = binding.mainContainerOuter;
    extraButton = binding.orLabel;

    // The views call these private handlers, which read the stored listeners and intercept flags
    // to decide whether to animate out first.
    closeButton.setOnClickListener(this::onCloseClicked);
    button1.setOnClickListener(this::onButton1Clicked);
    button2.setOnClickListener(this::onButton2Clicked);
    button3.setOnClickListener(this::onButton3Clicked);
  }

  /**
   * Hides the dialog, then calls the listener with a null view; the wrappers made in the click
   * handlers ignore that argument and pass the view they captured.
   */
  private void dismiss(@Nullable View.OnClickListener listener) {
    setVisibility(GONE);
    if (listener != null)
      listener.onClick(null);
  }

  /**
   * Button 1 always starts the chain, and button 3, the close button, button 2 and the floating
   * label are added with andAnimate only if they are visible. The panel slide, by one full screen
   * height, is chained last, and dismiss runs when the combined animation stops.
   */
  private void animateOutThen(@Nullable View.OnClickListener listener) {
    // Makes a second click during or after an exit a no-op, so dismiss and the listener run once
    // per show.
    if (exiting)
      return;
    exiting = true;
    int screenHeight = App.getInstance().getResources().getDisplayMetrics().heightPixels;
    AnimationBuilder anim = ViewAnimator.animate(button1).fadeOut().duration(70);

    if (extraButton.getVisibility() == VISIBLE)
      anim = anim.andAnimate(extraButton).fadeOut().duration(70);

    if (button3.getVisibility() == VISIBLE)
      anim = anim.andAnimate(button3).fadeOut().duration(70);

    if (closeButton.getVisibility() == VISIBLE)
      anim = anim.andAnimate(closeButton).fadeOut().duration(70);

    if (button2.getVisibility() == VISIBLE)
      anim = anim.andAnimate(button2).fadeOut().duration(70);

    // Slides the dialog up off the screen before dismissing
    AnimationBuilder fullAnimation = anim.andAnimate(slideView).translationY(-screenHeight).interpolator(new AccelerateInterpolator()).duration(200);
    // The listener runs only after the dialog has been set to GONE.
    fullAnimation.onStop(() -> dismiss(listener));
    fullAnimation.start();
  }

  private void onCloseClicked(View closeView) {
    // The close view captured here is what the close listener receives, not the null that dismiss
    // passes.
    animateOutThen((buttonView) -> {
      notifyClose(closeView, buttonView);
    });
  }

  private void notifyClose(View closeView, View button) {
    if (closeListener != null)
      closeListener.onClick(closeView);
  }

  private void onButton1Clicked(View button1) {
    // The parameter is the clicked view and shadows the field of the same name. With intercept on,
    // the listener waits for the exit animation; with it off, the listener runs at once and the
    // dialog stays visible and clickable.
    if (interceptButton1) {
      animateOutThen((buttonView) -> {
        notifyButton1Click(button1, buttonView);
      });
    } else {
      if (button1Listener != null) button1Listener.onClick(button1);
    }
  }

  private void notifyButton1Click(View button1, View buttonView) {
    if (button1Listener != null)
      button1Listener.onClick(button1);
  }

  private void onButton2Clicked(View button2) {
    // Same choice as for button 1, driven by interceptButton2.
    if (interceptButton2) {
      animateOutThen((buttonView) -> {
        notifyButton2Click(button2, buttonView);
      });
    } else {
      if (button2Listener != null) button2Listener.onClick(button2);
    }
  }

  private void notifyButton2Click(View button2, View buttonView) {
    if (button2Listener != null)
      button2Listener.onClick(button2);
  }

  private void onButton3Clicked(View button3) {
    // Same choice as for button 1, driven by interceptButton3.
    if (interceptButton3) {
      animateOutThen((buttonView) -> {
        notifyButton3Click(button3, buttonView);
      });
    } else {
      if (button3Listener != null) button3Listener.onClick(button3);
    }
  }

  private void notifyButton3Click(View button3, View buttonView) {
    if (button3Listener != null)
      button3Listener.onClick(button3);
  }

  /**
   * Without a custom animator, the close button and the three buttons start fully transparent so
   * the fade-ins in show have something to reveal; with one, only animator.prepare sets the
   * starting state.
   */
  private void prepareEnter() {
    if (animator != null) {
      animator.prepare(this, binding);
    } else {
      closeButton.setAlpha(0);
      button1.setAlpha(0);
      button2.setAlpha(0);
      button3.setAlpha(0);
    }
  }

  /**
   * Goes through onCloseClicked, so it plays the exit animation and calls the close listener like
   * a real tap, and it is ignored while exiting is set.
   */
  public void clickClose() {
    closeButton.performClick();
  }

  public void show() {
    // Clearing the flag here lets a dialog that was closed be shown and closed again.
    exiting = false;
    prepareEnter();

    AnimationBuilder fullAnimation;

    if (animator != null) {
      fullAnimation = animator.createAnimation(this, binding);
    } else {
      int screenHeight = App.getInstance().getResources().getDisplayMetrics().heightPixels;

      // The panel is placed one screen height above before sliding to 0, so entry always starts
      // off-screen, wherever an earlier exit left it.
      slideView.setTranslationY(-screenHeight);
      // Button 1 is added to the fade-in without checking visibility; the others are added only
      // when visible.
      AnimationBuilder anim = ViewAnimator.animate(slideView).translationY(0).interpolator(new OvershootInterpolator()).duration(400).andAnimate(button1).fadeIn().duration(100);

      if (button2.getVisibility() == VISIBLE)
        anim = anim.andAnimate(button2).fadeIn().duration(100);

      if (extraButton.getVisibility() == VISIBLE)
        anim = anim.andAnimate(extraButton).fadeIn().duration(100);

      if (button3.getVisibility() == VISIBLE)
        anim = anim.andAnimate(button3).fadeIn().duration(100);

      if (closeButton.getVisibility() == VISIBLE)
        anim = anim.andAnimate(closeButton).fadeIn().duration(100);

      fullAnimation = anim;
    }

    fullAnimation.start();
  }

  public boolean isCloseVisible() {
    return closeButton.getVisibility() == VISIBLE;
  }

  /**
   * Holds every setting until build. The defaults are: button 1 shown in orange, buttons 2 and 3
   * hidden (green and red), a purple background, no close button and no floating label. build
   * needs a main view and a view for each visible button.
   */
  public static class DialogBuilder {

    private Context context;
    private ButtonColor button1Color = ButtonColor.ORANGE;
    private ButtonColor button2Color = ButtonColor.GREEN;
    private ButtonColor button3Color = ButtonColor.RED;
    private MainColor mainColor = MainColor.PURPLE;

    private boolean closeVisible = false;
    private boolean button1Visible = true;
    private boolean button2Visible = false;
    private boolean button3Visible = false;
    private boolean floatingVisible = false;

    private boolean interceptButton1 = true;
    private boolean interceptButton2;
    private boolean interceptButton3;
    private View.OnClickListener button1Listener = null;
    private View.OnClickListener button2Listener = null;
    private View.OnClickListener button3Listener = null;
    private View.OnClickListener closeListener = null;

    private View button1View;
    private View button2View;
    private View button3View;
    private View mainView;

    private DialogAnimator animator;

    public DialogBuilder(Context context) {
      this.context = context;
    }

    public DialogBuilder setAnimator(DialogAnimator animator) {
      this.animator = animator;
      return this;
    }

    public DialogBuilder setButton1Color(ButtonColor button1Color) {
      this.button1Color = button1Color;
      return this;
    }

    /**
     * The intercept flag picks whether the dialog animates out before this listener runs.
     */
    public DialogBuilder setButton1Click(boolean intercept, View.OnClickListener listener) {
      this.interceptButton1 = intercept;
      this.button1Listener = listener;
      return this;
    }

    public DialogBuilder setButton1View(View button1View) {
      this.button1View = button1View;
      return this;
    }

    public DialogBuilder setButton2Color(ButtonColor button2Color) {
      this.button2Color = button2Color;
      return this;
    }

    public DialogBuilder setButton1Visible(boolean button1Visible) {
      this.button1Visible = button1Visible;
      return this;
    }

    public DialogBuilder setButton2Click(boolean intercept, View.OnClickListener listener) {
      this.interceptButton2 = intercept;
      this.button2Listener = listener;
      return this;
    }

    public DialogBuilder setButton2View(View button2View) {
      this.button2View = button2View;
      return this;
    }

    public DialogBuilder setButton2Visible(boolean button2Visible) {
      this.button2Visible = button2Visible;
      return this;
    }

    public DialogBuilder setButton3Color(ButtonColor button3Color) {
      this.button3Color = button3Color;
      return this;
    }

    public DialogBuilder setButton3Click(boolean intercept, View.OnClickListener listener) {
      this.interceptButton3 = intercept;
      this.button3Listener = listener;
      return this;
    }

    public DialogBuilder setButton3View(View button3View) {
      this.button3View = button3View;
      return this;
    }

    public DialogBuilder setButton3Visible(boolean button3Visible) {
      this.button3Visible = button3Visible;
      return this;
    }

    public DialogBuilder setCloseVisible(boolean closeVisible) {
      this.closeVisible = closeVisible;
      return this;
    }

    public DialogBuilder setCloseClick(View.OnClickListener listener) {
      this.closeListener = listener;
      return this;
    }

    public DialogBuilder setMainColor(MainColor color) {
      this.mainColor = color;
      return this;
    }

    public DialogBuilder setMainView(View mainView) {
      this.mainView = mainView;
      return this;
    }

    public DialogBuilder setFloatingVisible(boolean floatingVisible) {
      this.floatingVisible = floatingVisible;
      return this;
    }

    /**
     * Starts from the purple main color, and each of the six ButtonColor constants replaces it;
     * CYAN uses the toolbar color. A null color throws NullPointerException from the switch.
     */
    private @ColorInt int resolveButtonColor(ButtonColor color) {
      int currentColor = context.getColor(R.color.dialog_main_color_purple);
      switch (color) {
        case RED:
          currentColor = context.getColor(R.color.dialog_button_color_red);
          break;
        case GREEN:
          currentColor = context.getColor(R.color.dialog_button_color_green);
          break;
        case LIGHT_BLUE:
          currentColor = context.getColor(R.color.dialog_button_color_light_blue);
          break;
        case YELLOW:
          currentColor = context.getColor(R.color.dialog_button_color_yellow);
          break;
        case ORANGE:
          currentColor = context.getColor(R.color.dialog_button_color_orange);
          break;
        case CYAN:
          currentColor = context.getColor(R.color.bottom_toolbar);
          break;
      }
      return currentColor;
    }

    // Returns -1 when the dialog should have no background
    private @ColorInt int resolveMainColor() {
      // NONE returns before reaching the final return, and the other four constants each replace
      // the purple starting value.
      int currentColor = context.getColor(R.color.dialog_main_color_purple);
      switch (mainColor) {
        case PURPLE:
          currentColor = context.getColor(R.color.dialog_main_color_purple);
          break;
        case ORANGE:
          currentColor = context.getColor(R.color.dialog_main_color_orange);
          break;
        case BLUE:
          currentColor = context.getColor(R.color.dialog_main_color_blue);
          break;
        case CYAN:
          currentColor = context.getColor(R.color.bottom_toolbar);
          break;
        case NONE:
          return -1;
      }
      return currentColor;
    }

    /**
     * Each call creates a new PopupDialog. The supplied views are added to it as children, so
     * reusing the same views in a second build hits Android's rule that a view can have only one
     * parent.
     */
    public PopupDialog build() {
      PopupDialog dialog = new PopupDialog(context);

      dialog.closeButton.setVisibility(closeVisible ? VISIBLE : GONE);

      if (button1Visible) {
        dialog.button1.setVisibility(VISIBLE);
        dialog.altPanel.setVisibility(GONE);
        dialog.altText.setVisibility(GONE);
      } else {
        dialog.button1.setVisibility(GONE);
        dialog.altPanel.setVisibility(VISIBLE);
        dialog.altText.setVisibility(VISIBLE);
      }
      // This branch runs after button 1's and sets the spacers again, so their visibility follows
      // button 2 alone. For example, button 1 visible and button 2 hidden leaves both spacers
      // visible.
      if (button2Visible) {
        dialog.button2.setVisibility(VISIBLE);
        dialog.altPanel.setVisibility(GONE);
        dialog.altText.setVisibility(GONE);
      } else {
        dialog.button2.setVisibility(GONE);
        dialog.altPanel.setVisibility(VISIBLE);
        dialog.altText.setVisibility(VISIBLE);
      }
      if (button3Visible) {
        dialog.button3.setVisibility(VISIBLE);
      } else {
        dialog.button3.setVisibility(GONE);
      }

      // A missing main view, or a missing view for any visible button, throws
      // IllegalArgumentException after the visibility setup above; views for hidden buttons may be
      // null.
      if (mainView == null) {
        throw new IllegalArgumentException("No main layout provided");
      } else {
        if (button1View == null && button1Visible) {
          throw new IllegalArgumentException("No button 1 layout provided");
        } else if (button2Visible && button2View == null) {
          throw new IllegalArgumentException("No button 2 layout provided");
        } else if (button3Visible && button3View == null) {
          throw new IllegalArgumentException("No button 3 layout provided");
        } else {
          // Listeners and intercept flags are copied only after validation passes, so a dialog
          // from a failed build never gets them.
          dialog.button1Listener = button1Listener;
          dialog.button2Listener = button2Listener;
          dialog.button3Listener = button3Listener;
          dialog.interceptButton1 = interceptButton1;
          dialog.interceptButton2 = interceptButton2;
          dialog.interceptButton3 = interceptButton3;
          dialog.closeListener = closeListener;

          // The main view is always added, but a button view is added only when its button is
          // visible, even if it was set.
          dialog.contentContainer.addView(mainView);
          if (button1Visible)
            dialog.buttonContainer1.addView(button1View);
          if (button2Visible)
            dialog.buttonContainer2.addView(button2View);
          if (button3Visible)
            dialog.buttonContainer3.addView(button3View);

          // NONE clears the backgrounds of both the outer slide view and the content container;
          // any other color fills only the content container.
          if (resolveMainColor() == -1) {
            dialog.slideView.setBackground(null);
            dialog.contentContainer.setBackground(null);
          } else {
            dialog.contentContainer.setBackgroundColor(resolveMainColor());
          }

          // Button 1's tint is applied even when it is hidden, while buttons 2 and 3 are tinted
          // only when visible. Each color is resolved and passed to
          // ColorUtils.createPressedColorStateList.
          dialog.buttonContainer1.setBackgroundTintList(ColorUtils.createPressedColorStateList(resolveButtonColor(button1Color)));
          if (button2Visible)
            dialog.buttonContainer2.setBackgroundTintList(ColorUtils.createPressedColorStateList(resolveButtonColor(button2Color)));
          if (button3Visible)
            dialog.buttonContainer3.setBackgroundTintList(ColorUtils.createPressedColorStateList(resolveButtonColor(button3Color)));
          // When buttons 1 and 2 are both hidden, the row that holds them is removed from layout.
          if (!button1Visible && !button2Visible)
            dialog.buttonsRow.setVisibility(GONE);
          // The floating label is only ever made visible here; otherwise it keeps the visibility
          // the layout gives it.
          if (floatingVisible)
            dialog.extraButton.setVisibility(VISIBLE);

          // A null animator leaves show and prepareEnter on their default path.
          dialog.animator = animator;

          return dialog;
        }
      }
    }
  }

  public enum ButtonColor {GREEN, ORANGE, LIGHT_BLUE, RED, YELLOW, CYAN}

  public enum MainColor {PURPLE, ORANGE, BLUE, CYAN, NONE}
}
