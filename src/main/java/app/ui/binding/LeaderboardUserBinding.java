/*
 * Binds one leaderboard row: a FrameLayout root with the player's photo, country flag, rank,
 * medal, name, points and completed-levels box. inflate inflates the row against the given parent
 * and passes the root to bind. bind resolves the nine children by id in a fixed order and returns
 * the binding only if every one is found. Otherwise it throws a NullPointerException naming the
 * first missing id, so callers can use each public field without null checks.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.jalsario.puzzle.games.R;

public final class LeaderboardUserBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final FrameLayout containerCompletedLevels;

  @NonNull
  public final ImageView medal;

  @NonNull
  public final AppCompatTextView name;

  @NonNull
  public final RelativeLayout photoAndRankContainer;

  /**
   * This field is declared as a plain TextView, unlike the AppCompatTextView fields, so bind
   * accepts any TextView with this id.
   */
  @NonNull
  public final TextView points;

  @NonNull
  public final AppCompatTextView ranking;

  @NonNull
  public final ShapeableImageView userCountryFlag;

  @NonNull
  public final ShapeableImageView userPhoto;

  @NonNull
  public final RelativeLayout usernameContainer;

  private LeaderboardUserBinding(@NonNull FrameLayout root,
      @NonNull FrameLayout containerCompletedLevels, @NonNull ImageView medal,
      @NonNull AppCompatTextView name, @NonNull RelativeLayout photoAndRankContainer,
      @NonNull TextView points, @NonNull AppCompatTextView ranking,
      @NonNull ShapeableImageView userCountryFlag, @NonNull ShapeableImageView userPhoto,
      @NonNull RelativeLayout usernameContainer) {
    this.root = root;
    this.containerCompletedLevels = containerCompletedLevels;
    this.medal = medal;
    this.name = name;
    this.photoAndRankContainer = photoAndRankContainer;
    this.points = points;
    this.ranking = ranking;
    this.userCountryFlag = userCountryFlag;
    this.userPhoto = userPhoto;
    this.usernameContainer = usernameContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static LeaderboardUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the row receive parent's layout params without
    // being attached. attachToParent adds it explicitly and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_leaderboard_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LeaderboardUserBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // If both container_completed_levels and medal were absent, the break here reports
      // container_completed_levels and medal is never searched.
      id = R.id.container_completed_levels;
      FrameLayout containerCompletedLevels = ViewBindings.findChildViewById(rootView, id);
      if (containerCompletedLevels == null) {
        break missingId;
      }

      id = R.id.medal;
      ImageView medal = ViewBindings.findChildViewById(rootView, id);
      if (medal == null) {
        break missingId;
      }

      id = R.id.name;
      AppCompatTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.photo_and_rank_container;
      RelativeLayout photoAndRankContainer = ViewBindings.findChildViewById(rootView, id);
      if (photoAndRankContainer == null) {
        break missingId;
      }

      id = R.id.points;
      // Because of the typed assignment, a view with this id that is not a TextView throws
      // ClassCastException rather than taking the missing-view path.
      TextView points = ViewBindings.findChildViewById(rootView, id);
      if (points == null) {
        break missingId;
      }

      id = R.id.ranking;
      AppCompatTextView ranking = ViewBindings.findChildViewById(rootView, id);
      if (ranking == null) {
        break missingId;
      }

      id = R.id.user_country_flag;
      ShapeableImageView userCountryFlag = ViewBindings.findChildViewById(rootView, id);
      if (userCountryFlag == null) {
        break missingId;
      }

      id = R.id.user_photo;
      ShapeableImageView userPhoto = ViewBindings.findChildViewById(rootView, id);
      if (userPhoto == null) {
        break missingId;
      }

      id = R.id.username_container;
      RelativeLayout usernameContainer = ViewBindings.findChildViewById(rootView, id);
      if (usernameContainer == null) {
        break missingId;
      }

      // All nine lookups succeeded, and the cast requires the layout's root to be a FrameLayout.
      return new LeaderboardUserBinding((FrameLayout) rootView, containerCompletedLevels, medal,
          name, photoAndRankContainer, points, ranking, userCountryFlag, userPhoto,
          usernameContainer);
    }
    // The labelled block is exited only by a break, so id here is always the failed lookup.
    // getResourceName gives its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
