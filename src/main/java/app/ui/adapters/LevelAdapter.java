/*
 * Lays out a pack's levels as a zigzag grid for a RecyclerView, with rows of columns levels that
 * alternate direction. When the next pack is still locked, a full-width hint entry is inserted
 * after the row where that pack's unlock threshold falls. The constructor builds the entry list
 * once, along with one tinted tile drawable per row colour, and reads the stored value for this
 * pack into currentLevel. bind shows levels up to currentLevel + 1 as playable, pulses the tile of
 * level currentLevel + 1 and greys out the rest. getItemSpan lets a grid layout stretch the hint
 * across all columns.
 */
package app.ui.adapters;

import android.animation.ValueAnimator;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.jalsario.puzzle.games.App;
import com.jalsario.puzzle.games.R;
import com.jalsario.puzzle.games.model.LevelItem;
import com.jalsario.puzzle.games.model.Pack;
import com.jalsario.puzzle.games.progress.UserProgressModel;

import app.core.ColorUtils;
import app.core.PackFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.github.florent37.viewanimator.ViewAnimator;

import app.ui.binding.LevelItemBinding;
import app.ui.binding.PackUnlockHintBinding;

import androidx.appcompat.content.res.AppCompatResources;

public class LevelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnLevelClickListener {
        void onLevelClick(LevelItem level);
    }

    /**
     * One grid cell. The hint entry has a null level. position holds the display row, kind is the
     * view type (1 for a level, 2 for the hint) and span is the number of columns covered.
     */
    public static class LevelEntry {
        private final LevelItem level;
        private final int position;
        private final int span;
        private final int kind;
        private final boolean first;

        public LevelEntry(LevelItem level, int position, boolean first, int kind, int span) {
            this.level = level;
            this.position = position;
            this.first = first;
            this.kind = kind;
            this.span = span;
        }

        public LevelItem getLevelItem() {
            return level;
        }

        public int getPosition() {
            return position;
        }

        public int getSpan() {
            return span;
        }

        public int getKind() {
            return kind;
        }

        public boolean isFirst() {
            return first;
        }
    }

    private final List<LevelEntry> items = new ArrayList<>();

    private int currentLevel;
    private OnLevelClickListener clickListener;
    private OnLevelClickListener pendingClickListener;

    private List<Drawable> tileBackgrounds = new ArrayList<>();

    private final int[] rowColors;
    private final int disabledColor;

    /**
     * Returns 1 for level cells and columns for the hint, for use by the grid's span lookup.
     */
    public int getItemSpan(int position) {
        return items.get(position).getSpan();
    }

    public LevelAdapter(List<LevelItem> levels,
                        int columns,
                        int gameId,
                        int packIndex,
                        OnLevelClickListener clickListener) {
        // Insert "locked pack" hint when the next pack is still locked
        int unlockThreshold = 100_000;
        boolean showHint = false;
        List<Pack> packs = PackFactory.createPacks(gameId);
        if (packIndex + 1 < packs.size()) {
            Pack currentPack = packs.get(packIndex);
            Pack nextPack = packs.get(packIndex + 1);
            // The next pack's threshold is a percentage of the current pack's level count, rounded
            // down. For example, 60 with 40 levels gives 24.
            unlockThreshold = nextPack.getUnlockThreshold() * currentPack.getTotalLevels() / 100;
            showHint = !UserProgressModel.getInstance().isPackUnlocked(gameId, nextPack.getId());
        }

        // Organise grid layout items
        List<LevelEntry> rowItems = new ArrayList<>();
        int row = 0;
        // Each row reads exactly columns levels, so the level count must be a multiple of columns
        // for get(pos) to stay in range.
        for (int i = 0; i < levels.size(); i += columns) {
            // Insert row
            rowItems.clear();
            for (int j = 0; j < columns; j++) {
                int pos = i + j;
                // pos == 0 flags the pack's first level. Every level cell spans one column and
                // records its row.
                rowItems.add(new LevelEntry(levels.get(pos), row, pos == 0, 1, 1));
            }

            // Odd rows run in reverse order
            if (row % 2 == 1) {
                // For example, with 4 columns, row 1 holds list indexes 7, 6, 5, 4, so the path
                // snakes back.
                Collections.reverse(rowItems);
            }
            items.addAll(rowItems);
            row++;

            // Insert spacer after this row when the unlock threshold falls within it
            if (showHint && (row - 1) * columns <= unlockThreshold && row * columns >= unlockThreshold) {
                // The hint takes its own row number, so later rows alternate from it. For example,
                // with 4 columns and a threshold of 6, the hint follows the row holding indexes 4
                // to 7 as row 2, and the next levels become row 3, reversed.
                items.add(new LevelEntry(null, row++, false, 2, columns));
            }
        }

        this.clickListener = clickListener;

        // bind indexes these colours and the tile drawables with row % 5, so the array needs at
        // least five entries.
        rowColors = App.getInstance().getResources().getIntArray(R.array.level_rows);
        disabledColor = App.getInstance().getResources().getColor(R.color.level_disabled);

        // Create tile drawables
        for (Integer rowColor : rowColors) {
            Drawable originalDrawable = AppCompatResources.getDrawable(App.getInstance(), R.drawable.ic_current_level_base);
            // mutate gives each colour its own drawable state, so tinting one tile doesn't change
            // the others loaded from the same resource. MULTIPLY blends the row colour into the
            // base art.
            Drawable wrappedDrawable = originalDrawable.mutate();
            DrawableCompat.wrap(wrappedDrawable);
            DrawableCompat.setTintMode(wrappedDrawable, PorterDuff.Mode.MULTIPLY);
            DrawableCompat.setTintList(wrappedDrawable, ColorUtils.createFlatColorStateList(rowColor));

            tileBackgrounds.add(wrappedDrawable);
        }

        // bind treats level currentLevel + 1 as the next one to play.
        currentLevel = UserProgressModel.getInstance().getLevelStars(gameId, packIndex);
    }

    public void setCurrentLevel(int currentLevel) {
        // This only stores the value. Rows change on their next bind.
        this.currentLevel = currentLevel;
    }

    public void setOnLevelClickListener(OnLevelClickListener clickListener) {
        pendingClickListener = clickListener;
    }

    public class LevelSpacerViewHolder extends RecyclerView.ViewHolder {
        private final PackUnlockHintBinding binding;

        public LevelSpacerViewHolder(PackUnlockHintBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void bind(LevelEntry entry) {
            binding.getRoot().setTag(entry);
        }
    }

    public class LevelViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        private final LevelItemBinding binding;
        private LevelEntry entry;
        public TextView label;
        public final ViewGroup container;
        private ViewAnimator animator;

        public LevelViewHolder(LevelItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            label = binding.label;
            container = binding.container;
        }

        public void bind(LevelEntry entry) {
            // For example, with currentLevel 4, levels 1 to 5 are playable, level 5 gets the
            // pulsing tile, and level 6 and up are disabled.
            boolean isLastFilled = currentLevel == entry.level.getLevelNumber() - 1;
            boolean isFilled = entry.level.getLevelNumber() <= currentLevel + 1;

            this.entry = entry;
            label.setText(String.valueOf(entry.getLevelItem().getLevelNumber()));
            binding.getRoot().setTag(entry);
            itemView.setOnLongClickListener(this);

            // A reused holder may still be pulsing from its previous row, so that animation is
            // cancelled before the views are reset.
            if (animator != null) {
                animator.cancel();
                animator = null;
            }

            // The rotation is reset because the highlighted tile may have been mirrored on its
            // last bind.
            container.setRotationY(0);
            if (isFilled) {
                itemView.setOnClickListener(this);
                if (isLastFilled) {
                    container.setBackground(tileBackgrounds.get(entry.getPosition() % 5));
                    // Odd rows mirror the tile 180 degrees around Y, matching their reversed
                    // order. The padding space goes before the number there and after it
                    // otherwise.
                    container.setRotationY(entry.getPosition() % 2 == 1 ? 180 : 0);
                    label.setText(
                            entry.getPosition() % 2 == 1 ?
                                    " " + label.getText() :
                                    label.getText() + " "
                    );
                    label.setBackground(null);

                    // A repeat count of -1 repeats forever. The animator is kept so the next bind
                    // can cancel it.
                    animator = ViewAnimator.animate(container)
                            .scale(1.0f, 1.2f, 1.0f)
                            .duration(1500)
                            .repeatCount(-1)
                            .repeatMode(ValueAnimator.RESTART)
                            .start();
                } else {
                    container.setBackgroundResource(R.drawable.level_grid_item_bg);
                    label.setBackgroundResource(R.drawable.game_grid_item_inner_bg);

                    // Played levels take their row's colour from the same row % 5 cycle as the
                    // tile drawables.
                    int color = rowColors[entry.getPosition() % 5];
                    label.setBackgroundTintList(ColorUtils.createFlatColorStateList(color));
                }
            } else {
                container.setBackgroundResource(R.drawable.level_grid_item_bg);
                label.setBackgroundResource(R.drawable.game_grid_item_inner_bg);

                itemView.setOnClickListener(null);
                label.setBackgroundTintList(ColorUtils.createFlatColorStateList(disabledColor));
            }

            animateIn();
        }

        public void animateIn() {
            // Every bind slides the cell up from 500 px below its current y.
            ViewAnimator.animate(itemView)
                    .translationY(itemView.getY() + 500, 0)
                    .duration(300)
                    .start();
        }

        @Override
        public void onClick(View view) {
            if (clickListener != null) {
                // The cell is disabled for 500 ms after a tap, so a quick second tap doesn't fire
                // another level click.
                itemView.setEnabled(false);
                itemView.postDelayed(() -> enableButton(), 500);
                clickListener.onLevelClick(entry.getLevelItem());
            }
        }

        private void enableButton() {
            itemView.setEnabled(true);
        }

        @Override
        public boolean onLongClick(View v) {
            // Long clicks are consumed and do nothing.
            return true;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getKind();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        LevelEntry levelEntry = items.get(position);
        // The holder's class, set by onCreateViewHolder from the view type, decides which bind
        // runs.
        if (holder instanceof LevelViewHolder) {
            ((LevelViewHolder) holder).bind(levelEntry);
        } else if (holder instanceof LevelSpacerViewHolder) {
            ((LevelSpacerViewHolder) holder).bind(levelEntry);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 1 is a level cell. Any other type, which here is the hint's 2, gets the hint
        // layout.
        if (viewType == 1) {
            LevelItemBinding binding = LevelItemBinding
                    .inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new LevelViewHolder(binding);
        } else {
            PackUnlockHintBinding binding = PackUnlockHintBinding
                    .inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new LevelSpacerViewHolder(binding);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        // Clearing the listener makes later taps do nothing, since onClick checks for null.
        clickListener = null;
        pendingClickListener = null;
        super.onDetachedFromRecyclerView(recyclerView);
    }
}
