/*
 * Holds typed references to the six views of a bottom tab, found by id under a root view. inflate
 * adds the tab layout to a given parent and binds against that parent, while bind works on any
 * existing view tree. Both end in the private constructor, which only stores the views. A missing
 * view stops binding with a NullPointerException naming its id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jalsario.puzzle.games.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BottomTabBinding implements ViewBinding {
  /**
   * After inflate this is the parent that was passed in, not a view created from the layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView background;

  @NonNull
  public final FrameLayout iconContainer;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView imageSelected;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView titleSelected;

  private BottomTabBinding(@NonNull View rootView, @NonNull ImageView background,
      @NonNull FrameLayout iconContainer, @NonNull ImageView image,
      @NonNull ImageView imageSelected, @NonNull TextView title,
      @NonNull TextView titleSelected) {
    this.rootView = rootView;
    this.background = background;
    this.iconContainer = iconContainer;
    this.image = image;
    this.imageSelected = imageSelected;
    this.title = title;
    this.titleSelected = titleSelected;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomTabBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent this form of inflate attaches the layout's views to parent. That is
    // why its return value is dropped and bind searches parent.
    inflater.inflate(R.layout.view_bottom_tab, parent);
    return bind(parent);
  }

  @NonNull
  public static BottomTabBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the error.
    int id;
    // Lookups run in a fixed order and leave at the first null, with id still holding that view's
    // id. So with title and titleSelected both missing, the error names title. A view of the wrong
    // type fails the typed assignment with ClassCastException instead.
    missingId: {
      id = R.id.background;
      ImageView background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.icon_container;
      FrameLayout iconContainer = ViewBindings.findChildViewById(rootView, id);
      if (iconContainer == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.imageSelected;
      ImageView imageSelected = ViewBindings.findChildViewById(rootView, id);
      if (imageSelected == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.titleSelected;
      TextView titleSelected = ViewBindings.findChildViewById(rootView, id);
      if (titleSelected == null) {
        break missingId;
      }

      return new BottomTabBinding(rootView, background, iconContainer, image, imageSelected, title,
          titleSelected);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
