/*
 * Gives typed access to the views of the user profile screen: five statistic tiles, each with a
 * container, a title and a value; a row of login buttons; and a level view. The inflate method
 * builds the layout and passes the root to bind. bind resolves every id in a fixed order and
 * throws on the first one that is missing. When all are present, it returns a holder with fields
 * that never change, whose root is a ScrollView.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalsario.puzzle.games.R;
import com.jalsario.puzzle.games.view.UserProfileLevelView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class UserProfileFragmentBinding implements ViewBinding {
  /**
   * Kept private and returned as a ScrollView by getRoot.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * The five tile containers, for coins spent, completed levels, hints used, played games and
   * total score, come from ids in the form container_x, so each field name reverses the word order
   * of its id.
   */
  @NonNull
  public final FrameLayout coinsSpentContainer;

  @NonNull
  public final FrameLayout completedLevelsContainer;

  @NonNull
  public final FrameLayout hintsUsedContainer;

  @NonNull
  public final FrameLayout playedGamesContainer;

  @NonNull
  public final FrameLayout totalScoreContainer;

  /**
   * Two login buttons and their shared container, all LinearLayouts and all required, so the
   * layout must include them even when they are hidden.
   */
  @NonNull
  public final LinearLayout facebookLoginBtn;

  @NonNull
  public final LinearLayout googleLoginBtn;

  @NonNull
  public final LinearLayout loginContainer;

  @NonNull
  public final TextView titleCoinsSpent;

  @NonNull
  public final TextView titleCompletedLevels;

  @NonNull
  public final TextView titleHintsUsed;

  @NonNull
  public final TextView titlePlayedGames;

  @NonNull
  public final TextView titleTotalScore;

  /**
   * A custom view type. The lookup casts to it, so the layout must declare that class under
   * user_level_view.
   */
  @NonNull
  public final UserProfileLevelView userLevelView;

  @NonNull
  public final TextView valueCoinsSpent;

  @NonNull
  public final TextView valueCompletedLevels;

  @NonNull
  public final TextView valueHintsUsed;

  @NonNull
  public final TextView valuePlayedGames;

  @NonNull
  public final TextView valueTotalScore;

  /**
   * Private, so instances come only from bind, with all twenty views present.
   */
  private UserProfileFragmentBinding(@NonNull ScrollView rootView,
      @NonNull FrameLayout coinsSpentContainer, @NonNull FrameLayout completedLevelsContainer,
      @NonNull FrameLayout hintsUsedContainer, @NonNull FrameLayout playedGamesContainer,
      @NonNull FrameLayout totalScoreContainer, @NonNull LinearLayout facebookLoginBtn,
      @NonNull LinearLayout googleLoginBtn, @NonNull LinearLayout loginContainer,
      @NonNull TextView titleCoinsSpent, @NonNull TextView titleCompletedLevels,
      @NonNull TextView titleHintsUsed, @NonNull TextView titlePlayedGames,
      @NonNull TextView titleTotalScore, @NonNull UserProfileLevelView userLevelView,
      @NonNull TextView valueCoinsSpent, @NonNull TextView valueCompletedLevels,
      @NonNull TextView valueHintsUsed, @NonNull TextView valuePlayedGames,
      @NonNull TextView valueTotalScore) {
    this.rootView = rootView;
    this.coinsSpentContainer = coinsSpentContainer;
    this.completedLevelsContainer = completedLevelsContainer;
    this.hintsUsedContainer = hintsUsedContainer;
    this.playedGamesContainer = playedGamesContainer;
    this.totalScoreContainer = totalScoreContainer;
    this.facebookLoginBtn = facebookLoginBtn;
    this.googleLoginBtn = googleLoginBtn;
    this.loginContainer = loginContainer;
    this.titleCoinsSpent = titleCoinsSpent;
    this.titleCompletedLevels = titleCompletedLevels;
    this.titleHintsUsed = titleHintsUsed;
    this.titlePlayedGames = titlePlayedGames;
    this.titleTotalScore = titleTotalScore;
    this.userLevelView = userLevelView;
    this.valueCoinsSpent = valueCoinsSpent;
    this.valueCompletedLevels = valueCompletedLevels;
    this.valueHintsUsed = valueHintsUsed;
    this.valuePlayedGames = valuePlayedGames;
    this.valueTotalScore = valueTotalScore;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * The only inflate overload here; there is no single-argument form, so callers pass a parent, or
   * null, together with the attach flag. attachToParent true requires a non-null parent.
   */
  @NonNull
  public static UserProfileFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and adding the view afterwards keeps root as the layout's own top view,
    // which bind expects.
    View root = inflater.inflate(R.layout.fragment_user_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserProfileFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so the exception can name the missing view.
    int id;
    // Every failed lookup breaks out of this block, leaving id at the failing id for the message
    // below.
    missingId: {
      id = R.id.container_coins_spent;
      FrameLayout coinsSpentContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (coinsSpentContainer == null) {
        break missingId;
      }

      id = R.id.container_completed_levels;
      FrameLayout completedLevelsContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (completedLevelsContainer == null) {
        break missingId;
      }

      id = R.id.container_hints_used;
      FrameLayout hintsUsedContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (hintsUsedContainer == null) {
        break missingId;
      }

      id = R.id.container_played_games;
      FrameLayout playedGamesContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (playedGamesContainer == null) {
        break missingId;
      }

      id = R.id.container_total_score;
      FrameLayout totalScoreContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (totalScoreContainer == null) {
        break missingId;
      }

      id = R.id.facebookLoginBtn;
      LinearLayout facebookLoginBtn = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (facebookLoginBtn == null) {
        break missingId;
      }

      id = R.id.googleLoginBtn;
      LinearLayout googleLoginBtn = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (googleLoginBtn == null) {
        break missingId;
      }

      // Here this id resolves to a LinearLayout, while the shop binding casts an id named
      // loginContainer to a custom frame layout. Each cast depends on the layout being bound, so
      // moving a view between layouts can break one of them.
      id = R.id.loginContainer;
      LinearLayout loginContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (loginContainer == null) {
        break missingId;
      }

      // The title texts follow, in the same tile order as the containers, and then the value texts
      // after the level view. A layout missing both a title and a value for the same tile is
      // reported by its title id.
      id = R.id.title_coins_spent;
      TextView titleCoinsSpent = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleCoinsSpent == null) {
        break missingId;
      }

      id = R.id.title_completed_levels;
      TextView titleCompletedLevels = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleCompletedLevels == null) {
        break missingId;
      }

      id = R.id.title_hints_used;
      TextView titleHintsUsed = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleHintsUsed == null) {
        break missingId;
      }

      id = R.id.title_played_games;
      TextView titlePlayedGames = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titlePlayedGames == null) {
        break missingId;
      }

      id = R.id.title_total_score;
      TextView titleTotalScore = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleTotalScore == null) {
        break missingId;
      }

      // A wrong class under this id raises ClassCastException from the cast, not the missing-view
      // error.
      id = R.id.user_level_view;
      UserProfileLevelView userLevelView = (UserProfileLevelView) ViewBindings.findChildViewById(rootView, id);
      if (userLevelView == null) {
        break missingId;
      }

      id = R.id.value_coins_spent;
      TextView valueCoinsSpent = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (valueCoinsSpent == null) {
        break missingId;
      }

      id = R.id.value_completed_levels;
      TextView valueCompletedLevels = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (valueCompletedLevels == null) {
        break missingId;
      }

      id = R.id.value_hints_used;
      TextView valueHintsUsed = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (valueHintsUsed == null) {
        break missingId;
      }

      id = R.id.value_played_games;
      TextView valuePlayedGames = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (valuePlayedGames == null) {
        break missingId;
      }

      id = R.id.value_total_score;
      TextView valueTotalScore = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (valueTotalScore == null) {
        break missingId;
      }

      // The cast to ScrollView runs only after all lookups succeed, so missing views are reported
      // before a root of the wrong type.
      return new UserProfileFragmentBinding((ScrollView) rootView, coinsSpentContainer,
          completedLevelsContainer, hintsUsedContainer, playedGamesContainer, totalScoreContainer,
          facebookLoginBtn, googleLoginBtn, loginContainer, titleCoinsSpent, titleCompletedLevels,
          titleHintsUsed, titlePlayedGames, titleTotalScore, userLevelView, valueCoinsSpent,
          valueCompletedLevels, valueHintsUsed, valuePlayedGames, valueTotalScore);
    }
    // The message carries the full package:id/entry resource name of the first id that was not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
