/*
 * Binds one level tile from the item_level layout, either inflating it or wrapping an existing
 * root, and fails with the missing view's resource name when the container or label is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalsario.puzzle.games.R;

/**
 * Holds the views of one level tile: the tile container and its number label.
 */
public final class LevelItemBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final FrameLayout container;

  public final AppCompatTextView label;

  private LevelItemBinding(FrameLayout rootView, FrameLayout container, AppCompatTextView label) {
    this.rootView = rootView;
    this.container = container;
    this.label = label;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LevelItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed for the root's layout params but not attached here; attachToParent adds
    // it afterwards, so that case needs a non-null parent.
    View root = inflater.inflate(R.layout.item_level, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LevelItemBinding bind(@NonNull View rootView) {
    // id always holds the last id searched for, so when a lookup fails it names the view that was
    // missing.
    int id = R.id.container;
    FrameLayout container = ViewBindings.findChildViewById(rootView, id);
    if (container != null) {
      id = R.id.label;
      AppCompatTextView label = ViewBindings.findChildViewById(rootView, id);
      if (label != null) {
        return new LevelItemBinding((FrameLayout) rootView, container, label);
      }
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
