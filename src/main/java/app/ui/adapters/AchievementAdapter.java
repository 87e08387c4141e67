/*
 * Shows achievements as RecyclerView rows. Each row has a progress bar toward the current stage, a
 * strip of up to seven stage icons and a claim button. The adapter keeps its own list, which
 * setAchievements replaces as a whole. onCreateViewHolder wires the claim button so that, at click
 * time, it looks up the holder's position and passes that achievement to the listener given at
 * construction. Tapping a stage icon opens a short-lived balloon describing that stage's goal.
 */
package app.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.jalsario.puzzle.games.App;
import com.jalsario.puzzle.games.R;
import com.jalsario.puzzle.games.model.Achievement;
import com.jalsario.puzzle.games.model.AchievementStage;
import com.skydoves.balloon.ArrowPositionRules;
import com.skydoves.balloon.Balloon;
import com.skydoves.balloon.BalloonAnimation;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.ui.binding.ItemAchievementBinding;

public class AchievementAdapter extends RecyclerView.Adapter<AchievementAdapter.AchievementViewHolder> {

    public interface OnAchievementClickListener {
        void onAchievementClicked(Achievement achievement);
    }

    /**
     * The three icon tables are indexed by stage slot. Slot i picks disabledIcons[i],
     * currentIcons[i] or completedIcons[i] by that stage's state, and only the first seven stages
     * of an achievement are ever drawn.
     */
    private static final int[] disabledIcons = {
            R.drawable.stage_icon_1_disabled,
            R.drawable.stage_icon_2_disabled,
            R.drawable.stage_icon_3_disabled,
            R.drawable.stage_icon_4_disabled,
            R.drawable.stage_icon_5_disabled,
            R.drawable.stage_icon_6_disabled,
            R.drawable.stage_icon_7_disabled
    };

    private static final int[] currentIcons = {
            R.drawable.stage_icon_1_current,
            R.drawable.stage_icon_2_current,
            R.drawable.stage_icon_3_current,
            R.drawable.stage_icon_4_current,
            R.drawable.stage_icon_5_current,
            R.drawable.stage_icon_6_current,
            R.drawable.stage_icon_7_current
    };

    private static final int[] completedIcons = {
            R.drawable.stage_icon_1_completed,
            R.drawable.stage_icon_2_completed,
            R.drawable.stage_icon_3_completed,
            R.drawable.stage_icon_4_completed,
            R.drawable.stage_icon_5_completed,
            R.drawable.stage_icon_6_completed,
            R.drawable.stage_icon_7_completed
    };

    /**
     * The adapter's own list is refilled in place by setAchievements, so later changes to the
     * caller's list don't change what is shown.
     */
    private final List<Achievement> achievements = new ArrayList<>();
    private final OnAchievementClickListener clickListener;

    public AchievementAdapter(OnAchievementClickListener clickListener) {
        this.clickListener = clickListener;
    }

    static class AchievementViewHolder extends RecyclerView.ViewHolder {
        private final ItemAchievementBinding binding;


        public AchievementViewHolder(ItemAchievementBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        /**
         * Every view is set on each call, because holders are reused for other rows and no view
         * may keep a value from the previous achievement.
         */
        public void bind(Achievement achievement) {
            AchievementStage currentStage = achievement.getCurrentStage();

            String title = App.getInstance().getResources().getString(achievement.getTitleResId());
            binding.titleText.setText(title);
            binding.goalText.setText(App.getInstance().getResources().getString(achievement.getTaskResId(), currentStage.getGoalText()));
            binding.progressBar.setMax(currentStage.getGoal());
            // Points are capped at the goal for both the bar and the text. For example, 130 points
            // against a goal of 100 shows 100/100 and a full bar.
            binding.progressBar.setProgress(Math.min(achievement.getPoints(), currentStage.getGoal()));
            binding.progressText.setText(String.format(Locale.getDefault(), "%d/%d",
                    Math.min(achievement.getPoints(), currentStage.getGoal()),
                    currentStage.getGoal()
            ));

            binding.mainStageIcon.setImageResource(currentStage.getIconResId());

            List<ImageView> stageImageViews = new ArrayList<>();
            stageImageViews.add(binding.stageIcon1);
            stageImageViews.add(binding.stageIcon2);
            stageImageViews.add(binding.stageIcon3);
            stageImageViews.add(binding.stageIcon4);
            stageImageViews.add(binding.stageIcon5);
            stageImageViews.add(binding.stageIcon6);
            stageImageViews.add(binding.stageIcon7);

            for (int i = 0; i < stageImageViews.size(); i++) {
                ImageView image = stageImageViews.get(i);
                // Slots past the stage count become INVISIBLE rather than GONE, so they keep their
                // space and the shown icons stay in fixed places. An achievement with 4 stages
                // hides slots 4 to 6.
                if (i >= achievement.getStages().size()) {
                    image.setVisibility(View.INVISIBLE);
                    continue;
                }

                image.setVisibility(View.VISIBLE);
                AchievementStage stage = achievement.getStages().get(i);

                // A taken stage shows as completed even if it is also the current stage. The id
                // comparison with the current stage runs only for stages not taken.
                if (stage.isTaken()) {
                    image.setImageResource(completedIcons[i]);
                } else if (stage.getId() == achievement.getCurrentStage().getId()) {
                    image.setImageResource(currentIcons[i]);
                } else {
                    image.setImageResource(disabledIcons[i]);
                }

                // The popup anchors on stagesRoot's child at the same index as the icon, not on
                // the icon itself.
                View anchor = binding.stagesRoot.getChildAt(i);
                String description = App.getInstance().getResources().getString(achievement.getTaskResId(), stage.getGoalText());

                image.setOnClickListener(v -> showPopup(anchor, title, description, v));
            }

            // The claim button shows while a reached stage has not been taken yet
            AchievementStage stageForClaming = null;
            // Stages are scanned in list order, stopping at the first one that is reached and not
            // yet taken. For example, with goals 10, 50 and 100, 60 points and only the first
            // stage taken, the 50 stage is found and the button shows.
            for (AchievementStage s : achievement.getStages()) {
                if (achievement.getPoints() >= s.getGoal() && !s.isTaken()) {
                    stageForClaming = s;
                    break;
                }
            }

            if (stageForClaming != null) {
                binding.claimBtn.setVisibility(View.VISIBLE);
            } else {
                binding.claimBtn.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * A new balloon is built on every tap and dismisses itself after 3000 ms. Its lifecycle
         * owner is the anchor's context cast to AppCompatActivity, so the list must be shown
         * inside such an activity.
         */
        private static void showPopup(View anchor, String title, String description, View v) {
            Balloon balloon = new Balloon.Builder(anchor.getContext())
                    .setWidthRatio(0.7f)
                    .setHeight(Integer.MIN_VALUE)
                    .setText(String.format(Locale.getDefault(), App.getInstance().getString(R.string.achievement_popup_format), title, description))
                    .setTextColorResource(R.color.white)
                    .setTextSize(15.0f)
                    .setTextTypeface(ResourcesCompat.getFont(anchor.getContext(), R.font.arial_black))
                    .setArrowPositionRules(ArrowPositionRules.ALIGN_ANCHOR)
                    .setArrowSize(10)
                    .setArrowPosition(0.5f)
                    .setPadding(12)
                    .setCornerRadius(8.0f)
                    .setBackgroundColorResource(R.color.popup_bg_color)
                    .setBalloonAnimation(BalloonAnimation.FADE)
                    .setLifecycleOwner((AppCompatActivity) anchor.getContext())
                    .setAutoDismissDuration(3000L)
                    .build();

            balloon.showAlignBottom(anchor);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull AchievementViewHolder holder, int position) {
        holder.bind(achievements.get(position));
    }

    @NonNull
    @Override
    public AchievementViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemAchievementBinding binding = ItemAchievementBinding
                .inflate(LayoutInflater.from(parent.getContext()), parent, false);
        AchievementViewHolder holder = new AchievementViewHolder(binding);

        // The listener reads the holder's position when clicked rather than capturing one now, so
        // it stays right after the holder is rebound to another row.
        binding.claimBtn.setOnClickListener(view -> onItemClicked(holder, view));
        return holder;
    }

    private void onItemClicked(AchievementViewHolder holder, View v) {
        int position = holder.getAdapterPosition();
        // getAdapterPosition gives -1 (NO_POSITION) while a row is being removed or has no
        // position yet, and the range check drops such clicks.
        if (position >= 0 && position < achievements.size()) {
            clickListener.onAchievementClicked(achievements.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return achievements.size();
    }

    public void setAchievements(List<Achievement> achievements) {
        // The old rows are reported removed before the new ones are reported inserted.
        notifyItemRangeRemoved(0, this.achievements.size());
        this.achievements.clear();
        this.achievements.addAll(achievements);
        notifyItemRangeInserted(0, this.achievements.size());
    }

    /**
     * Finds the row with the same id and asks RecyclerView to rebind it. The stored element is
     * kept, so the rebind reads that element, not the argument. An id that isn't in the list does
     * nothing.
     */
    public void updateAchievement(Achievement achievement) {
        for (Achievement a : achievements) {
            if (a.getId() == achievement.getId()) {
                int index = achievements.indexOf(a);
                notifyItemChanged(index);
                break;
            }
        }
    }
}
