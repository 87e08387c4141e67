/*
 * Binds the main screen layout: eight views under a FrameLayout root, plus a nested TopBarBinding
 * over the toolbar subtree. bind checks each ID in a fixed order and stops at the first missing
 * one, so a returned instance holds every view. The inflate methods only build the tree and pass
 * it to bind, and callers reach the toolbar's children through the toolbar field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.jalsario.puzzle.games.R;
import com.jalsario.puzzle.games.view.TabLayout;

public final class MainActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView background;

  @NonNull
  public final FrameLayout dialogContainer;

  @NonNull
  public final FrameLayout loadingContainer;

  @NonNull
  public final TabLayout tabLayout;

  /**
   * A nested binding over the toolbar view, built by TopBarBinding.bind, rather than the toolbar
   * view itself.
   */
  @NonNull
  public final TopBarBinding toolbar;

  @NonNull
  public final ImageView tutorialHand;

  @NonNull
  public final FrameLayout tutorialHandContainer;

  @NonNull
  public final ViewPager2 viewPager;

  private MainActivityBinding(@NonNull final FrameLayout rootView,
      @NonNull final ImageView background, @NonNull final FrameLayout dialogContainer,
      @NonNull final FrameLayout loadingContainer, @NonNull final TabLayout tabLayout,
      @NonNull final TopBarBinding toolbar, @NonNull final ImageView tutorialHand,
      @NonNull final FrameLayout tutorialHandContainer, @NonNull final ViewPager2 viewPager) {
    this.rootView = rootView;
    this.background = background;
    this.dialogContainer = dialogContainer;
    this.loadingContainer = loadingContainer;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.tutorialHand = tutorialHand;
    this.tutorialHandContainer = tutorialHandContainer;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainActivityBinding bind(@NonNull final View rootView) {
    // Holds the ID of the lookup in progress, so a break leaves it set to the view that was
    // absent.
    int id;
    // Every break skips the constructor and falls through to the throw. Example: if background and
    // dialog_container are found but loadingContainer is not, id is R.id.loadingContainer when the
    // message is built.
    missingId: {
      id = R.id.background;
      // findChildViewById searches only below the root and returns null when the root is not a
      // ViewGroup, so in that case this first lookup already breaks out.
      ImageView background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.dialog_container;
      FrameLayout dialogContainer = ViewBindings.findChildViewById(rootView, id);
      if (dialogContainer == null) {
        break missingId;
      }

      id = R.id.loadingContainer;
      FrameLayout loadingContainer = ViewBindings.findChildViewById(rootView, id);
      if (loadingContainer == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      // The variable's type fixes what the view must be; a view of another class under this ID
      // makes the assignment throw ClassCastException instead of breaking.
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // The toolbar is looked up as a plain View because its children are bound by TopBarBinding
      // rather than here.
      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Binding the toolbar happens before the remaining lookups, so a missing view inside the
      // toolbar throws from TopBarBinding before later IDs are checked.
      TopBarBinding binding_toolbar = TopBarBinding.bind(toolbar);

      id = R.id.tutorialHand;
      ImageView tutorialHand = ViewBindings.findChildViewById(rootView, id);
      if (tutorialHand == null) {
        break missingId;
      }

      id = R.id.tutorialHandContainer;
      FrameLayout tutorialHandContainer = ViewBindings.findChildViewById(rootView, id);
      if (tutorialHandContainer == null) {
        break missingId;
      }

      // The field is named viewPager, but the ID is view_pager, and an error message shows the ID
      // name.
      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root is cast only after every lookup succeeds, so a root that is not a FrameLayout but
      // has all its children throws ClassCastException here.
      return new MainActivityBinding((FrameLayout) rootView, background, dialogContainer, loadingContainer, tabLayout, binding_toolbar, tutorialHand, tutorialHandContainer, viewPager);
    }
    // Only IDs checked in this method reach this line; failures inside the toolbar report from
    // TopBarBinding instead.
    final String missingId = rootView.getResources().getResourceName(id);
    // getResourceName gives a package:type/entry string, so a failed tutorialHand lookup ends the
    // message with id/tutorialHand.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static MainActivityBinding inflate(@NonNull final LayoutInflater inflater) {
    // Without a parent, the root has no parent layout params and is not attached.
    return inflateWithParent(inflater, null, false);
  }

  @NonNull
  public static MainActivityBinding inflateWithParent(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // If attachToParent is true, parent must be non-null or addView throws.
    final View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
