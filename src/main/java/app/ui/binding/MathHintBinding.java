/*
 * Binds the math hint view layout: a RelativeLayout root with a close-button image and a hint
 * text. The inflate overloads create the tree and hand it to bind. bind finds hintCloseBtn and
 * then hintText by id and returns them in one immutable holder. Lookup stops at the first absent
 * child, and the thrown message names it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.jalsario.puzzle.games.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MathHintBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final ImageView hintCloseBtn;

  public final AppCompatTextView hintText;

  private MathHintBinding(RelativeLayout rootView, ImageView hintCloseBtn,
      AppCompatTextView hintText) {
    this.rootView = rootView;
    this.hintCloseBtn = hintCloseBtn;
    this.hintText = hintText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MathHintBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MathHintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return this layout's root, not parent, and parent only
    // supplies layout params. Attaching happens via addView when attachToParent is true, and that
    // case needs a non-null parent.
    View root = inflater.inflate(R.layout.math_hint_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MathHintBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below.
    int id;
    missingId: {
      // id is set before each lookup so that after a break it names the failing child; if
      // hintCloseBtn is absent, hintText is never looked up.
      id = R.id.hintCloseBtn;
      ImageView hintCloseBtn = ViewBindings.findChildViewById(rootView, id);
      if (hintCloseBtn == null) {
        break missingId;
      }

      id = R.id.hintText;
      AppCompatTextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout throws a ClassCastException here, after both children
      // are found.
      return new MathHintBinding((RelativeLayout) rootView, hintCloseBtn, hintText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
