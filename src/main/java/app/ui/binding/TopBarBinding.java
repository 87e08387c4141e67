/*
 * Binds a top bar layout whose LinearLayout root holds back, settings and achievements buttons, an
 * achievements badge, coin count and icon views, a title and two FrameLayout containers. It offers
 * no inflate method, so bind takes a view tree already inflated elsewhere. bind looks up the ten
 * children in a fixed order and returns them with the root in one immutable holder. The first
 * child not found stops the lookups and is named in the thrown NullPointerException, so a caller
 * receives all references or an exception.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.jalsario.puzzle.games.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TopBarBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final AppCompatTextView achievementsBadge;

  public final ImageView achievementsBtn;

  public final ImageView backBtn;

  public final FrameLayout badgeIndicatorContainer;

  public final FrameLayout childContentContainer;

  public final AppCompatTextView coinsCountText;

  public final ImageView coinsIcon;

  public final LinearLayout coinsRoot;

  public final ImageView settingsBtn;

  public final AppCompatTextView titleView;

  /**
   * Only bind calls this private constructor, after every lookup has succeeded, so none of the ten
   * child fields is null.
   */
  private TopBarBinding(LinearLayout rootView, AppCompatTextView achievementsBadge,
      ImageView achievementsBtn, ImageView backBtn, FrameLayout badgeIndicatorContainer,
      FrameLayout childContentContainer, AppCompatTextView coinsCountText, ImageView coinsIcon,
      LinearLayout coinsRoot, ImageView settingsBtn, AppCompatTextView titleView) {
    this.rootView = rootView;
    this.achievementsBadge = achievementsBadge;
    this.achievementsBtn = achievementsBtn;
    this.backBtn = backBtn;
    this.badgeIndicatorContainer = badgeIndicatorContainer;
    this.childContentContainer = childContentContainer;
    this.coinsCountText = coinsCountText;
    this.coinsIcon = coinsIcon;
    this.coinsRoot = coinsRoot;
    this.settingsBtn = settingsBtn;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The caller must pass the top bar's own root view: children are searched beneath it, and it is
   * cast to LinearLayout once all are found.
   */
  @NonNull
  public static TopBarBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below.
    int id;
    missingId: {
      // id is reassigned before each lookup, so after a break it still holds the child that
      // failed; with backBtn absent, for example, the message names R.id.backBtn and the seven
      // later ids are not searched.
      id = R.id.achievementsBadge;
      AppCompatTextView achievementsBadge = ViewBindings.findChildViewById(rootView, id);
      if (achievementsBadge == null) {
        break missingId;
      }

      id = R.id.achievementsBtn;
      ImageView achievementsBtn = ViewBindings.findChildViewById(rootView, id);
      if (achievementsBtn == null) {
        break missingId;
      }

      id = R.id.backBtn;
      ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      // badge_indicator_container and child_content_container are snake_case ids bound to
      // camelCase fields, so look them up in the layout by the id form.
      id = R.id.badge_indicator_container;
      FrameLayout badgeIndicatorContainer = ViewBindings.findChildViewById(rootView, id);
      if (badgeIndicatorContainer == null) {
        break missingId;
      }

      id = R.id.child_content_container;
      FrameLayout childContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (childContentContainer == null) {
        break missingId;
      }

      id = R.id.coinsCountText;
      AppCompatTextView coinsCountText = ViewBindings.findChildViewById(rootView, id);
      if (coinsCountText == null) {
        break missingId;
      }

      id = R.id.coinsIcon;
      ImageView coinsIcon = ViewBindings.findChildViewById(rootView, id);
      if (coinsIcon == null) {
        break missingId;
      }

      id = R.id.coinsRoot;
      LinearLayout coinsRoot = ViewBindings.findChildViewById(rootView, id);
      if (coinsRoot == null) {
        break missingId;
      }

      id = R.id.settingsBtn;
      ImageView settingsBtn = ViewBindings.findChildViewById(rootView, id);
      if (settingsBtn == null) {
        break missingId;
      }

      id = R.id.titleView;
      AppCompatTextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws a ClassCastException here, only after all ten
      // children were found.
      return new TopBarBinding((LinearLayout) rootView, achievementsBadge, achievementsBtn, backBtn,
          badgeIndicatorContainer, childContentContainer, coinsCountText, coinsIcon, coinsRoot,
          settingsBtn, titleView);
    }
    // getResourceName expands id into package:type/entry form, and it throws
    // Resources.NotFoundException for an id unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
