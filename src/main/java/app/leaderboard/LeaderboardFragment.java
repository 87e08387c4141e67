/*
 * Shows a leaderboard screen that builds its content lazily from a ViewStub on the first resume,
 * then fetches day, week or month rankings for either a global or a country scope from the remote
 * service. Each successful response is stored in a nested map keyed by scope and period. It is
 * then rendered, with null separator rows, into the recycler belonging to that period. The
 * selected tab is held in the period field and also in view elevation, which refreshContent reads
 * back to decide what to reload. refreshContent also drives one-time prompts for a user name and
 * photo, while EventBus events received between onStart and onStop refresh the header and reload
 * the current tab.
 */
package app.leaderboard;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jalsario.puzzle.games.App;
import com.jalsario.puzzle.games.R;
import com.jalsario.puzzle.games.activity.MainActivity;
import com.jalsario.puzzle.games.api.ApiEndpoints;
import com.jalsario.puzzle.games.api.ServiceGenerator;
import com.jalsario.puzzle.games.api.dto.LeaderboardRequest;
import com.jalsario.puzzle.games.api.dto.LeaderboardResponse;
import com.jalsario.puzzle.games.api.dto.LeaderboardUser;
import com.jalsario.puzzle.games.fragment.BindingFragment;
import com.jalsario.puzzle.games.model.UserLevel;
import com.jalsario.puzzle.games.progress.SettingsModel;
import com.jalsario.puzzle.games.progress.UserProgressModel;

import app.core.LevelRepository;
import app.core.PhotoDialogs;

import app.ui.adapters.LeaderboardAdapter;

import app.ui.binding.DialogAddUsernameBinding;
import app.ui.binding.LeaderboardBinding;
import app.ui.binding.LeaderboardContentBinding;

import event.UserUpdatedEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import ui.dialog.PopupDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LeaderboardFragment extends BindingFragment<LeaderboardBinding> {

    private LeaderboardContentBinding contentBinding;
    /**
     * Created with the fragment; its context is set in setupViews, it is handed to the photo
     * prompts in refreshContent and it is released in onDestroyView.
     */
    private final PhotoDialogs.PhotoPicker reviewHelper = PhotoDialogs.createPhotoPicker(this);

    /**
     * Selects which tab, recycler, loading spinner and service endpoint a load uses.
     */
    public enum Period {
        TODAY, WEEK, MONTH
    }

    /**
     * Only GLOBAL and USER_COUNTRY are assigned here, by the country switch in onScopeChanged.
     */
    public enum Scope {
        GLOBAL, USER_COUNTRY, COUNTRIES
    }

    /**
     * Updated by each load method, so reloadCurrentPeriod repeats whichever tab was last opened.
     */
    private Period period = Period.TODAY;
    private Scope scope = Scope.GLOBAL;

    /**
     * Cache of the last successful list per scope and period; onFailure re-renders from it, so a
     * tab keeps its previous data when a request fails.
     */
    private final Map<Scope, Map<Period, List<LeaderboardUser>>> cachedUsers = new HashMap<>();

    @Override
    protected LeaderboardBinding inflateBinding(LayoutInflater inflater, ViewGroup container) {
        return LeaderboardBinding.inflateWithParent(inflater, container, false);
    }

    @Override
    public String getTitle() {
        return getString(R.string.title_leaderboard);
    }

    @Override
    public boolean hasBottomBar() {
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The stub is inflated from onResume, which runs after this, so the listener is in place
        // before inflation fires onInflated.
        binding.contentStub.setOnInflateListener(this::onInflated);
    }


    /**
     * Runs once per view: hides the outer spinner, binds the inflated layout and then does the
     * first setup and refresh, in that order, because refreshContent needs contentBinding and the
     * tab elevation that setupViews sets.
     */
    private void onInflated(ViewStub viewStub, View view) {
        binding.loading.setVisibility(View.GONE);
        contentBinding = LeaderboardContentBinding.bind(view);
        setupViews();
        refreshContent();
    }

    /**
     * Used after a scope toggle or a user update; it reloads the tab that is open now, using the
     * scope field as it stands at call time.
     */
    private void reloadCurrentPeriod() {
        switch (period) {
            case TODAY:
                loadTodayLeaderboard(scope);
                break;
            case WEEK:
                loadWeekLeaderboard(scope);
                break;
            case MONTH:
                loadMonthLeaderboard(scope);
                break;
        }
    }

    private void setupViews() {
        // Checked means GLOBAL in onScopeChanged, which matches the initial scope; it is set
        // before setupCountrySwitch attaches the listener, so it does not trigger a reload.
        contentBinding.countryGlobalSwitch.setChecked(true);
        contentBinding.moreButton.setOnClickListener(this::onMenuClick);
        contentBinding.leaderboardTabToday.setOnClickListener(this::onTodayClick);
        contentBinding.leaderboardTabWeek.setOnClickListener(this::onWeekClick);
        contentBinding.leaderboardTabMonth.setOnClickListener(this::onMonthClick);

        setupCountrySwitch();
        loadTodayLeaderboard(scope);
        updateUserHeader();

        // The picker needs the activity context before refreshContent may show a photo prompt, and
        // refreshContent runs right after this method.
        reviewHelper.setContext(requireActivity());
    }

    private void onMenuClick(View view) {
        ((MainActivity) requireActivity()).selectGamesTab();
    }

    private void onTodayClick(View view) {
        loadTodayLeaderboard(scope);
    }

    private void onWeekClick(View view) {
        loadWeekLeaderboard(scope);
    }

    private void onMonthClick(View view) {
        loadMonthLeaderboard(scope);
    }

    /**
     * Raises the day container to z 10 and its tab to 11 over the others, which resetTabElevation
     * sets to 1 and 2. The spinner only appears while the recycler has no adapter, so later
     * reloads keep the old list visible until new data arrives.
     */
    private void loadTodayLeaderboard(Scope scope) {
        if (contentBinding == null) {
            return;
        }

        this.period = Period.TODAY;
        resetTabElevation();
        contentBinding.dailyContainer.setZ(10);
        contentBinding.leaderboardTabToday.setZ(11);

        if (contentBinding.dailyRecycler.getAdapter() == null) {
            contentBinding.dailyRecycler.setVisibility(View.INVISIBLE);
            contentBinding.dailyLoading.setVisibility(View.VISIBLE);
        }

        // The endpoint is chosen from the scope field, while the callback caches under the scope
        // parameter; the two match because every caller passes the current field.
        requestTodayLeaderboard().enqueue(new Callback<LeaderboardResponse>() {
            @Override
            public void onResponse(Call<LeaderboardResponse> call, Response<LeaderboardResponse> response) {
                // The callback can arrive after the view is gone; isAdded() and the contentBinding check stop
                // it from touching views that no longer exist.
                if (!isAdded() || contentBinding == null) {
                    return;
                }

                // A non-successful or empty response leaves the list as it was and only hides the
                // spinner below.
                if (response.isSuccessful() && response.body() != null) {
                    cacheUsers(scope, Period.TODAY, response.body().getLeaderboard());
                    showList(scope, Period.TODAY, contentBinding.dailyRecycler);
                }

                contentBinding.dailyLoading.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<LeaderboardResponse> call, Throwable t) {
                if (contentBinding == null) {
                    return;
                }

                // Renders whatever is cached for this scope and period, which is an empty list if
                // nothing has loaded yet, and makes the recycler visible again.
                showList(scope, Period.TODAY, contentBinding.dailyRecycler);
                contentBinding.dailyLoading.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Same flow as the day tab, using the week container, tab, recycler and spinner.
     */
    private void loadWeekLeaderboard(Scope scope) {
        if (contentBinding == null) {
            return;
        }

        this.period = Period.WEEK;
        resetTabElevation();
        contentBinding.weekContainer.setZ(10);
        contentBinding.leaderboardTabWeek.setZ(11);

        if (contentBinding.weekRecycler.getAdapter() == null) {
            contentBinding.weekRecycler.setVisibility(View.INVISIBLE);
            contentBinding.weekLoading.setVisibility(View.VISIBLE);
        }

        requestWeekLeaderboard().enqueue(new Callback<LeaderboardResponse>() {
            @Override
            public void onResponse(Call<LeaderboardResponse> call, Response<LeaderboardResponse> response) {
                if (!isAdded() || contentBinding == null) {
                    return;
                }

                if (response.isSuccessful() && response.body() != null) {
                    cacheUsers(scope, Period.WEEK, response.body().getLeaderboard());
                    showList(scope, Period.WEEK, contentBinding.weekRecycler);
                }

                contentBinding.weekLoading.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<LeaderboardResponse> call, Throwable t) {
                if (contentBinding == null) {
                    return;
                }

                showList(scope, Period.WEEK, contentBinding.weekRecycler);
                contentBinding.weekLoading.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Same flow as the day tab, using the month container, tab, recycler and spinner.
     */
    private void loadMonthLeaderboard(Scope scope) {
        if (contentBinding == null) {
            return;
        }

        this.period = Period.MONTH;
        resetTabElevation();
        contentBinding.monthContainer.setZ(10);
        contentBinding.leaderboardTabMonth.setZ(11);

        if (contentBinding.monthRecycler.getAdapter() == null) {
            contentBinding.monthRecycler.setVisibility(View.INVISIBLE);
            contentBinding.monthLoading.setVisibility(View.VISIBLE);
        }

        requestMonthLeaderboard().enqueue(new Callback<LeaderboardResponse>() {
            @Override
            public void onResponse(Call<LeaderboardResponse> call, Response<LeaderboardResponse> response) {
                if (!isAdded() || contentBinding == null) {
                    return;
                }

                if (response.isSuccessful() && response.body() != null) {
                    cacheUsers(scope, Period.MONTH, response.body().getLeaderboard());
                    showList(scope, Period.MONTH, contentBinding.monthRecycler);
                }

                contentBinding.monthLoading.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<LeaderboardResponse> call, Throwable t) {
                if (contentBinding == null) {
                    return;
                }

                showList(scope, Period.MONTH, contentBinding.monthRecycler);
                contentBinding.monthLoading.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Creates the inner map and list on first use. Clearing before adding replaces the old
     * contents, so each scope and period holds only the latest response.
     */
    private void cacheUsers(Scope scope, Period period, List<LeaderboardUser> users) {
        Map<Period, List<LeaderboardUser>> data = cachedUsers.get(scope);

        if (data == null) {
            data = new HashMap<>();
            cachedUsers.put(scope, data);
        }

        List<LeaderboardUser> list = data.get(period);
        if (list == null) {
            list = new ArrayList<>();
            data.put(period, list);
        }
        list.clear();
        list.addAll(users);
    }

    /**
     * With no stored country the whole switch row is hidden and no listener is attached, so the
     * scope stays GLOBAL.
     */
    private void setupCountrySwitch() {
        if (contentBinding == null) {
            return;
        }

        updateCountryTitle();

        if (TextUtils.isEmpty(SettingsModel.getInstance().getCountry())) {
            contentBinding.countryGlobalSwitchTopContainer.setVisibility(View.GONE);
            return;
        }

        contentBinding.countryGlobalSwitchTopContainer.setVisibility(View.VISIBLE);
        contentBinding.countryGlobalSwitch.setOnCheckedChangeListener((c, isChecked) -> onScopeChanged(c, isChecked));

        StateListDrawable thumbDrawable = (StateListDrawable) contentBinding.countryGlobalSwitch.getThumbDrawable();

        // the country flag goes into the thumb's state drawable at index 1, a darkened copy into the track
        try {
            // The thumb's second state drawable is looked up by reflection and must be a
            // LayerDrawable holding a flag_icon_off layer. Any failure here, such as a bad cast, a
            // missing method or a drawable without constant state, is caught and printed, and the
            // switch keeps its default look.
            LayerDrawable layers = (LayerDrawable) StateListDrawable.class.getMethod("getStateDrawable", int.class).invoke(thumbDrawable,
                    1);
            layers.findIndexByLayerId(R.id.flag_icon_off);
            Drawable drawable = App.getInstance().getFlagDrawable(SettingsModel.getInstance().getCountry());
            layers.setDrawableByLayerId(R.id.flag_icon_off, drawable);

            LayerDrawable trackLayers = (LayerDrawable) contentBinding.countryGlobalSwitch.getTrackDrawable();
            // newDrawable().mutate() gives the track its own copy, so the tint below does not
            // change the flag shown on the thumb.
            Drawable trackLeftDrawable = drawable.getConstantState().newDrawable().mutate();
            trackLeftDrawable.setTintMode(PorterDuff.Mode.DARKEN);
            trackLeftDrawable.setTint(Color.parseColor("#66308161"));
            trackLayers.setDrawableByLayerId(R.id.track_flag_left, trackLeftDrawable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checked maps to GLOBAL and unchecked to USER_COUNTRY. The label changes at once, but the
     * reload is posted to the switch's queue 150 ms later and reads the scope field at that
     * moment.
     */
    private void onScopeChanged(CompoundButton v, boolean isChecked) {
        scope = isChecked ? Scope.GLOBAL : Scope.USER_COUNTRY;
        updateCountryTitle();

        contentBinding.countryGlobalSwitch.postDelayed(this::reloadAfterDelay, 150L);
    }

    private void reloadAfterDelay() {
        reloadCurrentPeriod();
    }

    /**
     * The label shows the global string for GLOBAL. Otherwise it shows the display name of the
     * stored ISO country code, uppercased first; for example "de" becomes Locale("", "DE") and, in
     * an English locale, "Germany". An empty code or an exception gives "N/A".
     */
    private void updateCountryTitle() {
        if (contentBinding == null) {
            return;
        }

        String country;
        if (scope == Scope.GLOBAL) {
            country = getString(R.string.title_leaderboard_global_switch_global);
        } else if (TextUtils.isEmpty(SettingsModel.getInstance().getCountry())) {
            country = "N/A";
        } else {
            try {
                country = new Locale("", SettingsModel.getInstance().getCountry().toUpperCase()).getDisplayCountry();
            } catch (Exception e) {
                e.printStackTrace();
                country = "N/A";
            }
        }
        contentBinding.countryGlobalSwitchLabel.setText(getString(R.string.title_leaderboard_global_switch, country));
    }

    private void updateUserHeader() {
        if (contentBinding == null) {
            return;
        }

        // The stored level is 1-based while the list is 0-based, so level 1 reads index 0; a level
        // below 1 or above the list size throws here.
        UserLevel level = LevelRepository.getInstance().getUserLevels().get(
                UserProgressModel.getInstance().getLevel() - 1);
        contentBinding.userIcon.setImageResource(level.getHappyAvatar());
        contentBinding.userName.setText(SettingsModel.getInstance().getSocialName());

        contentBinding.userLevel.setText(App.getInstance().getString(R.string.user_level_pattern, level.getLevelNumber()));

        // The flag view is shown only when a country code is stored, and its image is loaded
        // through Glide from the app's flag resource.
        if (TextUtils.isEmpty(SettingsModel.getInstance().getCountry())) {
            contentBinding.userCountryFlag.setVisibility(View.GONE);
        } else {
            contentBinding.userCountryFlag.setVisibility(View.VISIBLE);
            Glide.with(contentBinding.userCountryFlag).load(App.getInstance().getFlagResId(SettingsModel.getInstance().getCountry()))
                    .centerCrop().centerCrop().placeholder(R.drawable.circle_white).into(contentBinding.userCountryFlag);
        }

        String userPhotoUrl = SettingsModel.getInstance().getPhotoUrl();
        // A stored photo URL is loaded through Glide with a placeholder; a null URL shows the
        // built-in no-photo image instead.
        if (userPhotoUrl != null) {
            Glide.with(contentBinding.userPhoto).load(userPhotoUrl).placeholder(R.drawable.ic_user_photo_no_photo).into(contentBinding.userPhoto);
        } else {
            contentBinding.userPhoto.setImageResource(R.drawable.ic_user_no_photo_big);
        }
    }

    private void refreshContent() {
        if (contentBinding == null) {
            return;
        }

        updateUserHeader();

        // The selected tab is the one whose container a load method raised to exactly 10, so the
        // equality test relies on those set values.
        if (contentBinding.dailyContainer.getZ() == 10f) {
            loadTodayLeaderboard(scope);
        } else if (contentBinding.weekContainer.getZ() == 10f) {
            loadWeekLeaderboard(scope);
        } else if (contentBinding.monthContainer.getZ() == 10f) {
            loadMonthLeaderboard(scope);
        }

        // contentBinding is checked again before the dialog steps.
        if (contentBinding == null) {
            return;
        }

        // The prompts run in stages, one per refresh. The name stage marks itself shown even for
        // users with a social id, so they skip the name dialog for good.
        if (!SettingsModel.getInstance().isAddUserNameDialogShown()) {
            SettingsModel.getInstance().setAddUserNameDialogShown(true);

            if (SettingsModel.getInstance().getSocialUserId() != null) {
                return;
            }

            showNameDialog();
        } else if (!SettingsModel.getInstance().isAddUserPhotoDialogShown()) {

            // Below 50 points the photo flag stays unset, so this stage is checked again on each
            // later refresh until the threshold is reached.
            if (UserProgressModel.getInstance().getPoints() < 50) {
                return;
            }

            SettingsModel.getInstance().setAddUserPhotoDialogShown(true);
            if (SettingsModel.getInstance().getSocialUserId() != null) {
                return;
            }

            PhotoDialogs.showPhotoPrompt(binding.getRoot().getContext(), reviewHelper);
        } else if (!SettingsModel.getInstance().isAddUserPhotoDialogDelayedShown() && SettingsModel.getInstance().isAddUserPhotoDialogDelayed() &&
                (UserProgressModel.getInstance().getPoints() >= 500 ||
                        (System.currentTimeMillis() - SettingsModel.getInstance().getAddUserPhotoDialogDelayedMillis()) / (1000 * 60 * 60 * 24) == 2)) {
            // Reached only for a delayed prompt not yet shown, with 500 or more points or exactly
            // two whole days since the stored time. Integer division means 49 hours gives 49/24 =
            // 2 and shows the prompt, while 72 hours gives 3 and does not.
            SettingsModel.getInstance().setAddUserPhotoDialogDelayedShown(true);

            if (SettingsModel.getInstance().getSocialUserId() != null) {
                return;
            }

            PhotoDialogs.showPhotoPrompt(binding.getRoot().getContext(), reviewHelper);
        }
    }

    /**
     * Does nothing unless the context is MainActivity. The edit field is prefilled with the
     * current social name, and the dialog replaces whatever the activity's dialog container held.
     */
    private void showNameDialog() {
        Context context = getContext();
        if (context instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) context;

            DialogAddUsernameBinding dialogBinding = DialogAddUsernameBinding.inflate(
                    mainActivity.getLayoutInflater());
            dialogBinding.userNameEdit.setText(SettingsModel.getInstance().getSocialName());
            dialogBinding.userNameEdit.setOnEditorActionListener((v, actionId, event) -> onNameEditorAction(dialogBinding, v, actionId, event));

            PopupDialog dialog = new PopupDialog.DialogBuilder(context)
                    .setButton1Color(PopupDialog.ButtonColor.CYAN)
                    .setButton1Click(true, v -> onNameConfirm(context, dialogBinding, v))
                    .setCloseVisible(true)
                    .setButton1View(View.inflate(context, R.layout.layout_button_okay, null))
                    .setMainView(dialogBinding.getRoot())
                    .build();

            mainActivity.getDialogContainer().removeAllViews();
            mainActivity.getDialogContainer().addView(dialog);
            dialog.show();
        }
    }

    /**
     * Send or Done submits the trimmed text and always hides the keyboard. It returns true only
     * when a non-empty name was sent, which consumes the action; the dialog itself stays in place.
     */
    private boolean onNameEditorAction(DialogAddUsernameBinding dialogBinding, TextView v,
                                       int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE) {
            boolean result = submitName(dialogBinding.userNameEdit.getText().toString().trim());
            ((InputMethodManager) App.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
            return result;
        }

        return false;
    }

    /**
     * Clears the activity's dialog container before submitting, so the dialog closes even when the
     * name is empty and gets ignored.
     */
    private void onNameConfirm(Context context, DialogAddUsernameBinding dialogBinding, View v) {
        ((MainActivity) context).getDialogContainer().removeAllViews();

        submitName(dialogBinding.userNameEdit.getText().toString().trim());
        ((InputMethodManager) App.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * Takes an already trimmed name, so input of only spaces arrives as "" and returns false with
     * nothing sent. Otherwise the header shows the new name right away and the change goes to the
     * server.
     */
    private boolean submitName(String username) {
        if (!TextUtils.isEmpty(username)) {
            contentBinding.userName.setText(username);
            ApiEndpoints.changeUserName(username);
            return true;
        }

        return false;
    }

    /**
     * Puts every container at z 1 and every tab at z 2, so the one the caller then raises to 10
     * and 11 sits above the rest.
     */
    private void resetTabElevation() {
        if (contentBinding == null) {
            return;
        }

        contentBinding.dailyContainer.setZ(1);
        contentBinding.leaderboardTabToday.setZ(2);
        contentBinding.weekContainer.setZ(1);
        contentBinding.leaderboardTabWeek.setZ(2);
        contentBinding.monthContainer.setZ(1);
        contentBinding.leaderboardTabMonth.setZ(2);
    }

    /**
     * The first call creates the layout manager and adapter; later calls swap the users into the
     * existing adapter and redraw everything. Making the view visible undoes the INVISIBLE set
     * while loading.
     */
    private void showList(Scope scope, Period period, RecyclerView recyclerView) {
        if (recyclerView.getAdapter() == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            recyclerView.setAdapter(new LeaderboardAdapter(withSeparators(getCachedUsers(scope, period))));
        } else {
            ((LeaderboardAdapter) recyclerView.getAdapter()).setUsers(withSeparators(getCachedUsers(scope, period)));
            recyclerView.getAdapter().notifyDataSetChanged();
        }

        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Never returns null; a scope or period with no cached data gives an immutable empty list.
     */
    private List<LeaderboardUser> getCachedUsers(Scope scope, Period period) {
        Map<Period, List<LeaderboardUser>> data = cachedUsers.get(scope);

        if (data == null) {
            return Collections.emptyList();
        }

        List<LeaderboardUser> list = data.get(period);

        if (list == null) {
            list = Collections.emptyList();
        }

        return list;
    }

    /**
     * The country endpoint is used only when the scope is not GLOBAL and a country is stored;
     * otherwise the global list is fetched. USER_COUNTRY with no country therefore fetches global
     * data but caches it under USER_COUNTRY.
     */
    private Call<LeaderboardResponse> requestTodayLeaderboard() {
        if (TextUtils.isEmpty(SettingsModel.getInstance().getCountry()) ||
                scope == Scope.GLOBAL) {
            return ServiceGenerator.getService().getDayLeaderboard();
        } else {
            return ServiceGenerator.getService().getDayCountryLeaderboard(new LeaderboardRequest(SettingsModel.getInstance().getCountry()));
        }
    }

    private Call<LeaderboardResponse> requestWeekLeaderboard() {
        if (TextUtils.isEmpty(SettingsModel.getInstance().getCountry()) ||
                scope == Scope.GLOBAL) {
            return ServiceGenerator.getService().getWeekLeaderboard();
        } else {
            return ServiceGenerator.getService().getWeekCountryLeaderboard(new LeaderboardRequest(SettingsModel.getInstance().getCountry()));
        }
    }

    private Call<LeaderboardResponse> requestMonthLeaderboard() {
        if (TextUtils.isEmpty(SettingsModel.getInstance().getCountry()) ||
                scope == Scope.GLOBAL) {
            return ServiceGenerator.getService().getMonthLeaderboard();
        } else {
            return ServiceGenerator.getService().getMonthCountryLeaderboard(new LeaderboardRequest(SettingsModel.getInstance().getCountry()));
        }
    }

    /**
     * The first resume with a view inflates the stub, which runs onInflated; later resumes refresh
     * the header, the open tab and the prompts.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (binding != null) {
            if (contentBinding == null) {
                binding.contentStub.inflate();
            } else {
                refreshContent();
            }
        }
    }

    /**
     * Delivered only while registered, between onStart and onStop; both calls return early if the
     * content has not been inflated.
     */
    @Subscribe
    public void onUserUpdated(UserUpdatedEvent event) {
        updateUserHeader();
        reloadCurrentPeriod();
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Adds a null entry wherever a position jumps by more than one from the previous user; for
     * example, positions 1, 2, 3 and 10 give u1, u2, u3, null, u10. The index comes from indexOf,
     * so an entry equal to an earlier one is compared against that earlier entry's neighbour. A
     * null input gives eight default LeaderboardUser rows instead.
     */
    private List<LeaderboardUser> withSeparators(List<LeaderboardUser> users) {
        List<LeaderboardUser> result = new ArrayList<>();

        if (users != null) {
            for (LeaderboardUser user : users) {
                int i = users.indexOf(user);
                if (i != 0 && user.getPosition() - users.get(i - 1).getPosition() > 1) {
                    result.add(null);
                }

                result.add(user);
            }
        } else { // no list: fill with empty placeholder rows
            for (int i = 0; i < 8; i++) {
                result.add(new LeaderboardUser());
            }
        }

        return result;
    }

    /**
     * Nulling contentBinding before super makes pending callbacks and later calls hit their null
     * checks and return instead of touching views that no longer exist.
     */
    @Override
    public void onDestroyView() {
        reviewHelper.release();
        contentBinding = null;
        super.onDestroyView();
    }
}
