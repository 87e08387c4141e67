/*
 * Lists the levels of one pack in a grid and starts a level when one is tapped. The pack's group
 * and index come from the navigation arguments in onCreate; a sticky OpenPackEvent can replace
 * them, and it then rebuilds the list through setupLevels. For an empty pack, setupLevels
 * navigates up and leaves adapter unset. onResume moves the adapter to the current progress and
 * scrolls near it, and a stroke view follows the recycler on every scroll and layout change.
 */
package com.jalsario.puzzle.games.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.GameLauncher;
import app.core.LevelRepository;
import app.core.SoundPlayer;

import app.leaderboard.LevelsFragmentArgs;

import app.ui.adapters.LevelAdapter;

import app.ui.binding.LevelsFragmentBinding;

import com.jalsario.puzzle.games.App;
import com.jalsario.puzzle.games.R;
import com.jalsario.puzzle.games.model.LevelItem;
import com.jalsario.puzzle.games.progress.UserProgressModel;

import event.OpenPackEvent;
import event.UserUpdatedEvent;

import java.util.List;

import androidx.navigation.Navigation;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LevelsFragment extends BindingFragment<LevelsFragmentBinding> {
    /**
     * Null until setupLevels builds a list; it stays null for an empty pack.
     */
    private LevelAdapter adapter;
    /**
     * Set from the gameId argument or event, and passed as the group to LevelRepository,
     * LevelAdapter and GameLauncher.
     */
    private int packGroup;
    private int packIndex;

    /**
     * Builds a new adapter and layout manager on each call, so a later OpenPackEvent replaces the
     * whole list; an empty pack navigates up instead.
     */
    private void setupLevels() {
        List<LevelItem> levels = LevelRepository.getInstance().getLevelItems(packGroup, packIndex);
        if (levels.isEmpty()) {
            Navigation.findNavController(binding.getRoot()).navigateUp();
            return;
        }

        int levelsInRow = App.getInstance().getResources().getInteger(R.integer.level_column_count);
        adapter = new LevelAdapter(levels, levelsInRow, packGroup, packIndex, this::onLevelClicked);
        adapter.setOnLevelClickListener(this::onLevelSelected);

        GridLayoutManager layoutManager = new GridLayoutManager(binding.getRoot().getContext(), levelsInRow);
        // The adapter decides how many of the levelsInRow columns each position spans, so an item
        // can span more than one column.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapter.getItemSpan(position);
            }
        });

        binding.recyclerView.setHasFixedSize(true);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setAdapter(adapter);

        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Keeps the stroke view in line with the scrolled content.
                binding.strokeView.updateFromRecyclerView(binding.recyclerView);
            }
        });

        binding.recyclerView.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            onLayoutChanged(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
        });
    }

    /**
     * Both click paths play the tap sound and launch the same group, pack and level number.
     */
    private void onLevelClicked(LevelItem level) {
        SoundPlayer.play(SoundPlayer.Sound.TAP);
        GameLauncher.startGame(getActivity(), packGroup, packIndex, level.getLevelNumber());
    }

    private void onLevelSelected(LevelItem item) {
        SoundPlayer.play(SoundPlayer.Sound.TAP);
        GameLauncher.startGame(getActivity(), packGroup, packIndex, item.getLevelNumber());
    }

    /**
     * Called on every layout change of the recycler; re-attaches the stroke view to it.
     */
    private void onLayoutChanged(
            View v,
            int left,
            int top,
            int right,
            int bottom,
            int oldLeft,
            int oldTop,
            int oldRight,
            int oldBottom
    ) {
        binding.strokeView.updateFromRecyclerView(binding.recyclerView);
    }

    @Override
    public void onDestroyView() {
        // Clearing the layout manager and adapter lets the recycler release its item views while
        // the binding still exists.
        binding.recyclerView.setLayoutManager(null);
        binding.recyclerView.setAdapter(null);
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        // Events are received only while the fragment is resumed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering can deliver a sticky OpenPackEvent at once, which rebuilds the adapter
        // before the code below uses it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // The pack's star count from UserProgressModel is what the adapter gets as its current
        // level.
        int levels = UserProgressModel.getInstance().getLevelStars(packGroup, packIndex);
        // An empty pack navigates away before setupLevels creates the adapter, so there is
        // nothing to update in that case.
        if (adapter == null) {
            return;
        }
        adapter.setCurrentLevel(levels);
        adapter.notifyDataSetChanged();

        // Scrolls so the current level sits about ten items below the top: 25 scrolls to position
        // 15, and anything under 10 stays at 0.
        binding.recyclerView.scrollToPosition(Math.max(0, levels - 10));
    }

    @Override
    public String getTitle() {
        return "_Levels";
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Starts loading the pack's levels in the background with no callback, then builds the
        // list from getLevelItems right away.
        LevelRepository.getInstance().loadLevelInBackground(packGroup, packIndex, null);

        setupLevels();
    }

    @Override
    protected LevelsFragmentBinding inflateBinding(LayoutInflater inflater, ViewGroup container) {
        return LevelsFragmentBinding.inflate(inflater, container, false);
    }

    @Subscribe(sticky = true)
    public void onOpenPackEvent(OpenPackEvent event) {
        EventBus.getDefault().removeStickyEvent(event);

        // The event's game id and pack id replace the navigation arguments.
        packGroup = event.getGameId();
        packIndex = event.getPackId();

        setupLevels();
    }

    @Subscribe
    public void onUserUpdatedEvent(UserUpdatedEvent event) {
        if (binding != null && binding.recyclerView.getAdapter() != null) {
            binding.recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read here, before onViewCreated uses packGroup and packIndex.
        LevelsFragmentArgs args = LevelsFragmentArgs.fromBundle(getArguments());
        packGroup = args.getGameId();
        packIndex = args.getPackId();
    }
}
