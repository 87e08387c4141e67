/*
 * Keeps nine achievements, each with a points counter and an ordered list of stages, and persists
 * them through SettingsModel as two JSON maps keyed by achievement id: one for points and one for
 * the highest stage id taken. Every public method only queues work on one single-thread executor,
 * so loading, counting and saving run one at a time, in call order, off the main thread. Results
 * for listeners are copied and posted back through a main-looper Handler. State is built lazily:
 * the first background task reaches ensureLoaded, which parses the stored JSON, rebuilds the
 * stages, marks the taken ones and records today's launch for the streak achievement.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.google.gson.Gson;
import com.jalsario.puzzle.games.App;
import com.jalsario.puzzle.games.R;
import com.jalsario.puzzle.games.model.Achievement;
import com.jalsario.puzzle.games.model.AchievementStage;
import com.jalsario.puzzle.games.progress.SettingsModel;
import com.jalsario.puzzle.games.progress.UserProgressModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class AchievementManager {
    /**
     * Receives its list on the main thread, always as a fresh ArrayList copy.
     */
    public interface AchievementListener {
        void onResult(List<Achievement> data);
    }
    /**
     * Eagerly created singleton shared by all callers.
     */
    private static final AchievementManager instance = new AchievementManager();
    /**
     * Holds ids 0 to 8 in order once loadAchievements has run; ensureLoaded treats an empty list
     * as the signal to load.
     */
    private final List<Achievement> achievements = new ArrayList<>();
    /**
     * Holds the same Achievement objects as the list, indexed by id for the per-event handlers,
     * and is cleared and refilled together with it.
     */
    private final SparseArray<Achievement> achievementsById = new SparseArray<>();
    /**
     * A single worker thread, so background tasks never touch the lists at the same time as each
     * other and run in the order they were submitted.
     */
    private final Executor executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AchievementManager() {
    }

    /**
     * Loads on first use, then refreshes every achievement's current stage so points changed by
     * earlier tasks are reflected before any read or write.
     */
    private void ensureLoaded() {
        // Called on background thread
        checkBackgroundThread();
        if (achievements.size() == 0) {
            loadAchievements();
        }
        for (Achievement achievement : achievements) {
            achievement.updateCurrentStage();
        }
    }
    /**
     * Gives the listener its own copy, so keeping or changing it does not touch the snapshot.
     */
    private static void notifyListener(AchievementListener listener, List snapshot) {
        // Called on main thread
        listener.onResult(new ArrayList<>(snapshot));
    }

    /**
     * Builds the list on the worker thread and posts only the finished snapshot to the main
     * thread.
     */
    private void deliverAvailable(AchievementListener listener) {
        // Called on background thread
        List snapshot = getAvailableAchievements();
        mainHandler.post(() -> notifyListener(listener, snapshot));
    }

    public static AchievementManager getInstance() {
        return instance;
    }

    /**
     * An achievement is listed when its points reach the goal of some stage that is not yet taken,
     * e.g. points 6 with a taken stage of goal 3 and an untaken one of goal 5. The break adds each
     * achievement at most once, even when several stages qualify.
     */
    private List<Achievement> getAvailableAchievements() {
        // Called on Background thread
        ensureLoaded();
        List<Achievement> result = new ArrayList<>();

        for (Achievement achievement : achievements) {
            for (AchievementStage stage : achievement.getStages()) {
                if (achievement.getPoints() >= stage.getGoal() && !stage.isTaken()) {
                    result.add(achievement);
                    break;
                }
            }
        }

        return result;
    }

    /**
     * Builds the fixed stage list for one achievement id, and an id outside 0 to 8 yields an empty
     * list. In every case the stage ids count up from 0 in list order, which loadAchievements and
     * saveProgress rely on because they store only one taken id and treat every lower id as taken.
     */
    private List<AchievementStage> createStages(int id) {
        List<AchievementStage> result = new ArrayList<>();
        switch (id) {
            case 0:
                int counter = 0;
                result.add(new AchievementStage(counter++, App.getInstance().getString(R.string.pack_name_simple), 1,
                        R.drawable.achievement_pack_complete_1, false));
                result.add(new AchievementStage(counter++, App.getInstance().getString(R.string.pack_name_normal), 2,
                        R.drawable.achievement_pack_complete_2, false));
                result.add(new AchievementStage(counter++, App.getInstance().getString(R.string.pack_name_extra), 3,
                        R.drawable.achievement_pack_complete_3, false));
                result.add(new AchievementStage(counter++, App.getInstance().getString(R.string.pack_name_hard), 4,
                        R.drawable.achievement_pack_complete_4, false));
                result.add(new AchievementStage(counter++, App.getInstance().getString(R.string.pack_name_very_hard), 5,
                        R.drawable.achievement_pack_complete_5, false));
                result.add(new AchievementStage(counter++, App.getInstance().getString(R.string.pack_name_impossible), 6,
                        R.drawable.achievement_pack_complete_6, false));
                result.add(new AchievementStage(counter++, App.getInstance().getString(R.string.pack_name_king), 7,
                        R.drawable.achievement_pack_complete_7, false));
                break;
            case 1:
                int counterLevelEat = 0;
                result.add(new AchievementStage(counterLevelEat++, String.valueOf(100), 100,
                        R.drawable.achievement_level_eater_1, false));
                result.add(new AchievementStage(counterLevelEat++, String.valueOf(350), 350,
                        R.drawable.achievement_level_eater_2, false));
                result.add(new AchievementStage(counterLevelEat++, String.valueOf(750), 750,
                        R.drawable.achievement_level_eater_3, false));
                result.add(new AchievementStage(counterLevelEat++, String.valueOf(2000), 2000,
                        R.drawable.achievement_level_eater_4, false));
                break;
            case 2:
                int counterNotDifficult = 0;
                result.add(new AchievementStage(counterNotDifficult++, String.valueOf(10), 10,
                        R.drawable.achievement_play_is_not_difficult_1, false));
                result.add(new AchievementStage(counterNotDifficult++, String.valueOf(50), 50,
                        R.drawable.achievement_play_is_not_difficult_2, false));
                result.add(new AchievementStage(counterNotDifficult++, String.valueOf(100), 100,
                        R.drawable.achievement_play_is_not_difficult_3, false));
                result.add(new AchievementStage(counterNotDifficult++, String.valueOf(250), 250,
                        R.drawable.achievement_play_is_not_difficult_4, false));
                break;

            case 3:
                int counterGamer = 0;
                result.add(new AchievementStage(counterGamer++, String.valueOf(5), 5,
                        R.drawable.achievement_gamer_1, false));
                result.add(new AchievementStage(counterGamer++, String.valueOf(10), 10,
                        R.drawable.achievement_gamer_2, false));
                result.add(new AchievementStage(counterGamer++, String.valueOf(15), 15,
                        R.drawable.achievement_gamer_3, false));
                result.add(new AchievementStage(counterGamer++, String.valueOf(20), 20,
                        R.drawable.achievement_gamer_4, false));

                break;

            case 4:
                int counterUnstoppable = 0;
                result.add(new AchievementStage(counterUnstoppable++, String.valueOf(3), 3,
                        R.drawable.achievement_non_stoppable_1, false));
                result.add(new AchievementStage(counterUnstoppable++, String.valueOf(5), 5,
                        R.drawable.achievement_non_stoppable_2, false));
                result.add(new AchievementStage(counterUnstoppable++, String.valueOf(7), 7,
                        R.drawable.achievement_non_stoppable_3, false));
                result.add(new AchievementStage(counterUnstoppable++, String.valueOf(10), 10,
                        R.drawable.achievement_non_stoppable_4, false));
                break;
            case 5:
                int counterUnlocker = 0;
                result.add(new AchievementStage(counterUnlocker++, "3", 3,
                        R.drawable.achievement_unlocker_1, false));
                result.add(new AchievementStage(counterUnlocker++, "5", 5,
                        R.drawable.achievement_unlocker_2, false));
                result.add(new AchievementStage(counterUnlocker++, "9", 9,
                        R.drawable.achievement_unlocker_3, false));
                result.add(new AchievementStage(counterUnlocker++, "15", 15,
                        R.drawable.achievement_unlocker_4, false));
                break;
            case 6:
                int counterGoldMine = 0;
                result.add(new AchievementStage(counterGoldMine++, String.valueOf(1000), 1000,
                        R.drawable.achievement_gold_mine_1, false));
                result.add(new AchievementStage(counterGoldMine++, String.valueOf(3000), 3000,
                        R.drawable.achievement_gold_mine_2, false));
                result.add(new AchievementStage(counterGoldMine++, String.valueOf(10000), 10000,
                        R.drawable.achievement_gold_mine_3, false));
                result.add(new AchievementStage(counterGoldMine++, String.valueOf(25000), 25000,
                        R.drawable.achievement_gold_mine_4, false));
                break;
            // Here each display label differs from the numeric value passed next to it, unlike the
            // other cases.
            case 7:
                int counterGoldCrown = 0;
                result.add(new AchievementStage(counterGoldCrown++, "1", 30,
                        R.drawable.achievement_gold_crown_1, false));

                result.add(new AchievementStage(counterGoldCrown++, "3", 90,
                        R.drawable.achievement_gold_crown_2, false));

                result.add(new AchievementStage(counterGoldCrown++, "5", 150,
                        R.drawable.achievement_gold_crown_3, false));

                result.add(new AchievementStage(counterGoldCrown++, "12", 365,
                        R.drawable.achievement_gold_crown_4, false));
                break;
            case 8:
                int counterLevelUp = 0;
                result.add(new AchievementStage(counterLevelUp++, String.valueOf(5), 5,
                        R.drawable.achievement_level_up_1, false));
                result.add(new AchievementStage(counterLevelUp++, String.valueOf(10), 10,
                        R.drawable.achievement_level_up_2, false));
                result.add(new AchievementStage(counterLevelUp++, String.valueOf(15), 15,
                        R.drawable.achievement_level_up_3, false));
                result.add(new AchievementStage(counterLevelUp++, String.valueOf(20), 20,
                        R.drawable.achievement_level_up_4, false));
                break;
        }
        return result;
    }

    /**
     * Discards whatever the lists held and rebuilds all achievements from the stored JSON, so ids
     * with no stored entry start at their default points.
     */
    private void loadAchievements() {
        // Called on Background thread
        Gson gson = new Gson();
        Type type = new MapTypeToken(this).getType();
        // A null parse result is replaced by an empty map, so every achievement falls back to its
        // defaults.
        Map<Integer, Integer> achievementPoints = gson.fromJson(SettingsModel.getInstance().getAchievementsPoints(), type);
        if (achievementPoints == null) {
            achievementPoints = new HashMap<>();
        }
        // Copies the values into a SparseIntArray, skipping nulls, so get(id) returns 0 rather
        // than null for ids that are absent.
        SparseIntArray points = new SparseIntArray(9);
        for (Integer key : achievementPoints.keySet()) {
            Integer val = achievementPoints.get(key);
            if (val != null) {
                points.put(key, val);
            }
        }

        achievements.clear();
        achievementsById.clear();

        achievements.add(new Achievement(0, R.string.achievement_pack_complete_title,
                R.string.achievement_pack_complete_task, points.get(0), createStages(0)));
        achievements.add(new Achievement(1, R.string.achievement_level_eater_title,
                R.string.achievement_level_eater_task, points.get(1), createStages(1)));
        achievements.add(new Achievement(2, R.string.achievement_play_is_not_difficult,
                R.string.achievement_play_is_not_difficult_task, points.get(2), createStages(2)));
        achievements.add(new Achievement(3, R.string.achievement_gamer,
                R.string.achievement_gamer_task, points.get(3), createStages(3)));
        achievements.add(new Achievement(4, R.string.achievement_non_stoppable,
                R.string.achievement_non_stoppable_task, points.get(4), createStages(4)));
        achievements.add(new Achievement(5, R.string.achievement_unlocker,
                R.string.achievement_unlocker_task, points.get(5), createStages(5)));
        achievements.add(new Achievement(6, R.string.achievement_gold_mine,
                R.string.achievement_gold_mine_task, points.get(6), createStages(6)));
        achievements.add(new Achievement(7, R.string.achievement_gold_crown,
                R.string.achievement_gold_crown_task, points.get(7), createStages(7)));
        // Unlike the others, level-up defaults to 1 point when nothing is stored.
        achievements.add(new Achievement(8, R.string.achievement_level_up,
                R.string.achievement_level_up_task, points.get(8, 1), createStages(8)));

        // The second map holds achievement id to highest stage id taken, in the form saveProgress
        // writes it.
        Map<Integer, Integer> stages = gson.fromJson(SettingsModel.getInstance().getAchievementsStagesTaken(), type);
        if (stages == null) {
            stages = new HashMap<>();
        }

        for (Achievement achievement : achievements) {
            achievementsById.put(achievement.getId(), achievement);
            for (AchievementStage stage : achievement.getStages()) {
                // Marks every stage whose id is at or below the stored level as taken, e.g. a
                // stored 2 marks stages 0, 1 and 2 and leaves 3 open. An achievement with no entry
                // keeps all its stages untaken.
                Integer level = stages.get(achievement.getId());
                if (level != null) {
                    if (level >= stage.getId()) {
                        stage.setTaken(true);
                    }
                }
            }
            achievement.updateCurrentStage();
        }

        // Runs once per load, after achievementsById is filled, because it looks up achievement 4
        // and achievement 7 by id.
        updateDailyStreak();
    }


    /**
     * Loads on the worker thread first, so the main-thread copy made in deliverAll sees built
     * achievements.
     */
    private void postAll(AchievementListener listener) {
        // Called on Background thread
        ensureLoaded();
        mainHandler.post(() -> deliverAll(listener));
    }

    /**
     * Copies the whole list into a new list for the listener on the main thread.
     */
    private void deliverAll(AchievementListener listener) {
        // Called on Main thread
        listener.onResult(new ArrayList<>(achievements));
    }

    /**
     * Adds gold to the running total, then queues a save that runs after this task on the same
     * executor.
     */
    private void addGoldMined(int gold) {
        // Called on Background thread
        ensureLoaded();
        Achievement goldMine = achievementsById.get(6, null);
        if (goldMine != null) {
            goldMine.setPoints(goldMine.getPoints() + gold);
            goldMine.updateCurrentStage();
        }
        saveAchievementsAsync();
    }

    /**
     * Points equal the number of distinct game ids ever started, kept in settings as a JSON set,
     * so recording the same id twice leaves the count unchanged.
     */
    private void recordGamerSession(int id) {
        // Called on Background thread
        ensureLoaded();
        Achievement gamer = achievementsById.get(3, null);
        if (gamer == null) {
            return;
        }

        String startedGames = SettingsModel.getInstance().getStartedGames();
        Gson gson = new Gson();
        Type type = new SetTypeToken(this).getType();
        Set<Integer> startedIds = gson.fromJson(startedGames, type);
        if (startedIds == null) {
            startedIds = new HashSet<>();
        }

        startedIds.add(id);
        gamer.setPoints(startedIds.size());
        gamer.updateCurrentStage();

        String json = gson.toJson(startedIds, type);
        SettingsModel.getInstance().setStartedGames(json);
    }

    /**
     * Adds one point per call, then queues a save of the new total.
     */
    private void incrementUnlocker() {
        // Called on Background thread
        ensureLoaded();
        Achievement unlocker = achievementsById.get(5, null);
        if (unlocker != null) {
            unlocker.setPoints(unlocker.getPoints() + 1);
            unlocker.updateCurrentStage();
        }
        saveAchievementsAsync();
    }

    private void onLevelUp() {
        // Called on Background thread
        ensureLoaded();
        Achievement levelUp = achievementsById.get(8, null);
        if (levelUp != null) {
            levelUp.setPoints(levelUp.getPoints() + 1);
            levelUp.updateCurrentStage();
        }
        saveAchievementsAsync();
    }

    /**
     * Adds one point per started level, and the stage is refreshed on the next ensureLoaded.
     */
    private void onLevelStarted() {
        // Called on Background thread
        ensureLoaded();
        Achievement notDifficult = achievementsById.get(2, null);
        if (notDifficult != null) {
            notDifficult.setPoints(notDifficult.getPoints() + 1);
        }
    }

    private void onLevelCompleted() {
        // Called on Background thread
        ensureLoaded();
        Achievement levelEater = achievementsById.get(1, null);
        if (levelEater != null) {
            levelEater.setPoints(levelEater.getPoints() + 1);
        }
    }

    /**
     * packId is zero-based, so points become packId + 1, and they only ever rise: at 5 points,
     * finishing pack 2 keeps 5, while finishing pack 6 gives 7.
     */
    private void onPackCompleted(int packId) {
        // Called on Background thread
        ensureLoaded();
        Achievement packComplete = achievementsById.get(0, null);
        int pointsToAdd = packId + 1;
        if (packComplete != null && packComplete.getPoints() < pointsToAdd) {
            packComplete.setPoints(pointsToAdd);
        }
    }

    /**
     * Records today in the stored set of launch days and derives two values from it: the run of
     * consecutive launch days ending today, and, for pro users, the total number of launch days.
     */
    private void updateDailyStreak() {
        // Called on Background thread
        Achievement nonStopAchievement = achievementsById.get(4, null);
        if (nonStopAchievement == null) {
            return;
        }
        String appLaunchDays = SettingsModel.getInstance().getAppLaunchDays();
        Gson gson = new Gson();
        Type type = new SetTypeToken(this).getType();
        Set<Integer> appLaunches = gson.fromJson(appLaunchDays, type);
        if (appLaunches == null) {
            appLaunches = new HashSet<>();
        }
        Calendar currentTime = Calendar.getInstance();
        // Day key is the number of local days since the epoch, so stepping back by one goes to the
        // prior day, across the end of a year too.
        int today = (int) ((currentTime.getTimeInMillis() + currentTime.get(Calendar.ZONE_OFFSET)
                + currentTime.get(Calendar.DST_OFFSET)) / (24 * 60 * 60 * 1000L));
        // Because this is a set, several launches on one day count once.
        appLaunches.add(today);
        String json = gson.toJson(appLaunches, type);
        SettingsModel.getInstance().setAppLaunchDays(json);
        int streak = 1;

        // Walks back one day at a time while that day is in the set. For days {100,101,102,104},
        // today 104 gives streak 1, and today 102 gives 3.
        while (appLaunches.contains(--today)) {
            streak++;
        }

        boolean isDone = false;
        int doneStageId = 0;

        // If the last stage is already taken, the loop leaves doneStageId at that last stage's
        // goal. Points are then pinned to it instead of to the streak, so a later broken streak
        // does not lower them.
        for (AchievementStage stage : nonStopAchievement.getStages()) {
            if (nonStopAchievement.getStages().get(nonStopAchievement.getStages().size() - 1).isTaken()) {
                doneStageId = stage.getGoal();
                isDone = true;
            }
        }

        if (isDone) {
            nonStopAchievement.setPoints(doneStageId);
        } else {
            nonStopAchievement.setPoints(streak);
        }

        nonStopAchievement.updateCurrentStage();

        // The launch-day count feeds the crown achievement only for pro users; otherwise its
        // points stay as loaded.
        if (UserProgressModel.getInstance().isPro()) {
            Achievement crownAchievement = achievementsById.get(7);
            if (crownAchievement != null) {
                crownAchievement.setPoints(appLaunches.size());
                crownAchievement.updateCurrentStage();
            }
        }

        // The save is queued rather than run inline, so it happens after this task finishes.
        saveAchievementsAsync();
    }



    /**
     * Asynchronous public api
     */

    public void onLevelStartedAsync() {
        // Each public method only enqueues and returns at once, and the work runs on the worker
        // thread in submission order.
        executor.execute(this::onLevelStarted);
    }

    public void onLevelCompletedAsync() {
        executor.execute(this::onLevelCompleted);
    }

    public void onLevelUpAsync() {
        executor.execute(this::onLevelUp);
    }

    public void onPackCompletedAsync(int pack) {
        executor.execute(() -> onPackCompleted(pack));
    }


    public void saveAchievementsAsync() {
        executor.execute(this::saveProgress);
    }

    /**
     * The listener is called later on the main thread with a copy of the list.
     */
    public void requestAvailable(AchievementListener listener) {
        executor.execute(() -> deliverAvailable(listener));
    }

    public void requestAll(AchievementListener listener) {
        executor.execute(() -> postAll(listener));
    }

    public void addGold(int gold) {
        executor.execute(() -> addGoldMined(gold));
    }

    public void recordSession(int id) {
        executor.execute(()-> recordGamerSession(id));
    }

    public void onUnlocker() {
        executor.execute(this::incrementUnlocker);
    }


    /**
     * Writes both maps in one setAchievements call. For each achievement, the stage map keeps the
     * last id in the unbroken run of taken stages starting at stage 0: taken 0, 1 and 3 stores 1,
     * and an untaken stage 0 stores no entry.
     */
    private void saveProgress() {
        // Called on Background thread
        ensureLoaded();
        Gson gson = new Gson();
        Type type = new MapTypeToken(this).getType();

        Map<Integer, Integer> achievementpoints = new HashMap<>();
        Map<Integer, Integer> stages = new HashMap<>();
        for (Achievement achievement : achievements) {
            achievementpoints.put(achievement.getId(), achievement.getPoints());
            for (AchievementStage stage : achievement.getStages()) {
                if (stage.isTaken()) {
                    stages.put(achievement.getId(), stage.getId());
                } else {
                    break;
                }
            }
        }
        SettingsModel.getInstance().setAchievements(gson.toJson(achievementpoints, type),
                gson.toJson(stages, type));
    }

    /**
     * Guards the worker-only methods by throwing when BitmapUtils.isMainThread reports the main
     * thread.
     */
    private void checkBackgroundThread() {
        if (BitmapUtils.isMainThread()) {
            throw new RuntimeException("Must NOT be called on the main application thread");
        }
    }
}
