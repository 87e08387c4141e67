/*
 * Binds the views of a leaderboard screen under a root LinearLayout. These are a switch with its
 * label and containers, three tab labels in a ConstraintLayout with two guidelines, and three
 * parallel sets of container, LoadingView and RecyclerView for the daily, week and month lists.
 * They also include a more button and a group of user views for photo, icon, flag, name and level.
 * Only bind is offered, so the layout must already be inflated. bind resolves all twenty-six child
 * views in alphabetical id order and either returns a binding holding every one or throws a
 * NullPointerException naming the first id it could not find.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;
import com.jalsario.puzzle.games.R;
import com.jalsario.puzzle.games.view.loading.LoadingView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LeaderboardContentBinding implements ViewBinding {
  /**
   * bind casts the root to LinearLayout only after all twenty-six lookups succeed, so a missing
   * child is reported before a wrong root type.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as android.widget.Switch, so a view at this id of a class outside that hierarchy fails
   * the typed assignment in bind.
   */
  @NonNull
  public final Switch countryGlobalSwitch;

  @NonNull
  public final FrameLayout countryGlobalSwitchContainer;

  @NonNull
  public final AppCompatTextView countryGlobalSwitchLabel;

  @NonNull
  public final RelativeLayout countryGlobalSwitchTopContainer;

  /**
   * The daily, week and month lists each use a container, a LoadingView and a RecyclerView. bind
   * checks all nine separately, so a period missing any one part stops the whole binding.
   */
  @NonNull
  public final FrameLayout dailyContainer;

  @NonNull
  public final LoadingView dailyLoading;

  @NonNull
  public final RecyclerView dailyRecycler;

  /**
   * Found by id like the other views, even though a Guideline only positions constraints and draws
   * nothing.
   */
  @NonNull
  public final Guideline guideline1;

  @NonNull
  public final Guideline guideline2;

  /**
   * Tab labels are plain TextViews. The binding holds no selection state, so any tab state lives
   * with the caller.
   */
  @NonNull
  public final TextView leaderboardTabMonth;

  @NonNull
  public final TextView leaderboardTabToday;

  @NonNull
  public final TextView leaderboardTabWeek;

  /**
   * Bound as ConstraintLayout, the only constraint container here. bind finds each guideline by id
   * anywhere under the root and does not check which parent holds it.
   */
  @NonNull
  public final ConstraintLayout leaderboardTabsContainer;

  @NonNull
  public final FrameLayout monthContainer;

  @NonNull
  public final LoadingView monthLoading;

  @NonNull
  public final RecyclerView monthRecycler;

  @NonNull
  public final TextView moreButton;

  /**
   * Both flag and photo are typed as ShapeableImageView, so a plain ImageView at either id fails
   * the typed assignment; userIcon accepts any ImageView.
   */
  @NonNull
  public final ShapeableImageView userCountryFlag;

  @NonNull
  public final ImageView userIcon;

  @NonNull
  public final FrameLayout userIconContainer;

  @NonNull
  public final TextView userLevel;

  /**
   * userName requires AppCompatTextView, while userLevel accepts any TextView.
   */
  @NonNull
  public final AppCompatTextView userName;

  @NonNull
  public final ShapeableImageView userPhoto;

  @NonNull
  public final FrameLayout weekContainer;

  @NonNull
  public final LoadingView weekLoading;

  @NonNull
  public final RecyclerView weekRecycler;

  /**
   * Only assigns the fields. Its single caller is bind, which passes views already checked for
   * null.
   */
  private LeaderboardContentBinding(@NonNull LinearLayout rootView,
      @NonNull Switch countryGlobalSwitch, @NonNull FrameLayout countryGlobalSwitchContainer,
      @NonNull AppCompatTextView countryGlobalSwitchLabel,
      @NonNull RelativeLayout countryGlobalSwitchTopContainer,
      @NonNull FrameLayout dailyContainer, @NonNull LoadingView dailyLoading,
      @NonNull RecyclerView dailyRecycler, @NonNull Guideline guideline1,
      @NonNull Guideline guideline2, @NonNull TextView leaderboardTabMonth,
      @NonNull TextView leaderboardTabToday, @NonNull TextView leaderboardTabWeek,
      @NonNull ConstraintLayout leaderboardTabsContainer, @NonNull FrameLayout monthContainer,
      @NonNull LoadingView monthLoading, @NonNull RecyclerView monthRecycler,
      @NonNull TextView moreButton, @NonNull ShapeableImageView userCountryFlag,
      @NonNull ImageView userIcon, @NonNull FrameLayout userIconContainer,
      @NonNull TextView userLevel, @NonNull AppCompatTextView userName,
      @NonNull ShapeableImageView userPhoto, @NonNull FrameLayout weekContainer,
      @NonNull LoadingView weekLoading, @NonNull RecyclerView weekRecycler) {
    this.rootView = rootView;
    this.countryGlobalSwitch = countryGlobalSwitch;
    this.countryGlobalSwitchContainer = countryGlobalSwitchContainer;
    this.countryGlobalSwitchLabel = countryGlobalSwitchLabel;
    this.countryGlobalSwitchTopContainer = countryGlobalSwitchTopContainer;
    this.dailyContainer = dailyContainer;
    this.dailyLoading = dailyLoading;
    this.dailyRecycler = dailyRecycler;
    this.guideline1 = guideline1;
    this.guideline2 = guideline2;
    this.leaderboardTabMonth = leaderboardTabMonth;
    this.leaderboardTabToday = leaderboardTabToday;
    this.leaderboardTabWeek = leaderboardTabWeek;
    this.leaderboardTabsContainer = leaderboardTabsContainer;
    this.monthContainer = monthContainer;
    this.monthLoading = monthLoading;
    this.monthRecycler = monthRecycler;
    this.moreButton = moreButton;
    this.userCountryFlag = userCountryFlag;
    this.userIcon = userIcon;
    this.userIconContainer = userIconContainer;
    this.userLevel = userLevel;
    this.userName = userName;
    this.userPhoto = userPhoto;
    this.weekContainer = weekContainer;
    this.weekLoading = weekLoading;
    this.weekRecycler = weekRecycler;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LeaderboardContentBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the error.
    int id;
    // Ids are set before each lookup and the block is left at the first null, so id names the
    // failing view in the message below. Example: with month_recycler and week_recycler both
    // missing, fifteen lookups succeed and the sixteenth breaks out. The error then names
    // month_recycler, and week_recycler is never searched.
    missingId: {
      id = R.id.country_global_switch;
      // findChildViewById returns a result typed by the receiving variable. A view of another
      // class at this id therefore throws ClassCastException at this assignment rather than the
      // missing-view error.
      Switch countryGlobalSwitch = ViewBindings.findChildViewById(rootView, id);
      if (countryGlobalSwitch == null) {
        break missingId;
      }

      id = R.id.country_global_switch_container;
      FrameLayout countryGlobalSwitchContainer = ViewBindings.findChildViewById(rootView, id);
      if (countryGlobalSwitchContainer == null) {
        break missingId;
      }

      id = R.id.country_global_switch_label;
      AppCompatTextView countryGlobalSwitchLabel = ViewBindings.findChildViewById(rootView, id);
      if (countryGlobalSwitchLabel == null) {
        break missingId;
      }

      id = R.id.country_global_switch_top_container;
      RelativeLayout countryGlobalSwitchTopContainer = ViewBindings.findChildViewById(rootView, id);
      if (countryGlobalSwitchTopContainer == null) {
        break missingId;
      }

      id = R.id.daily_container;
      FrameLayout dailyContainer = ViewBindings.findChildViewById(rootView, id);
      if (dailyContainer == null) {
        break missingId;
      }

      id = R.id.daily_loading;
      LoadingView dailyLoading = ViewBindings.findChildViewById(rootView, id);
      if (dailyLoading == null) {
        break missingId;
      }

      id = R.id.daily_recycler;
      RecyclerView dailyRecycler = ViewBindings.findChildViewById(rootView, id);
      if (dailyRecycler == null) {
        break missingId;
      }

      id = R.id.guideline_1;
      Guideline guideline1 = ViewBindings.findChildViewById(rootView, id);
      if (guideline1 == null) {
        break missingId;
      }

      id = R.id.guideline_2;
      Guideline guideline2 = ViewBindings.findChildViewById(rootView, id);
      if (guideline2 == null) {
        break missingId;
      }

      id = R.id.leaderboard_tab_month;
      TextView leaderboardTabMonth = ViewBindings.findChildViewById(rootView, id);
      if (leaderboardTabMonth == null) {
        break missingId;
      }

      id = R.id.leaderboard_tab_today;
      TextView leaderboardTabToday = ViewBindings.findChildViewById(rootView, id);
      if (leaderboardTabToday == null) {
        break missingId;
      }

      id = R.id.leaderboard_tab_week;
      TextView leaderboardTabWeek = ViewBindings.findChildViewById(rootView, id);
      if (leaderboardTabWeek == null) {
        break missingId;
      }

      id = R.id.leaderboard_tabs_container;
      ConstraintLayout leaderboardTabsContainer = ViewBindings.findChildViewById(rootView, id);
      if (leaderboardTabsContainer == null) {
        break missingId;
      }

      id = R.id.month_container;
      FrameLayout monthContainer = ViewBindings.findChildViewById(rootView, id);
      if (monthContainer == null) {
        break missingId;
      }

      id = R.id.month_loading;
      LoadingView monthLoading = ViewBindings.findChildViewById(rootView, id);
      if (monthLoading == null) {
        break missingId;
      }

      id = R.id.month_recycler;
      RecyclerView monthRecycler = ViewBindings.findChildViewById(rootView, id);
      if (monthRecycler == null) {
        break missingId;
      }

      // Typed as TextView, so any TextView subclass, Button included, satisfies this lookup.
      id = R.id.more_button;
      TextView moreButton = ViewBindings.findChildViewById(rootView, id);
      if (moreButton == null) {
        break missingId;
      }

      id = R.id.user_country_flag;
      ShapeableImageView userCountryFlag = ViewBindings.findChildViewById(rootView, id);
      if (userCountryFlag == null) {
        break missingId;
      }

      id = R.id.user_icon;
      ImageView userIcon = ViewBindings.findChildViewById(rootView, id);
      if (userIcon == null) {
        break missingId;
      }

      id = R.id.user_icon_container;
      FrameLayout userIconContainer = ViewBindings.findChildViewById(rootView, id);
      if (userIconContainer == null) {
        break missingId;
      }

      id = R.id.user_level;
      TextView userLevel = ViewBindings.findChildViewById(rootView, id);
      if (userLevel == null) {
        break missingId;
      }

      id = R.id.user_name;
      AppCompatTextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.user_photo;
      ShapeableImageView userPhoto = ViewBindings.findChildViewById(rootView, id);
      if (userPhoto == null) {
        break missingId;
      }

      id = R.id.week_container;
      FrameLayout weekContainer = ViewBindings.findChildViewById(rootView, id);
      if (weekContainer == null) {
        break missingId;
      }

      id = R.id.week_loading;
      LoadingView weekLoading = ViewBindings.findChildViewById(rootView, id);
      if (weekLoading == null) {
        break missingId;
      }

      id = R.id.week_recycler;
      RecyclerView weekRecycler = ViewBindings.findChildViewById(rootView, id);
      if (weekRecycler == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order, which matches the lookup order. Adding
      // a view means changing the field list, the constructor and this call together.
      return new LeaderboardContentBinding((LinearLayout) rootView, countryGlobalSwitch,
          countryGlobalSwitchContainer, countryGlobalSwitchLabel, countryGlobalSwitchTopContainer,
          dailyContainer, dailyLoading, dailyRecycler, guideline1, guideline2, leaderboardTabMonth,
          leaderboardTabToday, leaderboardTabWeek, leaderboardTabsContainer, monthContainer,
          monthLoading, monthRecycler, moreButton, userCountryFlag, userIcon, userIconContainer,
          userLevel, userName, userPhoto, weekContainer, weekLoading, weekRecycler);
    }
    // getResourceName turns the stored id into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException signals a layout that lacks a required id; bind never returns a
    // partial binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
