/*
 * Holds typed references to the parts of a dialog frame: an outer and an inner main container, a
 * close button, and three buttons each with a content FrameLayout. It also holds spacer views
 * beside the buttons, a container for the first two buttons and a text label. inflate creates the
 * frame layout detached from any parent, optionally adds it, then hands it to bind. bind resolves
 * all fifteen child views in a fixed order and builds the binding only when every one is present;
 * otherwise it throws a NullPointerException naming the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.jalsario.puzzle.games.R;
import com.jalsario.puzzle.games.view.RoundBorderAndShadowFrameLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogBaseBinding implements ViewBinding {
  /**
   * The dialog root. bind requires the passed view to be a FrameLayout and casts it only after all
   * lookups succeed.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Each of the three buttons is a RoundBorderAndShadowFrameLayout, paired with a separate content
   * FrameLayout field that is found under its own id.
   */
  @NonNull
  public final RoundBorderAndShadowFrameLayout button1;

  @NonNull
  public final FrameLayout button1Content;

  @NonNull
  public final RoundBorderAndShadowFrameLayout button2;

  @NonNull
  public final FrameLayout button2Content;

  @NonNull
  public final RoundBorderAndShadowFrameLayout button3;

  @NonNull
  public final FrameLayout button3Content;

  /**
   * Plain View spacers; bind checks only that each exists, not its concrete type.
   */
  @NonNull
  public final View button3SpaceLeft;

  @NonNull
  public final View button3SpaceRight;

  @NonNull
  public final View buttonSpaceLeft;

  @NonNull
  public final View buttonSpaceRight;

  /**
   * Looked up independently of button1 and button2, so bind does not check that the buttons sit
   * inside this container.
   */
  @NonNull
  public final LinearLayout buttons1and2Container;

  @NonNull
  public final RoundBorderAndShadowFrameLayout dialogCloseButton;

  @NonNull
  public final FrameLayout mainContainer;

  @NonNull
  public final RoundBorderAndShadowFrameLayout mainContainerOuter;

  @NonNull
  public final AppCompatTextView orLabel;

  /**
   * Only stores the arguments. Its one caller, bind, passes views it has already checked for null,
   * so the fields never hold null.
   */
  private DialogBaseBinding(@NonNull FrameLayout rootView,
      @NonNull RoundBorderAndShadowFrameLayout button1, @NonNull FrameLayout button1Content,
      @NonNull RoundBorderAndShadowFrameLayout button2, @NonNull FrameLayout button2Content,
      @NonNull RoundBorderAndShadowFrameLayout button3, @NonNull FrameLayout button3Content,
      @NonNull View button3SpaceLeft, @NonNull View button3SpaceRight,
      @NonNull View buttonSpaceLeft, @NonNull View buttonSpaceRight,
      @NonNull LinearLayout buttons1and2Container,
      @NonNull RoundBorderAndShadowFrameLayout dialogCloseButton,
      @NonNull FrameLayout mainContainer,
      @NonNull RoundBorderAndShadowFrameLayout mainContainerOuter,
      @NonNull AppCompatTextView orLabel) {
    this.rootView = rootView;
    this.button1 = button1;
    this.button1Content = button1Content;
    this.button2 = button2;
    this.button2Content = button2Content;
    this.button3 = button3;
    this.button3Content = button3Content;
    this.button3SpaceLeft = button3SpaceLeft;
    this.button3SpaceRight = button3SpaceRight;
    this.buttonSpaceLeft = buttonSpaceLeft;
    this.buttonSpaceRight = buttonSpaceRight;
    this.buttons1and2Container = buttons1and2Container;
    this.dialogCloseButton = dialogCloseButton;
    this.mainContainer = mainContainer;
    this.mainContainerOuter = mainContainerOuter;
    this.orLabel = orLabel;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent, if any, only supplies layout parameters.
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.layout_dialog_base, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBaseBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the error.
    int id;
    // Each id is stored before its lookup, so on the first null the break leaves that id for the
    // message after the block. Example: if dialog_close_button is missing, the eleven earlier
    // lookups succeed, the three later ones are never tried, and the message names
    // dialog_close_button.
    missingId: {
      id = R.id.button_1;
      // The typed assignment casts the found view, so a view with this id but of another type
      // throws ClassCastException rather than the missing-view error.
      RoundBorderAndShadowFrameLayout button1 = ViewBindings.findChildViewById(rootView, id);
      if (button1 == null) {
        break missingId;
      }

      id = R.id.button_1_content;
      FrameLayout button1Content = ViewBindings.findChildViewById(rootView, id);
      if (button1Content == null) {
        break missingId;
      }

      id = R.id.button_2;
      RoundBorderAndShadowFrameLayout button2 = ViewBindings.findChildViewById(rootView, id);
      if (button2 == null) {
        break missingId;
      }

      id = R.id.button_2_content;
      FrameLayout button2Content = ViewBindings.findChildViewById(rootView, id);
      if (button2Content == null) {
        break missingId;
      }

      id = R.id.button_3;
      RoundBorderAndShadowFrameLayout button3 = ViewBindings.findChildViewById(rootView, id);
      if (button3 == null) {
        break missingId;
      }

      id = R.id.button_3_content;
      FrameLayout button3Content = ViewBindings.findChildViewById(rootView, id);
      if (button3Content == null) {
        break missingId;
      }

      id = R.id.button_3_space_left;
      View button3SpaceLeft = ViewBindings.findChildViewById(rootView, id);
      if (button3SpaceLeft == null) {
        break missingId;
      }

      id = R.id.button_3_space_right;
      View button3SpaceRight = ViewBindings.findChildViewById(rootView, id);
      if (button3SpaceRight == null) {
        break missingId;
      }

      id = R.id.button_space_left;
      View buttonSpaceLeft = ViewBindings.findChildViewById(rootView, id);
      if (buttonSpaceLeft == null) {
        break missingId;
      }

      id = R.id.button_space_right;
      View buttonSpaceRight = ViewBindings.findChildViewById(rootView, id);
      if (buttonSpaceRight == null) {
        break missingId;
      }

      id = R.id.buttons1and2Container;
      LinearLayout buttons1and2Container = ViewBindings.findChildViewById(rootView, id);
      if (buttons1and2Container == null) {
        break missingId;
      }

      id = R.id.dialog_close_button;
      RoundBorderAndShadowFrameLayout dialogCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (dialogCloseButton == null) {
        break missingId;
      }

      id = R.id.main_container;
      FrameLayout mainContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainContainer == null) {
        break missingId;
      }

      id = R.id.main_container_outer;
      RoundBorderAndShadowFrameLayout mainContainerOuter = ViewBindings.findChildViewById(rootView, id);
      if (mainContainerOuter == null) {
        break missingId;
      }

      id = R.id.orLabel;
      AppCompatTextView orLabel = ViewBindings.findChildViewById(rootView, id);
      if (orLabel == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups returned views. The root cast here throws
      // ClassCastException if rootView is not a FrameLayout.
      return new DialogBaseBinding((FrameLayout) rootView, button1, button1Content, button2,
          button2Content, button3, button3Content, button3SpaceLeft, button3SpaceRight,
          buttonSpaceLeft, buttonSpaceRight, buttons1and2Container, dialogCloseButton, mainContainer,
          mainContainerOuter, orLabel);
    }
    // getResourceName gives the full package:type/entry name of the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
