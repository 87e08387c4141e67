/*
 * Shows the daily workout screen in one of four view states: loading, a list of levels with a play
 * button, done, or unavailable. Every resume calls loadWorkout. That first checks whether at least
 * four packs have finished levels. Only then does it fetch the workout through Retrofit, apply it
 * to UserProgressModel and read the resulting WorkoutDay back to pick the state. onPause hides the
 * content views, so each resume starts again from the loading indicator.
 */
package com.jalsario.puzzle.games.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalsario.puzzle.games.R;
import com.jalsario.puzzle.games.api.ServiceGenerator;
import com.jalsario.puzzle.games.api.dto.WorkoutLevel;
import com.jalsario.puzzle.games.api.dto.WorkoutResponse;
import com.jalsario.puzzle.games.model.UserLevel;
import com.jalsario.puzzle.games.model.WorkoutDay;
import com.jalsario.puzzle.games.progress.UserProgressModel;

import app.ui.adapters.WorkoutAdapter;

import app.ui.binding.FragmentWorkoutBinding;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.core.LevelRepository;
import app.core.GameLauncher;

public class WorkoutFragment extends BindingFragment<FragmentWorkoutBinding> {

    private boolean isWorkoutAvailable() {
        // The threshold 4 is also formatted into the unavailable message in
        // showWorkoutUnavailable; the two must change together.
        return UserProgressModel.getInstance().countPacksWithFinishedLevels() >= 4;
    }

    private void onPlayClick(View view) {
        // The adapter is set only in showWorkoutLevels, so a click before the levels are shown
        // does nothing.
        RecyclerView.Adapter adapter = binding.recyclerView.getAdapter();
        if (adapter instanceof WorkoutAdapter) {
            WorkoutAdapter workoutAdapter = (WorkoutAdapter) adapter;
            WorkoutLevel level = workoutAdapter.getNextLevel();

            // Passes the next level and the number already completed to the game launcher.
            GameLauncher.startWorkout(getActivity(), level, workoutAdapter.getCompletedCount());
        }
    }

    private void showWorkoutDone() {
        // getLevel() is one-based, so subtracting 1 gives the index of the current UserLevel.
        UserLevel currentUserLevel = LevelRepository.getInstance().getUserLevels()
                .get(UserProgressModel.getInstance().getLevel() - 1);

        binding.avatar.setImageResource(currentUserLevel.getHappyAvatar());
        binding.recyclerView.setVisibility(View.GONE);
        binding.playBtn.setVisibility(View.GONE);
        binding.workoutLoading.setVisibility(View.GONE);
        binding.noWorkoutContainer.setVisibility(View.VISIBLE);
        binding.noWorkoutTitleLabel.setText(R.string.workout_done_title);
        binding.noWorkoutSubtitleLabel.setText(getString(R.string.workout_done_text));
    }

    private void showWorkoutUnavailable() {
        UserLevel currentUserLevel = LevelRepository.getInstance().getUserLevels()
                .get(UserProgressModel.getInstance().getLevel() - 1);

        binding.avatar.setImageResource(currentUserLevel.getHappyAvatar());
        binding.noWorkoutContainer.setVisibility(View.VISIBLE);
        binding.recyclerView.setVisibility(View.GONE);
        binding.playBtn.setVisibility(View.GONE);
        binding.workoutLoading.setVisibility(View.GONE);
        binding.noWorkoutTitleLabel.setText(R.string.workout_unavailable_title);
        // 4 fills the placeholder in the unavailable text and matches isWorkoutAvailable.
        binding.noWorkoutSubtitleLabel.setText(getString(R.string.workout_unavailable_text, 4));
    }

    private void showWorkoutLevels(WorkoutDay workoutDay) {
        binding.recyclerView.setVisibility(View.VISIBLE);
        binding.playBtn.setVisibility(View.VISIBLE);
        binding.noWorkoutContainer.setVisibility(View.GONE);
        binding.workoutLoading.setVisibility(View.GONE);

        // A new adapter and layout manager are created on every successful load, replacing the
        // previous ones.
        WorkoutAdapter workoutAdapter = new WorkoutAdapter();
        binding.recyclerView.setHasFixedSize(true);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(binding.getRoot().getContext(),
                LinearLayoutManager.VERTICAL, false));
        binding.recyclerView.setAdapter(workoutAdapter);
        workoutAdapter.setDay(workoutDay);
    }

    private void loadWorkout() {
        binding.workoutLoading.setVisibility(View.VISIBLE);

        if (isWorkoutAvailable()) {
            ServiceGenerator.getService().getWorkout()
                    .enqueue(new Callback<WorkoutResponse>() {
                        @Override
                        public void onResponse(Call<WorkoutResponse> call,
                                               Response<WorkoutResponse> response) {
                            // The network callback can arrive after the fragment is detached, so
                            // binding and resources are touched only while it is added.
                            if (!isAdded()) {
                                return;
                            }
                            if (response.isSuccessful() && response.body() != null) {
                                WorkoutResponse workoutResponse = response.body();
                                // The response is merged into UserProgressModel first, and the day
                                // is then read back from the model rather than from the response.
                                UserProgressModel.getInstance().applyWorkoutResponse(workoutResponse);

                                WorkoutDay workoutDay = UserProgressModel.getInstance().getWorkoutDay();
                                // With 3 of 5 levels finished, the list and play button are shown;
                                // with 5 of 5, the done state is shown.
                                if (workoutDay.getFinishedLevels() < workoutDay.getLevels().size()) {
                                    showWorkoutLevels(workoutDay);
                                } else {
                                    showWorkoutDone();
                                }
                            } else {
                                // On an unsuccessful response, or on a failure below, only the
                                // loading indicator is hidden, and the content views keep whatever
                                // visibility they had.
                                binding.workoutLoading.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onFailure(Call<WorkoutResponse> call, Throwable t) {
                            if (!isAdded()) {
                                return;
                            }
                            binding.workoutLoading.setVisibility(View.GONE);
                        }
                    });
        } else {
            showWorkoutUnavailable();
        }
    }

    @Override
    public void onPause() {
        // The content views are hidden so the previous state is not visible when loadWorkout runs
        // again on resume.
        binding.recyclerView.setVisibility(View.GONE);
        binding.noWorkoutContainer.setVisibility(View.GONE);
        binding.playBtn.setVisibility(View.GONE);

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadWorkout();
    }

    @Override
    protected FragmentWorkoutBinding inflateBinding(LayoutInflater inflater, ViewGroup container) {
        return FragmentWorkoutBinding.inflate(inflater, container, false);
    }

    @Override
    public String getTitle() {
        return getString(R.string.daily_workout);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        // Starts in the loading state with every content view hidden until loadWorkout chooses
        // one.
        binding.recyclerView.setVisibility(View.GONE);
        binding.workoutLoading.setVisibility(View.VISIBLE);
        binding.noWorkoutContainer.setVisibility(View.GONE);
        binding.playBtn.setVisibility(View.GONE);
        addClickListener(binding.playBtn, this::onPlayClick);
    }
}
