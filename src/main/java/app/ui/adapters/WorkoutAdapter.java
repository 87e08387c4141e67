/*
 * Shows one workout day as a header row followed by one row per level of that day, kept together
 * in a single list of mixed types. setDay replaces the contents, stores how many levels are
 * finished and marks that many leading levels as done; binding then uses the finished count to
 * style each level row as finished, current or locked. After setDay position 0 is the header, so
 * level i sits at position i + 1, and getNextLevel and the level row binding both rely on this
 * offset.
 */
package app.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.jalsario.puzzle.games.App;
import com.jalsario.puzzle.games.R;
import com.jalsario.puzzle.games.api.dto.WorkoutLevel;
import com.jalsario.puzzle.games.model.Game;
import com.jalsario.puzzle.games.model.UserLevel;
import com.jalsario.puzzle.games.model.WorkoutDay;
import com.jalsario.puzzle.games.progress.UserProgressModel;

import app.core.LevelRepository;

import app.ui.binding.WorkoutGameItemBinding;
import app.ui.binding.WorkoutItemBinding;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class WorkoutAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int VIEW_TYPE_DAY = 0;
    private static final int VIEW_TYPE_LEVEL = 1;
    /**
     * Plate backgrounds and their matching icon plates repeat every four levels; both arrays have
     * four entries.
     */
    private static final int[] PLATE_BACKGROUNDS = {R.drawable.workout_plate_1, R.drawable.workout_plate_2, R.drawable.workout_plate_3, R.drawable.workout_plate_4};
    private static final int[] PLATE_ICONS = {R.drawable.workout_icon_plate_1, R.drawable.workout_icon_plate_2, R.drawable.workout_icon_plate_3, R.drawable.workout_icon_plate_4};

    /**
     * Position 0 holds the WorkoutDay and the remaining positions hold its WorkoutLevel objects in
     * order.
     */
    private final List<Object> items = new ArrayList<>();
    /**
     * Levels marked finished; membership uses WorkoutLevel equality.
     */
    private final Set<Object> completedItems = new HashSet<>();
    private int completedCount;

    public WorkoutLevel getNextLevel() {
        // The level at index completedCount sits one position further because of the header, so
        // with 2 finished levels this returns position 3, the third level.
        return (WorkoutLevel) items.get(completedCount + 1);
    }

    public int getCompletedCount() {
        return completedCount;
    }

    public void setDay(WorkoutDay workoutDay) {
        // The finished levels are taken to be the first getFinishedLevels() entries of the day's
        // level list.
        this.completedCount = workoutDay.getFinishedLevels();

        // The old rows and finished marks are dropped before the new day's are added.
        notifyItemRangeRemoved(0, items.size());
        items.clear();
        completedItems.clear();
        items.add(workoutDay);
        items.addAll(workoutDay.getLevels());

        for (int i = 0; i < completedCount; i++) {
            completedItems.add(workoutDay.getLevels().get(i));
        }

        // The whole list, header included, is announced as newly inserted.
        notifyItemRangeInserted(0, items.size());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the header is a WorkoutDay, so every other row is a level row.
        return (items.get(position) instanceof WorkoutDay) ? VIEW_TYPE_DAY : VIEW_TYPE_LEVEL;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof DayViewHolder) {
            ((DayViewHolder) holder).bindDay((WorkoutDay) items.get(position), completedCount);
        } else if (holder instanceof LevelViewHolder) {
            ((LevelViewHolder) holder).bindLevel((WorkoutLevel) items.get(position), completedCount, completedItems.contains(items.get(position)));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == VIEW_TYPE_DAY ?
                new DayViewHolder(WorkoutItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false)) :
                new LevelViewHolder(WorkoutGameItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    static class DayViewHolder extends RecyclerView.ViewHolder {
        private final WorkoutItemBinding binding;

        public DayViewHolder(WorkoutItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void bindDay(WorkoutDay workoutDay, int completedCount) {
            // Dates are stored as day:month:year; text that fails to parse falls back to the
            // current date.
            DateFormat df = new SimpleDateFormat("dd:MM:yyyy", Locale.getDefault());
            Date date;
            try {
                date = df.parse(workoutDay.getDate());
            } catch (ParseException e) {
                date = new Date();
            }
            // Shown as the full month name and the day, in the device locale.
            DateFormat df2 = new SimpleDateFormat("MMMM dd", Locale.getDefault());
            binding.date.setText(df2.format(date));

            // The bar counts levels, so its maximum is the level count and its progress the
            // finished count.
            binding.progressBar.setMax(workoutDay.getLevels().size());
            binding.progressBar.setProgress(completedCount);
            binding.progressText.setText(String.format(Locale.getDefault(), "%d/%d", completedCount, workoutDay.getLevels().size()));
            // User level N maps to list index N - 1, so the progress level must be 1 or more.
            UserLevel userLevel = LevelRepository.getInstance().getUserLevels().get(UserProgressModel.getInstance().getLevel() - 1);
            binding.avatar.setImageResource(userLevel.getHappyAvatar());
        }
    }

    static class LevelViewHolder extends RecyclerView.ViewHolder {
        private final WorkoutGameItemBinding binding;

        public LevelViewHolder(WorkoutGameItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void bindLevel(WorkoutLevel workoutLevel, int currentLevel, boolean completed) {
            // Removing the header offset gives the level index, for example position 5 gives index
            // 4 and plate 4 % 4 = 0, the first one.
            binding.content.setBackgroundResource(PLATE_BACKGROUNDS[(getAdapterPosition() - 1) % PLATE_BACKGROUNDS.length]);
            Game game = LevelRepository.getInstance().getGame(workoutLevel.getGame());
            if (game != null) {
                binding.title.setText(game.getName());
                binding.previewContainer.setBackgroundResource(PLATE_ICONS[(getAdapterPosition() - 1) % PLATE_BACKGROUNDS.length]);
                binding.gamePreview.setImageResource(game.getGameIcon());
                // A finished level hides its game preview and shows the done icon in its place.
                binding.previewContainer.setVisibility(completed ? View.INVISIBLE : View.VISIBLE);
            }
            binding.doneIcon.setVisibility(completed ? View.VISIBLE : View.INVISIBLE);
            // getAdapterPosition() - 1 is compared with the finished count. Greater means locked, equal means the
            // level to play next, and smaller means finished. Every branch sets both scale and
            // foreground, because holders are reused.
            if (getAdapterPosition() - 1 > currentLevel) {
                binding.content.setForeground(ResourcesCompat.getDrawable(App.getInstance().getResources(),
                        R.drawable.locked_workout_plate, null));
                binding.points.setVisibility(View.GONE);
                binding.getRoot().setScaleX(.92f);
                binding.getRoot().setScaleY(.92f);
            } else {
                if (getAdapterPosition() - 1 == currentLevel) {
                    // A bonus of 25 gives 30 points, and a bonus of 12 gives 14.4, which rounds up
                    // to 15.
                    int workoutPoints = (int) Math.ceil(LevelRepository.getInstance().getBonusAmount(workoutLevel.getPack()) * 1.2f);
                    // The plural resource picks its wording from the same point count it prints.
                    binding.points.setText(App.getInstance().getResources().getQuantityString(R.plurals.user_profile_exp_suffix, workoutPoints, workoutPoints));
                    binding.points.setVisibility(View.VISIBLE);
                    binding.getRoot().setScaleX(1f);
                    binding.getRoot().setScaleY(1f);
                } else {
                    binding.points.setVisibility(View.GONE);
                    binding.getRoot().setScaleX(.92f);
                    binding.getRoot().setScaleY(.92f);
                }
                // The current and finished levels both drop the lock overlay a reused holder may
                // still carry.
                binding.content.setForeground(null);
            }
        }
    }
}
