/*
 * Shows the packs of one game category as a vertical list, unlocks the next pack once enough stars
 * are earned, and opens a pack's levels or offers to buy it with coins. The category comes from
 * the navigation arguments in onCreate and can be replaced by a sticky OpenPackEvent, which
 * rebuilds the list. The adapter's click listener either navigates to the levels screen or queues
 * a purchase dialog on MainActivity. selectedPack remembers the pack last selected or opened, so
 * onResume can refresh the list when the user returns. EventBus registration follows onStart and
 * onStop, so events only arrive while the fragment is started.
 */
package com.jalsario.puzzle.games.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.navigation.NavDestination;
import androidx.navigation.NavDirections;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalsario.puzzle.games.App;
import com.jalsario.puzzle.games.R;
import com.jalsario.puzzle.games.activity.MainActivity;
import com.jalsario.puzzle.games.model.Pack;
import com.jalsario.puzzle.games.progress.SettingsModel;
import com.jalsario.puzzle.games.progress.UserProgressModel;

import app.core.LevelRepository;
import app.core.AnalyticsLogger;
import app.core.RemoteConfigHelper;
import app.core.SoundPlayer;

import app.leaderboard.PacksFragmentArgs;

import app.ui.adapters.PackAdapter;

import app.ui.binding.PackUnlockButtonBinding;
import app.ui.binding.PackUnlockContentBinding;
import app.ui.binding.PacksFragmentBinding;

import event.OpenPackEvent;
import event.UserUpdatedEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import ui.dialog.PopupDialog;

import java.util.List;

public class PacksFragment extends BindingFragment<PacksFragmentBinding> {

    /**
     * Category whose packs are listed; -1 makes setupPackList leave the screen instead of building
     * the list.
     */
    private int categoryId;

    /**
     * Set when a pack is selected or opened; a non-null value makes the next onResume redraw every
     * row and then clear it.
     */
    private Pack selectedPack;

    /**
     * Starts at index 1, so the first pack is never unlocked here, and empty or one-item lists do
     * nothing. Example: a locked pack with threshold 60 and 20 levels needs 60 * 20 / 100 = 12
     * stars in the previous pack. Integer division truncates, so threshold 33 with 10 levels needs
     * 3.
     */
    private void unlockAvailablePack(List<Pack> packList) {
        for (int i = 1; i < packList.size(); i++) {
            Pack pack = packList.get(i);

            if (UserProgressModel.getInstance().isPackUnlocked(categoryId, pack.getId())) {
                continue;
            }

            // only the first locked pack is checked
            Pack prevPack = packList.get(i - 1);
            int prevStars = UserProgressModel.getInstance().getLevelStars(categoryId, prevPack.getId());
            if ((pack.getUnlockThreshold() * pack.getTotalLevels() / 100) <= prevStars) {
                UserProgressModel.getInstance().unlockPack(categoryId, pack.getId());
            }
            break;
        }
    }

    /**
     * Builds the buy button label from the string resource and the pack's unlock price.
     */
    private View createPriceView(Pack pack) {
        PackUnlockButtonBinding binding = PackUnlockButtonBinding.inflate(getLayoutInflater());
        binding.getRoot().setText(getString(R.string.pack_buy_prefix, String.valueOf(pack.getUnlockPrice())));
        return binding.getRoot();
    }

    /**
     * Reads the previous pack by using pack id minus one as the list index, clamped to 0, so pack
     * id 0 reads index 0. The bar maximum uses the previous pack's level count: 20 levels at
     * threshold 60 gives 12.
     */
    private View createProgressView(int categoryId, Pack pack) {
        PackUnlockContentBinding binding = PackUnlockContentBinding.inflate(getLayoutInflater());
        Pack prevPack = LevelRepository.getInstance().getPacks(categoryId).get(Math.max(0, pack.getId() - 1));
        binding.progressBar.setMax(prevPack.getTotalLevels() * pack.getUnlockThreshold() / 100);
        binding.progressBar.setProgress(UserProgressModel.getInstance().getLevelStars(categoryId, prevPack.getId()) + 1);
        binding.gamePreview.setImageResource(pack.getIconResId());
        binding.packName.setText(pack.getName());
        return binding.getRoot();
    }

    /**
     * Runs from onViewCreated and again when an OpenPackEvent arrives, and each run installs a new
     * adapter. Unlocking happens before the adapter is built so the rows show the new lock state.
     */
    private void setupPackList() {
        if (categoryId == -1) {
            // no category to show packs for
            Navigation.findNavController(binding.getRoot()).popBackStack();
            return;
        }

        List<Pack> packs = LevelRepository.getInstance().getPacks(categoryId);

        // unlock pack based on level stars
        unlockAvailablePack(packs);

        PackAdapter adapter = new PackAdapter(packs, categoryId, new PackAdapter.PackListener() {
            @Override
            public void onPackSelected(Pack pack) {
                // Selecting a pack also counts as finishing the first-pack tutorial. The logged
                // value is the star count plus one.
                if (RemoteConfigHelper.getInstance().isFirstGameTutorialEnabled() && !SettingsModel.getInstance().isStartFirstPackTutorialShown()) {
                    SettingsModel.getInstance().setStartFirstPackTutorialShown(true);
                }
                int levelStars = UserProgressModel.getInstance().getLevelStars(categoryId, pack.getId());
                AnalyticsLogger.logPackOpened(getActivity(), categoryId, pack.getId(), levelStars + 1);
                selectedPack = pack;
            }

            @Override
            public void onPackClick(Pack pack) {
                // During the tutorial, the first click only closes the highlight and records the
                // selection. It returns without playing a sound, opening a dialog or navigating.
                if (RemoteConfigHelper.getInstance().isFirstGameTutorialEnabled() && !SettingsModel.getInstance().isStartFirstPackTutorialShown()) {
                    SettingsModel.getInstance().setStartFirstPackTutorialShown(true);
                    ((MainActivity) requireActivity()).removeHighlightView();
                    onPackSelected(pack);
                    return;
                }
                SoundPlayer.play(SoundPlayer.Sound.TAP);

                // offer to unlock a pack that is still locked
                if (!UserProgressModel.getInstance().isPackUnlocked(categoryId, pack.getId())) {
                    // The dialog is queued on MainActivity rather than shown directly. Other
                    // activities get no dialog.
                    Activity activity = getActivity();
                    if (activity instanceof MainActivity) {
                        ((MainActivity) activity).enqueueAction(() -> showUnlockDialog(pack, activity));
                    }
                    return;
                }

                // navigate only while this fragment is the current destination
                NavDestination currentDestination = Navigation.findNavController(binding.getRoot()).getCurrentDestination();
                // A second quick tap would otherwise fire the levels action after navigation has
                // already left this destination, and the navigation library rejects an action the
                // current destination does not define.
                if (currentDestination == null || currentDestination.getId() != R.id.packsFragment) {
                    return;
                }

                NavDirections action = PacksFragmentDirections.toLevelsAction()
                        .setGameId(categoryId)
                        .setPackId(pack.getId());
                Navigation.findNavController(binding.getRoot()).navigate(action);

                selectedPack = pack;
            }

            // Replaces whatever dialog the activity's container holds, so only one popup is shown
            // at a time.
            private void showUnlockDialog(Pack pack, Activity activity) {
                PopupDialog dialog = new PopupDialog.DialogBuilder(getContext())
                        .setCloseVisible(true)
                        .setButton1View(createPriceView(pack))
                        .setButton1Click(true, view -> purchasePack(pack, activity, view))
                        .setMainColor(PopupDialog.MainColor.PURPLE)
                        .setButton1Color(PopupDialog.ButtonColor.GREEN)
                        .setMainView(createProgressView(categoryId, pack))
                        .build();
                ((MainActivity) activity).getDialogContainer().removeAllViews();
                ((MainActivity) activity).getDialogContainer().addView(dialog);
                dialog.show();
            }

            private void purchasePack(Pack pack, Activity activity, View view) {
                // The dialog can outlive this fragment's view, so a tap after the view is
                // destroyed does nothing.
                if (binding == null) {
                    return;
                }
                // The pack is unlocked before the coins are spent. Only the bought row is
                // refreshed, and then the coin display is updated. The toast uses the application
                // context because the fragment may be detached.
                if (UserProgressModel.getInstance().getCoins() >= pack.getUnlockPrice()) {
                    UserProgressModel.getInstance().unlockPack(categoryId, pack.getId());
                    UserProgressModel.getInstance().spendCoins(categoryId, pack.getId(), pack.getUnlockPrice());

                    RecyclerView.Adapter oldAdapter = binding.packList.getAdapter();
                    if (oldAdapter instanceof PackAdapter) {
                        PackAdapter packAdapter = (PackAdapter) oldAdapter;
                        packAdapter.refreshPack(pack);
                    }

                    ((MainActivity) activity).updateCoins();

                } else {
                    Toast.makeText(App.getInstance(), R.string.not_enough_coins, Toast.LENGTH_SHORT).show();
                }
            }
        });
        // This second listener only records which pack is selected. Clicks do nothing here.
        adapter.setSelectionListener(new PackAdapter.PackListener() {
            @Override
            public void onPackSelected(Pack pack) {
                selectedPack = pack;
            }

            @Override
            public void onPackClick(Pack pack) {

            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(binding.getRoot().getContext(), LinearLayoutManager.VERTICAL, false);

        binding.packList.setHasFixedSize(true);
        binding.packList.setLayoutManager(layoutManager);
        binding.packList.setAdapter(adapter);
        // No off-screen rows are cached, so rows scrolled back into view are bound again with
        // current progress.
        binding.packList.setItemViewCacheSize(0);

        if (RemoteConfigHelper.getInstance().isFirstGameTutorialEnabled() && !SettingsModel.getInstance().isStartFirstPackTutorialShown()) {
            Context context = binding.getRoot().getContext();
            if (context instanceof MainActivity) {
                ((MainActivity) context).showBlockingOverlay();
                // The overlay blocks input while the list lays out. After 1.5 seconds the first
                // row is highlighted.
                binding.packList.postDelayed(() -> highlightFirstItem(context, layoutManager), 1500);
            }
        }

    }

    /**
     * Any earlier highlight is removed before the binding check, so the overlay state is cleared
     * even when the view is gone. Row 0 can be null if it has not been laid out yet, and then
     * nothing is highlighted.
     */
    private void highlightFirstItem(Context context, LinearLayoutManager layoutManager) {
        MainActivity activity = (MainActivity) context;
        activity.removeHighlightView();

        if (binding == null) {
            return;
        }

        View firstPackItem = layoutManager.findViewByPosition(0);
        if (firstPackItem != null) {
            View innerContainer = firstPackItem.findViewById(R.id.inner_container);
            if (innerContainer != null) {
                activity.animateHighlight(innerContainer,
                        App.getInstance().getResources().getDimensionPixelSize(R.dimen.size_4_dp),
                        App.getInstance().getResources().getDimensionPixelSize(R.dimen.size_15_dp));
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Guarded because onStop may already have unregistered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (selectedPack != null) {
            // Returning from the levels screen redraws every row once, so star counts and unlocks
            // are current.
            RecyclerView.Adapter adapter = binding.packList.getAdapter();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            selectedPack = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public String getTitle() {
        return "_Packs";
    }

    @Override
    public void onStop() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupPackList();
    }

    @Override
    protected PacksFragmentBinding inflateBinding(LayoutInflater inflater, ViewGroup container) {
        return PacksFragmentBinding.inflate(inflater, container, false);
    }

    @Subscribe(sticky = true)
    public void onOpenPackEvent(OpenPackEvent event) {
        // Removing the sticky event first makes it apply once, so a later onStart does not
        // re-deliver it. Delivery comes after onStart registers, so the binding already exists.
        EventBus.getDefault().removeStickyEvent(event);
        this.categoryId = event.getGameId();
        setupPackList();
    }

    @Subscribe
    public void onUserUpdatedEvent(UserUpdatedEvent userEvent) {
        // Any user update redraws the whole list.
        if (binding != null && binding.packList != null && binding.packList.getAdapter() != null) {
            binding.packList.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initial category. A sticky OpenPackEvent delivered after onStart can replace it.
        categoryId = PacksFragmentArgs.fromBundle(requireArguments()).getGameId();
    }
}
