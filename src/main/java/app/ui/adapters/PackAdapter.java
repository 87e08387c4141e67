/*
 * Shows a list of puzzle packs as cards, each drawn as locked, in progress or completed from the
 * save slot's progress in UserProgressModel. The constructor walks the packs in order up to the
 * first locked one, remembers it and the unlocked pack just before it, and turns that pack's stars
 * into a stage count that only the first locked card shows on its progress bar. Taps on a card or
 * its action button go to the click listener, most of them disabling the tapped view for 500 ms.
 * Each bind replays a scale-in animation, and recycling clears it.
 */
package app.ui.adapters;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalsario.puzzle.games.App;
import com.jalsario.puzzle.games.R;
import com.jalsario.puzzle.games.model.Pack;
import com.jalsario.puzzle.games.progress.UserProgressModel;

import app.ui.binding.PackItemBinding;

import app.core.ColorUtils;

import com.github.florent37.viewanimator.ViewAnimator;

import java.util.List;

public class PackAdapter extends RecyclerView.Adapter<PackAdapter.PackViewHolder> {
    private final List<Pack> packs;
    private PackListener clickListener;
    private PackListener selectionListener;
    /**
     * Save slot index passed to every UserProgressModel query in this adapter.
     */
    private int slot;
    /**
     * Card tint colors from R.array.packs, read by adapter position in bind, so the array needs at
     * least as many entries as there are packs.
     */
    private final int[] packColors;
    /**
     * First locked pack in list order; stays null when every pack is unlocked.
     */
    private Pack nextPack;
    /**
     * Stays 0 unless both an unlocked pack and a later locked pack were found.
     */
    private int completedStages;
    private Pack lastCompletedPack;

    public PackAdapter(List<Pack> packs, int slot, PackListener listener) {
        this.packs = packs;
        this.slot = slot;
        this.clickListener = listener;
        this.packColors = App.getInstance().getResources().getIntArray(R.array.packs);
        // The loop stops at the first locked pack, so later packs are never examined and
        // lastCompletedPack is the unlocked pack just before it; if the first pack is locked,
        // lastCompletedPack stays null.
        for (Pack pack : packs) {
            if (!UserProgressModel.getInstance().isPackUnlocked(slot, pack.getId())) {
                nextPack = pack;
                break;
            } else {
                lastCompletedPack = pack;
            }
        }
        if (lastCompletedPack != null && nextPack != null) {
            // Progress of the last unlocked pack, counted in steps of the next pack's unlock threshold
            int stageSize = (int) ((nextPack.getUnlockThreshold() / 100f) * lastCompletedPack.getTotalLevels());
            // For example, a threshold of 50 with 30 levels gives stageSize 15, and 40 stars then
            // give 2 stages; both the float cast and the division round down, so a threshold of 30
            // with 25 levels gives 7, not 7.5.
            completedStages = UserProgressModel.getInstance().getLevelStars(slot, lastCompletedPack.getId()) / stageSize;
        }
    }

    @Override
    public PackViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PackItemBinding binding = PackItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        PackViewHolder holder = new PackViewHolder(binding);
        // The listener is attached once per holder and reads the holder's position at tap time, so
        // it stays correct when the holder is rebound to another row.
        binding.getRoot().setOnClickListener(view -> onItemClick(holder, view));
        return holder;
    }

    private void onItemClick(PackViewHolder holder, View view) {
        int position = holder.getAdapterPosition();
        // The adapter position is -1 while the holder's item is being removed or changed, and the
        // listener is null after detach; either case drops the tap.
        if (position >= 0 && position < packs.size() && clickListener != null) {
            // Disabling the card for 500 ms makes a quick second tap land on a disabled view, so
            // the same pack is not opened twice.
            view.setEnabled(false);
            view.postDelayed(() -> enableView(view), 500L);
            clickListener.onPackClick(packs.get(position));
        }
    }

    private static void enableView(View v) {
        v.setEnabled(true);
    }

    @Override
    public void onBindViewHolder(PackViewHolder holder, int position) {
        // nextPack and completedStages are fixed in the constructor; a later refreshPack rereads
        // each pack's lock state but not these two values.
        holder.bind(packs.get(position), position, nextPack, completedStages);
        // Runs on every bind, so a notifyItemChanged from refreshPack also replays the scale-in.
        holder.playEntryAnimation();
    }

    @Override
    public void onViewRecycled(PackViewHolder holder) {
        super.onViewRecycled(holder);
        // Clears the running scale animation so a reused holder does not keep it.
        holder.cancelAnimation();
    }

    @Override
    public int getItemCount() {
        return packs.size();
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        // Drops the listener reference once the adapter leaves its RecyclerView, so card taps
        // after that are ignored by onItemClick.
        clickListener = null;
        super.onDetachedFromRecyclerView(recyclerView);
    }

    public void refreshPack(Pack pack) {
        // indexOf matches by Pack.equals and returns -1 for an unknown pack, in which case nothing
        // is redrawn.
        int index = packs.indexOf(pack);
        if (index >= 0 && index < packs.size()) {
            notifyItemChanged(index);
        }
    }

    public void setSelectionListener(PackListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    public class PackViewHolder extends RecyclerView.ViewHolder {
        public final FrameLayout cardView;

        private final PackItemBinding binding;
        private final TextView continueLabel;
        private final TextView levelsText;
        private final TextView lockLabel;
        private final ProgressBar progressBar;
        private final ViewGroup actionButton;
        private final TextView completedLabel;

        public PackViewHolder(PackItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            cardView = binding.card;
            actionButton = binding.actionButton;
            lockLabel = binding.lockLabel;
            continueLabel = binding.continueLabel;
            completedLabel = binding.completedLabel;
            levelsText = binding.levelsText;
            progressBar = binding.progressBar;
        }

        public void bind(Pack pack, int position, Pack next, int completedStages) {
            binding.title.setText(pack.getName());
            com.bumptech.glide.Glide
                    .with(binding.image)
                    .load(pack.getIconResId())
                    .centerCrop().into(binding.image);
            cardView.setBackgroundTintList(ColorUtils.createPressedColorStateList(packColors[position]));

            // Locked packs are drawn first; unlocked packs are then split by their star
            // percentage.
            if (!UserProgressModel.getInstance().isPackUnlocked(slot, pack.getId())) {
                bindLocked(pack, next, completedStages);
            } else {
                // Integer percentage of stars over levels, for example 18 stars of 30 gives 60 and
                // 29 of 30 gives 96; only exactly 100 counts as completed.
                int p = (UserProgressModel.getInstance().getLevelStars(slot, pack.getId()) * 100) / pack.getTotalLevels();
                if (p == 100) {
                    bindCompleted(pack);
                } else {
                    bindInProgress(pack, p);
                }
            }
            levelsText.setText(App.getInstance().getString(R.string.pack_levels_label, pack.getTotalLevels()));
        }

        private void bindInProgress(Pack pack, int progressbar) {
            // Clearing the tint removes the gray that bindLocked may have left on a reused holder.
            binding.image.setImageTintList(null);
            lockLabel.setVisibility(View.GONE);
            continueLabel.setVisibility(View.VISIBLE);
            completedLabel.setVisibility(View.GONE);
            actionButton.setBackgroundTintList(ColorUtils.createPressedColorStateList(
                    androidx.core.content.ContextCompat.getColor(itemView.getContext(), R.color.pack_continue)));
            // The action button listener is rebound on each bind so it captures the pack now
            // shown.
            actionButton.setOnClickListener(v -> onContinueClicked(pack, v));
            progressBar.setProgress(progressbar);
            progressBar.setVisibility(View.VISIBLE);
        }

        private void onContinueClicked(Pack pack, View v) {
            // Unlock state is checked again at tap time; unlike the other handlers this one does
            // not disable the button.
            if (UserProgressModel.getInstance().isPackUnlocked(slot, pack.getId())) {
                clickListener.onPackClick(pack);
            }
        }

        private void bindCompleted(Pack pack) {
            binding.image.setImageTintList(null);
            lockLabel.setVisibility(View.GONE);
            continueLabel.setVisibility(View.GONE);
            completedLabel.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            actionButton.setBackgroundTintList(ColorUtils.createPressedColorStateList(
                    androidx.core.content.ContextCompat.getColor(itemView.getContext(), R.color.pack_completed)));
            actionButton.setOnClickListener(v -> onCompletedClicked(pack, v));
        }

        private void onCompletedClicked(Pack pack, View v) {
            v.setEnabled(false);
            v.postDelayed(() -> enableView(v), 500L);
            clickListener.onPackClick(pack);
        }

        private void bindLocked(Pack pack, Pack next, int completedStages) {
            // Multiplying by gray darkens the pack icon to mark it as locked.
            binding.image.setImageTintMode(PorterDuff.Mode.MULTIPLY);
            binding.image.setImageTintList(ColorStateList.valueOf(Color.GRAY));
            lockLabel.setVisibility(View.VISIBLE);
            continueLabel.setVisibility(View.GONE);
            completedLabel.setVisibility(View.GONE);
            actionButton.setBackgroundTintList(ColorUtils.createPressedColorStateList(
                    androidx.core.content.ContextCompat.getColor(itemView.getContext(), R.color.pack_locked)));
            actionButton.setOnClickListener(v -> onLockedClicked(pack, v));
            // Reference comparison: only the first locked pack shows a bar, filled with whole
            // stages measured against the bar's existing maximum.
            if (pack == next) {
                progressBar.setProgress(completedStages);
                progressBar.setVisibility(View.VISIBLE);
            } else {
                progressBar.setVisibility(View.GONE);
            }
        }

        private void onLockedClicked(Pack pack, View v) {
            v.setEnabled(false);
            // Same 500 ms guard against repeated taps as the card itself.
            v.postDelayed(() -> enableViewAgain(v), 500L);
            clickListener.onPackClick(pack);
        }

        private static void enableViewAgain(View v) {
            v.setEnabled(true);
        }

        public void cancelAnimation() {
            itemView.clearAnimation();
        }

        public void playEntryAnimation() {
            ViewAnimator.animate(itemView)
                    .scale(0.7f, 1f)
                    .duration(300L)
                    .start();
        }
    }

    public interface PackListener {
        void onPackSelected(Pack pack);

        /**
         * Receives every tap handled here, whether the pack is locked, in progress or completed.
         */
        void onPackClick(Pack pack);
    }
}
