/*
 * Shows the game catalogue in a RecyclerView whose items alternate between a large and a small
 * layout by position parity. Each bind picks a thumbnail once per game id and caches it, paints
 * the card, and decides whether the game is locked by level or by time. A time lock that has run
 * out unlocks the game through UserProgressModel and binds the row again. Clicks go to the
 * listener passed in, which is dropped when the adapter leaves its RecyclerView.
 */
package app.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jalsario.puzzle.games.App;
import com.jalsario.puzzle.games.R;
import com.jalsario.puzzle.games.model.Game;
import com.jalsario.puzzle.games.progress.UserProgressModel;

import app.core.BitmapUtils;
import app.core.ColorUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.github.florent37.viewanimator.ViewAnimator;

import app.ui.binding.GameItemNewBinding;
import app.ui.binding.GameItemNewSmallBinding;

public class GameAdapter extends RecyclerView.Adapter<GameAdapter.GameViewHolder> {

    public interface OnGameClickListener {
        void onGameClick(Game game);
    }

    private final List<Game> games;
    /**
     * Maps each game id to the thumbnail resource chosen at its first bind. Later binds reuse it
     * even if the game moves to a position of the other parity.
     */
    private final Map<Integer, Integer> colorByGame = new HashMap<>();

    private OnGameClickListener clickListener;

    public GameAdapter(List<Game> games, OnGameClickListener clickListener) {
        this.games = games;
        this.clickListener = clickListener;
    }

    /**
     * The holder is an inner class because bind and onGameClicked read the adapter's colorByGame
     * and clickListener.
     */
    public class GameViewHolder extends RecyclerView.ViewHolder {

        private Game game;
        private final AppCompatTextView title;
        private final RelativeLayout container;
        private final ImageView background;

        private final RelativeLayout lockOverlay;
        private final ProgressBar progressBar;
        private final FrameLayout lockBackground;
        private final ImageView lockIcon;
        private final AppCompatTextView lockText;

        /**
         * The two constructors take the two generated bindings, which expose the same view names,
         * so the rest of the holder works alike on both layouts.
         */
        public GameViewHolder(GameItemNewBinding binding) {
            super(binding.getRoot());
            title = binding.gameName;
            container = binding.contentContainer;
            background = binding.gamePreview;
            lockOverlay = binding.lockContainer;
            progressBar = binding.lockProgressBar;
            lockText = binding.lockText;
            lockBackground = binding.lockPlate;
            lockIcon = binding.lockIcon;
        }

        public GameViewHolder(GameItemNewSmallBinding binding) {
            super(binding.getRoot());
            title = binding.gameName;
            container = binding.contentContainer;
            background = binding.gamePreview;
            lockOverlay = binding.lockContainer;
            progressBar = binding.lockProgressBar;
            lockText = binding.lockText;
            lockBackground = binding.lockPlate;
            lockIcon = binding.lockIcon;
        }

        public void bind(Game game, int index) {
            this.game = game;

            if (!colorByGame.containsKey(game.getId())) {
                // Even indexes get the big thumbnail and odd ones the small one, matching the
                // layout that getItemViewType picks. For example, index 3 stores
                // getGameThumbResSmall.
                colorByGame.put(game.getId(), index % 2 == 0 ? game.getGameThumbResBig() : game.getGameThumbResSmall());
            }

            title.setText(game.getName());
            container.setBackgroundTintList(ColorUtils.createFlatColorStateList(game.getColor()));
            background.setBackgroundColor(game.getBackgroundColor());
            Glide.with(background)
                    .load(colorByGame.get(game.getId()))
                    .centerCrop()
                    .into(background);

            // A game counts as locked only if progress doesn't mark it unlocked and it isn't a
            // plain level-1 game. A time-unlock game can be locked even when its unlock level is
            // 1.
            boolean isLocked = !UserProgressModel.getInstance().isGameUnlocked(game.getId())
                    && (game.getUnlockLevel() != 1 || game.isTimeUnlock());
            if (!isLocked) {
                lockOverlay.setVisibility(View.GONE);
            } else {
                lockOverlay.setVisibility(View.VISIBLE);

                int currentProgress;
                int maxProgress;

                if (game.isTimeUnlock()) {
                    lockBackground.setBackgroundResource(R.drawable.time_lock_bg);
                    lockIcon.setImageResource(R.drawable.time_lock_icon);
                    lockText.setText(R.string.time_lock);

                    progressBar.setVisibility(View.VISIBLE);

                    // Unlock time: start time plus the lock hours that were not skipped
                    long unlockTimeMs = BitmapUtils.getInstallTime()
                            + 3600000L * (game.getTimeUnlockHours()
                            - UserProgressModel.getInstance().getSkippedHours().get(game.getId(), 0));
                    // 3600000 is one hour in milliseconds. For example, 24 lock hours with 6
                    // skipped put the unlock 18 hours after getInstallTime.
                    long msLeft = unlockTimeMs - System.currentTimeMillis();
                    if (msLeft <= 0) {
                        // Once the time has passed, the game is unlocked and bound again. The
                        // return keeps this pass from overwriting what the nested bind set.
                        UserProgressModel.getInstance().unlockGame(game);
                        bind(game, index);
                        return;
                    }

                    // Progress counts whole minutes from getInstallTime. For example, 90 minutes
                    // into an 18-hour lock gives 90 of 1080.
                    currentProgress = (int) ((System.currentTimeMillis() - BitmapUtils.getInstallTime()) / 60000);
                    maxProgress = (int) ((unlockTimeMs - BitmapUtils.getInstallTime()) / 60000);
                } else {
                    currentProgress = UserProgressModel.getInstance().getLevel();
                    maxProgress = game.getUnlockLevel();

                    lockBackground.setBackgroundResource(R.drawable.level_lock_bg);
                    lockIcon.setImageResource(R.drawable.level_lock_icon);
                    lockText.setText(App.getInstance().getString(R.string.lock_level, maxProgress));

                    // For level locks the bar shows only when the player is one level short, for
                    // example level 4 against unlock level 5.
                    if (currentProgress + 1 == maxProgress) {
                        progressBar.setVisibility(View.VISIBLE);
                    } else {
                        progressBar.setVisibility(View.GONE);
                    }
                }

                progressBar.setMax(maxProgress);
                // The progress is capped at the maximum so the bar never reads past full.
                progressBar.setProgress(Math.min(currentProgress, maxProgress));
            }

            container.setOnClickListener(view -> onGameClicked(game, view));
        }

        private void onGameClicked(Game game, View view) {
            if (clickListener != null) {
                clickListener.onGameClick(game);
            }
        }

        public void animateSlideIn() {
            ViewAnimator.animate(itemView)
                    .translationX(-400f, 0f)
                    .duration(150 + App.getInstance().getRandom().nextInt(4) * 50)
                    .start();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull GameViewHolder holder, int position) {
        // Only a holder that already has a game, meaning one being reused, slides in. A freshly
        // created holder appears without the animation.
        if (holder.game != null) {
            holder.animateSlideIn();
        }

        holder.bind(games.get(position), position);
    }

    @NonNull
    @Override
    public GameViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        GameViewHolder holder;
        if (viewType == 0) {
            GameItemNewBinding binding = GameItemNewBinding
                    .inflate(LayoutInflater.from(parent.getContext()), parent, false);
            holder = new GameViewHolder(binding);
        } else {
            GameItemNewSmallBinding binding = GameItemNewSmallBinding
                    .inflate(LayoutInflater.from(parent.getContext()), parent, false);
            holder = new GameViewHolder(binding);
        }

        return holder;
    }

    public void notifyGameChanged(Game game) {
        // indexOf relies on Game.equals. A game that isn't in the list gives -1 and is ignored.
        int position = games.indexOf(game);
        if (position >= 0 && position < games.size()) {
            notifyItemChanged(position);
        }
    }

    @Override
    public int getItemCount() {
        return games.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 picks the large binding and type 1 the small one in onCreateViewHolder.
        return position % 2 == 0 ? 0 : 1;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        // Clearing the listener makes later clicks do nothing, since onGameClicked checks for
        // null.
        clickListener = null;
        super.onDetachedFromRecyclerView(recyclerView);
    }
}
