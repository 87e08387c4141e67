/*
 * Binds the tasks info panel: a RelativeLayout root with a close button, a plate LinearLayout and
 * an inner subtree bound by SudokuTasksBinding. bind looks up closeBtn, then inner (binding it at
 * once), then plate, and throws naming the first ID it cannot find. The inflate methods build the
 * tree from the layout and then go through bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalsario.puzzle.games.R;

public final class SudokuTasksInfoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView closeBtn;

  /**
   * A nested binding whose views are reached through this object, not through fields here.
   */
  @NonNull
  public final SudokuTasksBinding inner;

  @NonNull
  public final LinearLayout plate;

  private SudokuTasksInfoBinding(@NonNull final RelativeLayout rootView,
      @NonNull final ImageView closeBtn, @NonNull final SudokuTasksBinding inner,
      @NonNull final LinearLayout plate) {
    this.rootView = rootView;
    this.closeBtn = closeBtn;
    this.inner = inner;
    this.plate = plate;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SudokuTasksInfoBinding bind(@NonNull final View rootView) {
    // Tracks the lookup in progress so the throw below can name it.
    int id;
    missingId: {
      id = R.id.closeBtn;
      ImageView closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      // inner is found as a plain View and handed to SudokuTasksBinding, which does its own child
      // lookups.
      id = R.id.inner;
      View inner = ViewBindings.findChildViewById(rootView, id);
      if (inner == null) {
        break missingId;
      }
      // Failures inside the inner layout throw from SudokuTasksBinding before plate is checked.
      SudokuTasksBinding binding_inner = SudokuTasksBinding.bind(inner);

      // Example: with closeBtn and inner present but plate missing, the inner binding is still
      // built first, and then id is R.id.plate when the block exits.
      id = R.id.plate;
      LinearLayout plate = ViewBindings.findChildViewById(rootView, id);
      if (plate == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a RelativeLayout.
      return new SudokuTasksInfoBinding((RelativeLayout) rootView, closeBtn, binding_inner, plate);
    }
    // The name comes out as package:id/entry, for example ending in id/plate.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static SudokuTasksInfoBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflateWithParent(inflater, null, false);
  }

  @NonNull
  public static SudokuTasksInfoBinding inflateWithParent(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // The parent gives layout params without attaching; attaching with a null parent would throw
    // in addView.
    final View root = inflater.inflate(R.layout.bloku_sudoku_tasks_info_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
