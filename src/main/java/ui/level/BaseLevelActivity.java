/*
 * Runs one puzzle level on a board view that a subclass builds, and handles everything around the
 * board: the toolbar, the settings and shop panels, spending hints, banner and interstitial ads,
 * and the end-of-level dialogs. onCreate reads the game, pack and level from the launching intent.
 * It then waits for LevelRepository to load the level before it builds the board and the HUD. When
 * the board calls onLevelFinished, the result is saved in UserProgressModel and a queue of
 * Runnables shows the rate, win, unlock and finish dialogs one at a time. Each dialog's continue
 * button pops the next entry, and the queue ends with an optional interstitial and the jump to the
 * next level. EventBus delivers ad-closed and user-updated events only between onStart and onStop.
 */
package ui.level;

import app.blocks.board.RecyclingView;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Path;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;

import com.jalsario.puzzle.games.App;
import com.jalsario.puzzle.games.R;
import com.jalsario.puzzle.games.api.dto.WorkoutLevel;
import com.jalsario.puzzle.games.model.Game;
import com.jalsario.puzzle.games.model.Pack;
import com.jalsario.puzzle.games.model.UserLevel;
import com.jalsario.puzzle.games.progress.SettingsModel;
import com.jalsario.puzzle.games.progress.UserProgressModel;

import app.core.AchievementManager;
import app.core.AnalyticsLogger;
import app.core.AnalyticsLogger.AnalyticsEvent;
import app.core.BitmapUtils;
import app.core.ColorUtils;
import app.core.LevelLoadCallback;
import app.core.GameLauncher;
import app.core.LevelRepository;
import app.core.RemoteConfigHelper;
import app.core.RewardCalculator;
import app.core.SoundPlayer;

import app.ui.binding.DialogBaseBinding;
import app.ui.binding.DialogPackUnlockedBinding;
import app.ui.binding.DialogWinBinding;
import app.ui.binding.EndWorkoutDialogBinding;
import app.ui.binding.FailDialogBinding;
import app.ui.binding.GameBaseBinding;
import app.ui.binding.LayoutDialogGameUnlockedBinding;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import widget.ExpGainView;
import ui.dialog.PopupDialog;
import widget.RateUsPanel;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import ads2.InterstitialAdManager;
import ads2.RewardedAdManager;

import event.OpenPackEvent;
import event.UserUpdatedEvent;

import event.AdEvent;

import listener.GameListener;

import com.github.florent37.viewanimator.AnimationBuilder;
import com.github.florent37.viewanimator.ViewAnimator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Subclasses build the board in createGameView and answer the abstract questions about hints, ads,
 * colours and extra views. The board reports back through the GameListener methods, mainly
 * onLevelFinished, showMessage and the tutorial hand calls.
 */
public abstract class BaseLevelActivity<Board extends RecyclingView> extends BaseActivity<GameBaseBinding> implements GameListener {

    /**
     * Read once, when the class is initialised. It is the rate-us counter value at which
     * onLevelFinished first shows a rating prompt. Later prompts sit at fixed offsets after it.
     */
    private static final int adInterval = RemoteConfigHelper.getInstance().getRateUsInterval();

    protected int gameId;
    /**
     * packNumber is a zero-based index into the game's pack list, which is why the title and the
     * analytics item show packNumber + 1. levelNumber starts at 1 and equals the pack's level
     * count on its last level. Both are -1 when the intent lacks the extra.
     */
    protected int packNumber;
    protected int levelNumber;
    protected boolean isWorkout;
    /**
     * Stage within the current workout day, 1 by default. goToNextLevel asks the workout day for
     * stage + 1, and restarts reuse this stage.
     */
    private int workoutStage;
    /**
     * onLevelFinished compares progress with targetProgress. Reaching or passing the target counts
     * as a win, anything lower as a loss.
     */
    public float progress;
    protected float targetProgress;
    /**
     * When false, useHint only plays its click sound and returns, unless a workout hint was
     * already used, which still shows its toast.
     */
    public boolean hintsAllowed = true;
    protected ViewAnimator handAnimator;
    private Dialog resumeDialog;
    protected Dialog rateUsDialog;
    private Dialog winDialog;
    protected Dialog gameUnlockedDialog;
    private Dialog packUnlockedDialog;
    private Dialog lostDialog;
    private Dialog workoutDialog;
    /**
     * Set on a win and consumed by the next UserUpdatedEvent. That event shows the exp animation
     * once, then clears the value, so a later event does not replay it.
     */
    private Integer pendingExpGain;
    /**
     * The continuation waiting for an interstitial to close. onAdClosedEvent runs it and then
     * clears it.
     */
    private View.OnClickListener adCallback;
    private AppCompatTextView levelTitleView;
    protected ViewGroup bottomButtonsContainer;
    protected ViewGroup gameViewContainer;
    protected ViewGroup scoresAndRulesToolbarContainer;
    private ViewGroup bottomGameViewContainer;
    protected ImageView hintIconView;
    private View loadingContainer;
    protected ViewGroup tutorialHandContainer;
    protected ImageView tutorialHand;
    /**
     * Set once in onLevelFinished and never reset here. It blocks hints, the settings and shop
     * panels, and the restart confirmation, and it makes back press close the activity at once.
     */
    private boolean levelFinished;
    private ImageView undoButton;
    private ImageView restartButton;
    protected ViewGroup hintPanel;
    protected AppCompatTextView scoreView;
    protected AppCompatTextView bestScoreView;
    protected ViewGroup toolbarContainer;
    private ViewGroup userLevelViewContainer;
    protected Board board;
    protected FrameLayout dialogContainer;
    /**
     * FIFO of end-of-level steps. Each entry shows at most one dialog, and that dialog's continue
     * path calls runNextPending to run the next entry. queueGameUnlocked pushes onto the front,
     * and leaving through "open game" or "open pack" clears the queue.
     */
    private final LinkedList<Runnable> pendingActions = new LinkedList<>();
    private AppCompatTextView hintCountView;
    /**
     * A workout level allows a single hint. This flag turns later hint taps into a toast.
     */
    private boolean workoutHintUsed;
    /**
     * True while the quit confirmation is open. It blocks the panels, hints and repeated back
     * presses until "no" calls cancelQuit.
     */
    private boolean quitPending;


    /**
     * Returns the per-game tutorial-shown flag from settings. loadBanner treats false on the first
     * level of the first pack as a reason to skip the banner.
     */
    protected boolean isHintsEnabled() {
        return SettingsModel.getInstance().isTutorialShown(gameId);
    }

    /**
     * Writes the same per-game flag that isHintsEnabled reads.
     */
    public void setLevelFlag(boolean flag) {
        SettingsModel.getInstance().setTutorialShown(gameId, flag);
    }


    @Override
    public void showMessage(String message) {
        // Guards against calls that arrive before the view binding exists or after it is gone.
        if (binding == null) {
            return;
        }
        binding.tutorialText.setText(message);
        // The container is made visible before the slide so that the animation is seen. It moves
        // the text back to offset 0 and full opacity, which reverses the slide-out in
        // onHintHidden.
        binding.tutorialTextContainer.setVisibility(View.VISIBLE);
        ViewAnimator.animate(binding.tutorialTextSubContainer)
                .translationY(0.0F)
                .alpha(1.0F)
                .duration(200L)
                .start();
    }

    private void hideHintBanner() {
        if (binding == null) {
            return;
        }
        // Runs as the onStop step of onHintHidden's fade, so the container disappears only after
        // the slide-out ends.
        binding.tutorialTextContainer.setVisibility(View.GONE);
    }

    @Override
    public void animateTutorialHand(float fromX, float fromY, float toX, float toY) {
        if (tutorialHand == null) {
            return;
        }

        // Both ends of the path are shifted left by 20 dp and up by the hand image height. The
        // gesture keeps the requested direction and length while the image is drawn above and to
        // the left of the given points.
        Path path = new Path();
        float handOffsetX = getResources().getDimension(R.dimen.size_20_dp);
        float handOffsetY = getResources().getDimension(R.dimen.hand_height);

        path.moveTo(fromX - handOffsetX, fromY - handOffsetY);
        path.lineTo(toX - handOffsetX, toY - handOffsetY);

        tutorialHand.setVisibility(View.VISIBLE);
        // The previous animator is cancelled first, so repeated calls never stack two endless
        // loops on the same view.
        if (handAnimator != null) {
            handAnimator.cancel();
        }
        // Twelve alpha keyframes spread over 1200 ms give 11 steps of about 109 ms each. The hand
        // fades in during the first step, stays opaque, and fades out during the last step, then
        // the loop restarts at the start of the path.
        handAnimator = ViewAnimator.animate(tutorialHand)
                .duration(1200L)
                .repeatCount(ValueAnimator.INFINITE)
                .repeatMode(ValueAnimator.RESTART)
                .interpolator(new AccelerateDecelerateInterpolator())
                .path(path)
                .alpha(0.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 0.0F)
                .start();

    }

    @Override
    public void hideTutorialHand() {
        if (tutorialHand == null) {
            return;
        }
        // onHintHidden also slides out the tutorial text banner, so hiding the hand hides the hint
        // text too.
        onHintHidden();
        tutorialHand.setVisibility(View.GONE);

        if (handAnimator != null) {
            handAnimator.cancel();
            handAnimator = null;
        }
    }

    @Override
    public void onLevelFinished() {
        // The flag is set before any dialog appears, so the panel, hint and restart guards reject
        // input while the dialog chain runs.
        levelFinished = true;
        if (scoresAndRulesToolbarContainer != null) {
            scoresAndRulesToolbarContainer.removeAllViews();
        }
        ViewAnimator.animate(board)
                .fadeOut()
                .duration(150L)
                .start();

        // Win branch. Progress equal to the target counts as a win.
        if (progress >= targetProgress) {
            int expGain;
            // Workout earnings are computed from the stage, the score and the target. Regular
            // levels record completion by game, pack and level. Either call returns the experience
            // to show.
            if (isWorkout) {
                expGain = UserProgressModel.getInstance().completeWorkoutLevel(workoutStage, progress, targetProgress);
            } else {
                expGain = UserProgressModel.getInstance().finishLevel(gameId, packNumber, levelNumber);
            }

            pendingExpGain = expGain;

            boolean showAllLevelsFinishedMessage = false;
            boolean queuePackUnlocked = false;
            boolean queuePackFinishedFlag = false;

            // The counter is incremented and saved on every win before the check, so wins count
            // even when no prompt is due.
            int rateUsCounter = SettingsModel.getInstance().getRateUsCounter() + 1;
            SettingsModel.getInstance().setRateUsCounter(rateUsCounter);
            boolean showRatePrompt;
            // Example with adInterval 5: the in-app dialog path prompts at wins 5, 20 and 50, and
            // the other path at 5, 15, 30 and 45. Every other count skips the prompt.
            if (RemoteConfigHelper.getInstance().isOurRateUsDialog()) {
                showRatePrompt = rateUsCounter == adInterval || rateUsCounter == adInterval + 15 || rateUsCounter == (adInterval + 15 + 30);
            } else {
                showRatePrompt = rateUsCounter == adInterval || rateUsCounter == adInterval + 10 || rateUsCounter == adInterval + 10 + 15 || rateUsCounter == (adInterval + 10 + 15 + 15);
            }

            Pack newPackUnlocked = null;
            // Pack unlocking and pack completion apply only to regular levels. Workouts skip
            // straight to queueing the dialogs.
            if (!isWorkout) {
                List<Pack> packs = LevelRepository.getInstance().getPacks(gameId);
                if (packs != null) {
                    Pack currentPack = packs.get(packNumber);
                    if (packNumber + 1 < packs.size()) {
                        Pack unlockedPack = packs.get(packNumber + 1);
                        // The unlock threshold is a percentage of the current pack's level count,
                        // with integer division after the multiplication. For example, threshold
                        // 60 with 25 levels gives 1500 / 100 = 15, so the next pack unlocks
                        // exactly when level 15 is won. The last pack has no successor and never
                        // triggers this.
                        if (unlockedPack.getUnlockThreshold() * currentPack.getTotalLevels() / 100 == levelNumber) {
                            newPackUnlocked = unlockedPack;
                            UserProgressModel.getInstance().unlockPack(gameId, newPackUnlocked.getId());
                            queuePackUnlocked = true;
                        }
                    }

                    // Winning the pack's last level reports pack completion. If the pack is also
                    // the last one in the list, the all-levels message is queued instead of the
                    // pack-finished dialog.
                    if (currentPack.getTotalLevels() == levelNumber) {
                        AchievementManager.getInstance().onPackCompletedAsync(packNumber);
                        int index = packs.indexOf(currentPack);
                        if (index == packs.size() - 1) {
                            showAllLevelsFinishedMessage = true;
                            queuePackFinishedFlag = false;
                        } else {
                            queuePackFinishedFlag = true;
                        }
                    }
                }
            }

            // Queue order is: rating prompt (optional), win dialog, pack unlocked, pack finished
            // or all levels finished, and finally the interstitial plus the move to the next
            // level.
            if (showRatePrompt) {
                pendingActions.addLast(this::queueRatePrompt);
            }
            // Lambdas need effectively final copies of the values computed in the branches above.
            int finalExpGain = expGain;
            pendingActions.addLast(() -> queueWinDialog(finalExpGain));

            if (queuePackUnlocked) {
                Pack finalNewPackUnlocked = newPackUnlocked;
                pendingActions.addLast(() -> queuePackUnlocked(finalNewPackUnlocked));
            }

            if (queuePackFinishedFlag) {
                pendingActions.addLast(this::queuePackFinished);
            }
            if (showAllLevelsFinishedMessage) {
                pendingActions.addLast(this::queueAllLevelsFinished);
            }

            boolean finalShowAllLevelsFinishedMessage = showAllLevelsFinishedMessage;
            // The last step. When all levels are finished, goToNextLevel launches nothing and only
            // closes the activity, after the optional interstitial.
            pendingActions.addLast(() -> checkInterstitialThenNext(finalShowAllLevelsFinishedMessage));

            // Runs only the first entry. Every later entry waits for a tap on the dialog before
            // it.
            runNextPending();
        } else {
            // A loss records no progress and shows the fail dialog, whose buttons either leave or
            // relaunch the level.
            showLevelLost();
        }
    }

    /**
     * Used by the undo button. After the level ends it does nothing, otherwise it clears the
     * board's history.
     */
    protected void showHint() {
        if (levelFinished) {
            return;
        }
        board.clearHistory();
    }

    @Override
    public void onHintHidden() {
        if (binding == null) {
            return;
        }
        // Slides the banner down by hint_animation_offset while fading it, then hides its
        // container.
        int animationOffset = getResources().getDimensionPixelSize(R.dimen.hint_animation_offset);
        ViewAnimator.animate(binding.tutorialTextSubContainer)
                .translationY(animationOffset)
                .alpha(0.0F)
                .duration(200L)
                .onStop(this::hideHintBanner)
                .start();
    }

    /**
     * Blocked while the quit confirmation is open or after the level ends. If the shop is open,
     * hideSettingsPanel is called first, which animates the shop away before settings appear.
     */
    protected void showSettingsPanel() {
        if (quitPending) {
            return;
        }
        if (levelFinished) {
            return;
        }
        if (binding == null) {
            return;
        }
        if (binding.shopContainer.getVisibility() == View.VISIBLE) {
            hideSettingsPanel();
        }
        // The settings and shop buttons slide 64 dp right and the back button slides 64 dp left
        // while they fade. The title cross-fades with a scale to the "settings" title, all over
        // the same 200 ms.
        float dpWidth = BitmapUtils.dpToPxFloat(64.0F);
        binding.settingsContainer.setVisibility(View.VISIBLE);
        binding.toolbar.titleView2.setText(R.string.settings);
        binding.musicSwitch.setChecked(SoundPlayer.isMusicEnabled());
        binding.soundSwitch.setChecked(SoundPlayer.isSoundsEnabled());

        AnimationBuilder animationSet = ViewAnimator.animate(binding.settingsSubContainer)
                .translationY(0.0F)
                .alpha(1.0F)
                .duration(200L)
                .andAnimate(binding.toolbar.settingsBtn, binding.toolbar.shopBtn)
                .translationX(dpWidth)
                .alpha(0.0F)
                .duration(200L)
                .andAnimate(binding.toolbar.backBtn)
                .translationX(-dpWidth)
                .alpha(0.0F)
                .duration(200L)
                .andAnimate(binding.toolbar.titleView)
                .alpha(0.0F)
                .scale(1.0F, 0.5F)
                .duration(200L)
                .andAnimate(binding.toolbar.titleView2)
                .scale(0.5F, 1.0F)
                .alpha(1.0F)
                .duration(200L)
                .andAnimate(binding.settingsBackground)
                .alpha(1.0F)
                .duration(200L);

        // The hint panel is animated only when it is visible, so a hidden hint panel stays hidden.
        if (hintPanel.getVisibility() == View.VISIBLE) {
            animationSet.andAnimate(hintPanel)
                    .translationX(dpWidth)
                    .alpha(0.0F)
                    .duration(200L);
        }

        animationSet
                .start();
    }

    /**
     * Slides the shop sub-container up 100 dp while fading it, then sets the shop container GONE
     * through hideShopPanel. The close-shop button, back press and showSettingsPanel all call it.
     */
    protected void hideSettingsPanel() {
        if (binding == null) {
            return;
        }
        ViewAnimator.animate(binding.shopSubContainer)
                .translationY(-BitmapUtils.dpToPx(100))
                .alpha(0.0F)
                .duration(200L)
                .onStop(this::hideShopPanel)
                .start();
    }

    /**
     * Reverses showSettingsPanel. It fades and lowers the settings sub-container, brings the
     * toolbar buttons and the main title back, fades the backdrop, and hides the settings
     * container when the animation ends. The close-settings button, back press and showShopPanel
     * all call it.
     */
    protected void showHintPanel() {
        int animationOffset = getResources().getDimensionPixelSize(R.dimen.hint_animation_offset);

        // Forced visible so the fade-out renders even if this view was hidden.
        binding.settingsSubContainer.setVisibility(View.VISIBLE);

        AnimationBuilder animationBuilder = ViewAnimator.animate(binding.settingsSubContainer)
                .translationY(animationOffset)
                .alpha(0.0F)
                .duration(200L)
                .andAnimate(binding.toolbar.settingsBtn, binding.toolbar.shopBtn, binding.toolbar.backBtn)
                .translationX(0.0F)
                .alpha(1.0F)
                .duration(200L)
                .andAnimate(binding.toolbar.titleView2)
                .alpha(0.0F)
                .scale(1.0F, 0.5F)
                .duration(200L)
                .andAnimate(binding.toolbar.titleView)
                .scale(0.5F, 1.0F)
                .alpha(1.0F)
                .duration(200L)
                .andAnimate(binding.settingsBackground)
                .alpha(0.0F)
                .duration(200L)
                .onStop(this::hideSettingsContainer);

        if (hintPanel.getVisibility() == View.VISIBLE) {
            animationBuilder.andAnimate(hintPanel)
                    .translationX(0.0F)
                    .alpha(1.0F)
                    .duration(200L);
        }

        animationBuilder.start();
    }

    private void hideSettingsContainer() {
        binding.settingsContainer.setVisibility(View.GONE);
    }

    /**
     * The analytics event is logged before the binding check. An open settings panel is closed
     * first. If the shop is already showing, the method returns so the slide-in does not restart.
     */
    protected void showShopPanel() {
        if (quitPending) {
            return;
        }
        if (levelFinished) {
            return;
        }
        AnalyticsLogger.logEvent(AnalyticsEvent.GameShopClick);
        if (binding == null) {
            return;
        }

        if (binding.settingsContainer.getVisibility() == View.VISIBLE) {
            showHintPanel();
        }
        if (binding.shopContainer.getVisibility() == View.VISIBLE) {
            return;
        }
        binding.shopContainer.setVisibility(View.VISIBLE);
        ViewAnimator.animate(binding.shopSubContainer)
                .translationY(0.0F)
                .alpha(1.0F)
                .duration(200L)
                .start();
    }

    private void hideShopPanel() {
        binding.shopContainer.setVisibility(View.GONE);
    }

    /**
     * Offers at most one newly reachable game per win, and only when a request flag in settings is
     * set.
     */
    private void showNewGamePrompt() {
        int level = UserProgressModel.getInstance().getLevel();
        // The player's level starts at 1 while the list starts at 0, so level 1 maps to index 0.
        UserLevel userLevel = LevelRepository.getInstance().getUserLevels().get(level - 1);

        if (SettingsModel.getInstance().isUnlockGameRequested()) {
            for (Game game : LevelRepository.getInstance().getGames()) {
                // Games unlocked by time are skipped. The first game whose unlock level the player
                // has reached and that is still locked is queued, and the loop stops there. The
                // request flag is cleared whether or not a game matched.
                if (!game.isTimeUnlock() && game.getUnlockLevel() <= userLevel.getLevelNumber()) {
                    int id = game.getId();
                    if (!UserProgressModel.getInstance().isGameUnlocked(id)) {
                        queueGameUnlocked(game, this::onGameUnlockedContinue);
                        break;
                    }
                }
            }
            SettingsModel.getInstance().setUnlockGameRequested(false);
        }
    }

    /**
     * The local binding shadows the activity's binding. The dialog content is filled now but shown
     * later. addFirst places it ahead of the remaining queue, so it appears right after the
     * current dialog continues.
     */
    private void queueGameUnlocked(Game game, View.OnClickListener listener) {
        LayoutDialogGameUnlockedBinding binding = LayoutDialogGameUnlockedBinding.inflate(getLayoutInflater());

        binding.gameName.setText(App.getInstance().getString(R.string.game_name_pattern, getString(game.getName())));
        binding.contentContainer.setBackgroundTintList(ColorUtils.createFlatColorStateList(game.getColor()));
        binding.gamePreview.setImageResource(game.getGameThumbResSmall());

        pendingActions.addFirst(() -> showGameUnlockedDialog(game, listener, binding));
    }

    private void showGameUnlockedDialog(Game game, View.OnClickListener listener, LayoutDialogGameUnlockedBinding binding) {
        // The game is marked unlocked only when this dialog actually appears. Clearing the queue
        // first leaves the game locked.
        UserProgressModel.getInstance().unlockGame(game);
        View buttonView = View.inflate(this, R.layout.layout_button_open_game, null);
        PopupDialog popupDialog = new PopupDialog.DialogBuilder(this)
                .setButton1Color(PopupDialog.ButtonColor.GREEN)
                .setMainColor(PopupDialog.MainColor.PURPLE)
                .setButton1Click(true, v -> onOpenGameClick(game, v))
                .setCloseClick(v -> listener.onClick(null))
                .setCloseVisible(true)
                .setButton1View(buttonView)
                .setMainView(binding.getRoot())
                .build();

        // The this. qualifier is needed because the parameter named binding refers to the dialog
        // layout, not the activity's layout.
        this.binding.dialogContainer.removeAllViews();
        this.binding.dialogContainer.addView(popupDialog);
        popupDialog.show();

        // The gift box opens 600 ms after the dialog appears.
        binding.getRoot().postDelayed(() -> animateGiftBox(binding), 600);
    }

    private static void animateGiftBox(LayoutDialogGameUnlockedBinding binding) {
        // The lid resets its rotation while moving 80 dp left and 60 dp up. The light and the game
        // preview then fade in together. The sound starts with the lid movement, not after it.
        ViewAnimator.animate(binding.unlockTop)
                .rotation(0.0F)
                .translationX(-BitmapUtils.dpToPx(80))
                .translationY(-BitmapUtils.dpToPx(60))
                .duration(800L)
                .thenAnimate(binding.unlockLight).fadeIn().duration(300L)
                .andAnimate(binding.unlockGame).fadeIn().duration(300L)
                .andAnimate(binding.unlockGame)
                .translationY(0.0F)
                .start();

        SoundPlayer.play(SoundPlayer.Sound.GIFT_BOX);
    }

    private void onOpenGameClick(Game game, View view) {
        if (binding == null) {
            return;
        }
        // Clearing the queue drops the remaining dialogs and the next-level step. The optional
        // interstitial then leads to openGame.
        pendingActions.clear();
        binding.dialogContainer.removeAllViews();
        showInterstitialThen(v -> openGame(game, v));
    }

    private void openGame(Game game, View view) {
        // Asks for pack 0 of the chosen game through the event bus, then closes this level.
        EventBus.getDefault().post(new OpenPackEvent(game.getId(), 0));
        finish();
    }

    private void onGameUnlockedContinue(View view) {
        // Each continue handler below moves the queue forward by exactly one entry.
        runNextPending();
    }

    private void queuePackUnlocked(Pack newPack) {
        showNewPackUnlocked(newPack, this::onPackUnlockedContinue);
    }

    private void queuePackFinished() {
        showPackFinished(this::onPackFinishedContinue);
    }

    private void queueRatePrompt() {
        maybeShowRatePrompt(this::onContinueClick);
    }

    private void queueWinDialog(int exp) {
        showWinDialog(exp, this::onWinDialogNext);
    }

    private void queueAllLevelsFinished() {
        showAllLevelsFinished(this::onAllLevelsFinishedContinue);
    }

    /**
     * The entry is removed before it runs, so an entry pushed with addFirst while it runs, such as
     * the game-unlocked dialog, becomes the next one. An empty queue does nothing.
     */
    private void runNextPending() {
        if (!pendingActions.isEmpty()) {
            pendingActions.removeFirst().run();
        }
    }

    private void checkInterstitialThenNext(boolean allLevelsFinished) {
        showInterstitialThen(v -> goToNextLevel(allLevelsFinished, v));
    }

    private void goToNextLevel(boolean allLevelsFinished, View view) {
        if (isWorkout) {
            // For a workout, a null next stage means the day is done. The results dialog then
            // opens and the activity stays open until "home" is tapped, because the early return
            // skips finish.
            WorkoutLevel nextStage = UserProgressModel.getInstance().getWorkoutDay().getLevel(workoutStage + 1);
            if (nextStage == null) {
                showWorkoutResults();
                return;
            }
            GameLauncher.startWorkout(this, nextStage, workoutStage + 1);
        } else if (!allLevelsFinished) {
            // levelNumber is advanced in place. Example: in a 20-level pack, winning level 20
            // gives 21, which is more than 20, so the next pack's first level starts. When
            // allLevelsFinished is true, nothing launches and the activity just closes.
            levelNumber++;
            if (LevelRepository.getInstance().getLevelCount(gameId, packNumber) >= levelNumber) {
                GameLauncher.startGame(this, gameId, packNumber, levelNumber);
            } else {
                packNumber++;
                GameLauncher.startGame(this, gameId, packNumber, 1);
            }
        }
        // Called after the launch, so the new level replaces this activity rather than stacking on
        // it.
        finish();
    }

    private void onWinDialogNext(View view) {
        runNextPending();
    }

    private void onPackUnlockedContinue(View view) {
        runNextPending();
    }

    private void onPackFinishedContinue(View view) {
        runNextPending();
    }

    private void onAllLevelsFinishedContinue(View view) {
        runNextPending();
    }

    private void onContinueClick(View view) {
        runNextPending();
    }

    /**
     * Called once, after the board and the HUD have been built, when both loading conditions are
     * met.
     */
    protected abstract void onLevelReady();

    /**
     * True shows the undo button. When this and hasAdsUnlocked are both false, the whole controls
     * container is hidden.
     */
    protected abstract boolean hasHintsUnlocked();

    protected void updateHintCount() {
        int hints = UserProgressModel.getInstance().getHints();
        // With no hints left the label reads "Ad", and a tap loads a rewarded ad instead of
        // spending a hint.
        hintCountView.setText(hints > 0 ? String.valueOf(hints) : "Ad");
    }

    /**
     * @return true if a hint was applied; one hint is then charged.
     */
    protected abstract boolean canUseHint();

    @Override
    protected void onHintsChanged() {
        updateHintCount();
    }

    @Override
    protected GameBaseBinding createBinding() {
        return GameBaseBinding.inflate(getLayoutInflater());
    }

    /**
     * Drawable shown in hintIconView by updateHud.
     */
    protected abstract int getHintIconRes();

    /**
     * Optional view added above the board. It is called twice in setupLevelView, once for the null
     * check and once to add it, and null skips it.
     */
    protected abstract View getOverlayView();

    protected abstract View getExtraView();

    /**
     * A colour resource id, not a colour value. updateHud and updateLevelTitle resolve it through
     * the resources.
     */
    protected abstract int getBackgroundColor();

    /**
     * True shows the restart button.
     */
    protected abstract boolean hasAdsUnlocked();

    /**
     * Called once, in setupLevelView, after the level data has loaded.
     */
    protected abstract Board createGameView();

    @Subscribe
    public void onAdClosedEvent(AdEvent event) {
        // Only the ad-closed type runs the stored continuation. It is cleared right after, so a
        // second close event does nothing.
        if (event.getType() == AdEvent.Type.ADD_CLOSED) {
            if (adCallback != null) {
                adCallback.onClick(null);
            }
            adCallback = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Order matters: an open shop closes first, then open settings, then a finished level
        // closes outright, and only otherwise does the quit confirmation appear.
        if (quitPending) {
            return;
        }
        if (binding.shopContainer.getVisibility() == View.VISIBLE) {
            hideSettingsPanel();
            return;
        }
        if (binding.settingsContainer.getVisibility() == View.VISIBLE) {
            showHintPanel();
            return;
        }
        if (levelFinished) {
            finish();
            return;
        }
        // Set before the dialog is built. "No" clears it through cancelQuit, and "yes" closes the
        // activity.
        quitPending = true;
        View noView = View.inflate(this, R.layout.layout_button_no, null);
        View yesView = View.inflate(this, R.layout.layout_button_yes, null);
        PopupDialog popupDialog = new PopupDialog.DialogBuilder(this)
                .setButton1Color(PopupDialog.ButtonColor.GREEN)
                .setButton2Color(PopupDialog.ButtonColor.RED)
                .setMainColor(PopupDialog.MainColor.ORANGE)
                .setButton1Click(true, this::cancelQuit)
                .setButton2Click(true, this::quitLevel)
                .setButton2Visible(true)
                .setCloseVisible(false)
                .setButton2View(yesView)
                .setButton1View(noView)
                .setMainView(View.inflate(this, R.layout.layout_dialog_quit_level_text, null))
                .build();

        dialogContainer.removeAllViews();
        dialogContainer.addView(popupDialog);
        popupDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Top insets go to the views pinned to the top of the screen, bottom insets to the hint
        // progress area, and navigation insets to the bottom buttons.
        applyTopInsets(binding.toolbar.getRoot());
        applyTopInsets(binding.scoresAndRulesToolbarContainer);
        applyTopInsets(binding.settingsContainer);
        applyTopInsets(binding.shopContainer);
        applyTopInsets(binding.tutorialTextContainer);
        applyBottomInsets(binding.hintProgressContainer);
        applyNavigationInsets(binding.bottomButtonsContainer);

        // Missing extras leave -1 for game, pack and level, and 1 for the workout stage.
        this.gameId = getIntent().getIntExtra("game_id_extra", -1);
        this.packNumber = getIntent().getIntExtra("pack_number_extra", -1);
        this.levelNumber = getIntent().getIntExtra("level_number_extra", -1);

        this.isWorkout = getIntent().getBooleanExtra("is_workout", false);
        this.workoutStage = getIntent().getIntExtra("workout_stage", 1);

        ImageView hintButton = binding.toolbar.hintsBtn;
        hintCountView = binding.toolbar.hintCountText;
        ImageView backButton = binding.toolbar.backBtn;
        ImageView shopButton = binding.toolbar.shopBtn;
        levelTitleView = binding.toolbar.titleView;
        hintPanel = binding.toolbar.hintsRoot;
        scoreView = binding.toolbar.movesCount;
        hintIconView = binding.background;
        loadingContainer = binding.loadingContainer;
        tutorialHandContainer = binding.tutorialHandContainer;
        tutorialHand = binding.tutorialHand;
        undoButton = binding.undoBtn;
        restartButton = binding.restart;
        bottomButtonsContainer = binding.bottomButtonsContainer;
        gameViewContainer = binding.gameViewContainer;
        scoresAndRulesToolbarContainer = binding.scoresAndRulesToolbarContainer;
        bottomGameViewContainer = binding.bottomGameViewContainer;
        toolbarContainer = binding.toolbarContainer;
        userLevelViewContainer = binding.userLevelViewContainer;
        dialogContainer = binding.dialogContainer;
        updateHintCount();

        loadBannerIfNeeded();

        // The item is game_pack_level with a one-based pack, for example game 3, pack index 0,
        // level 7 gives "3_1_7".
        AnalyticsLogger.logEventWithItem(AnalyticsEvent.LevelStarted, gameId + "_" + (packNumber + 1) + "_" + levelNumber);

        bindClick(hintButton, this::onUseHintClick);
        bindClick(shopButton, this::onShopClick);
        bindClick(backButton, this::onBackClick);
        bindClick(binding.restart, this::onRestartClick);
        bindClick(binding.undoBtn, this::onUndoClick);
        bindClick(binding.toolbar.settingsBtn, this::onSettingsClick);
        bindClick(binding.closeSettingsButton, this::onCloseSettingsClick);
        bindClick(binding.closeShopButton, this::onCloseShopClick);
        // The no-op listeners make these overlays clickable, so taps on them are consumed and do
        // not reach the views underneath.
        bindClick(binding.settingsContainer, BaseLevelActivity::ignoreSettingsClick);
        bindClick(binding.shopContainer, BaseLevelActivity::ignoreShopClick);
        bindClick(binding.loadingContainer, BaseLevelActivity::ignoreDialogClick);

        binding.musicSwitch.setOnCheckedChangeListener(BaseLevelActivity::onMusicToggled);
        binding.soundSwitch.setOnCheckedChangeListener(BaseLevelActivity::onSoundToggled);

        AchievementManager.getInstance().recordSession(gameId);

        // The level view is built only when both flags allow it. The data must be complete, and
        // either the 1-second delay has passed or onAlreadyLoaded has fired, so the loading screen
        // stays visible for about a second unless the loader reports finished early.
        LevelRepository.getInstance().loadLevelInBackground(gameId, packNumber, new LevelLoadCallback() {
            boolean loadComplete = false;
            boolean loadFinished = false;

            // Called after the delay. If loading is not complete yet, it only records that the
            // delay passed, and onLoadFinished then builds the view.
            private void applyLoadedLevel() {
                if (loadComplete) {
                    if (binding != null) {
                        loadingContainer.setVisibility(View.GONE);
                        setupLevelView();
                        updateHud();
                        onLevelReady();
                    }
                } else {
                    loadFinished = true;
                }
            }

            @Override
            public void onLoadStart() {
                if (binding != null) {
                    loadingContainer.setVisibility(View.VISIBLE);
                    // Posted on the loading view, so the check runs on the main thread about one
                    // second after loading starts.
                    loadingContainer.postDelayed(this::applyLoadedLevel, 1000);
                }
            }

            @Override
            public void onAlreadyLoaded() {
                loadFinished = true;
            }

            @Override
            public void onLoadFinished() {
                loadComplete = true;
                if (binding != null && loadFinished) {
                    loadingContainer.setVisibility(View.GONE);
                    setupLevelView();
                    updateHud();
                    onLevelReady();
                }
            }
        });
    }

    /**
     * The board is created here rather than in onCreate because createGameView may rely on the
     * loaded level.
     */
    private void setupLevelView() {
        board = createGameView();
        gameViewContainer.addView(board);
        if (getOverlayView() != null) {
            scoresAndRulesToolbarContainer.addView(getOverlayView());
        }
        if (getExtraView() != null) {
            bottomGameViewContainer.addView(getExtraView());
        }
    }

    private void loadBannerIfNeeded() {
        UserProgressModel userProgress = UserProgressModel.getInstance();
        // Pro users and users who removed ads get no banner.
        if (!userProgress.isPro() && !userProgress.isAdsRemoved()) {
            loadBanner();
        }
    }

    private void loadBanner() {
        if (!RemoteConfigHelper.getInstance().isGameBannerEnabled()) {
            return;
        }
        // The first level of the first pack has no banner until the per-game tutorial flag is set.
        if (packNumber == 0 && levelNumber == 1 && !isHintsEnabled()) {
            return;
        }

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // The adaptive size API takes a width in dp. Example: 1080 px at density 2.75 gives 392
        // dp.
        int adWidth = (int) (widthPixels / density);
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
        int adHeight = (int) (adSize.getHeight() * density);
        // If the ad's height in pixels exceeds 15 % of the screen height, for example more than
        // 288 px on a 1920 px screen, the container falls back to 56 dp. The ad keeps its adaptive
        // size.
        float maxHeight = outMetrics.heightPixels * 0.15F; // 15% of screen height
        if (adSize.getHeight() * density > maxHeight) {
            adHeight = App.getInstance().getResources().getDimensionPixelSize(R.dimen.size_56_dp);
        }

        // The cast requires the banner container to sit inside a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) binding.bannerContainer.getLayoutParams();
        params.height = adHeight;
        binding.bannerContainer.setLayoutParams(params);

        final AdView adView = new AdView(this);
        adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();
                AnalyticsLogger.logEvent(AnalyticsLogger.AnalyticsEvent.GameBannerClicked);
            }
        });
        binding.bannerContainer.addView(adView);

        AdRequest adRequest = new AdRequest.Builder().build();
        // The size is set before loadAd, which the ads library requires for an AdView created in
        // code.
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Shows resumeDialog again if it exists and is not on screen.
        if (this.resumeDialog != null && !this.resumeDialog.isShowing()) {
            resumeDialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // The rewarded ad manager is released and every activity-held dialog is dismissed and
        // cleared before the base class tears down.
        RewardedAdManager.getInstance().release();

        if (handAnimator != null) {
            handAnimator.cancel();
            handAnimator = null;
        }
        if (resumeDialog != null) {
            resumeDialog.dismiss();
            resumeDialog = null;
        }

        if (winDialog != null) {
            winDialog.dismiss();
            winDialog = null;
        }

        if (rateUsDialog != null) {
            rateUsDialog.dismiss();
            rateUsDialog = null;
        }

        if (gameUnlockedDialog != null) {
            gameUnlockedDialog.dismiss();
            gameUnlockedDialog = null;
        }

        if (packUnlockedDialog != null) {
            packUnlockedDialog.dismiss();
            packUnlockedDialog = null;
        }

        if (lostDialog != null) {
            lostDialog.dismiss();
            lostDialog = null;
        }

        if (workoutDialog != null) {
            workoutDialog.dismiss();
            workoutDialog = null;
        }

        // Each AdView is destroyed before the container is emptied, so its resources are freed.
        if (binding.bannerContainer.getChildCount() > 0) {
            for (int i = 0; i < binding.bannerContainer.getChildCount(); i++) {
                View child = binding.bannerContainer.getChildAt(i);
                if (child instanceof AdView) {
                    ((AdView) child).destroy();
                }
            }
            binding.bannerContainer.removeAllViews();
        }

        AchievementManager.getInstance().saveAchievementsAsync();
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration lasts from onStart to onStop, so ad-closed and user-updated events reach
        // this activity only while it is started.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onStop();
    }

    @Subscribe
    public void onUserUpdatedEvent(UserUpdatedEvent event) {
        // A user update refreshes the hint counter and shows the exp gain saved by the last win,
        // once.
        updateHintCount();
        if (pendingExpGain != null) {
            showExpGain(pendingExpGain);
            pendingExpGain = null;
        }
    }

    private void updateHud() {
        // A background luminance above 0.5 counts as light and selects the light hand image and
        // the first text background colour. Anything darker gets the dark variants.
        if (androidx.core.graphics.ColorUtils.calculateLuminance(ResourcesCompat.getColor(getResources(), getBackgroundColor(), null)) > 0.5) {
            tutorialHand.setImageResource(R.drawable.light_tutorial_hand);
            binding.tutorialTextBg.setBackgroundColor(Color.parseColor("#DED1BD"));
        } else {
            tutorialHand.setImageResource(R.drawable.dark_tutorial_hand);
            binding.tutorialTextBg.setBackgroundColor(Color.parseColor("#CDCDCD"));
        }

        updateLevelTitle();

        hintIconView.setImageResource(getHintIconRes());
        undoButton.setVisibility(hasHintsUnlocked() ? View.VISIBLE : View.GONE);
        restartButton.setVisibility(hasAdsUnlocked() ? View.VISIBLE : View.GONE);


        // The product ids here match the ones passed to purchase by the four buy handlers, and
        // HINT_COUNTS index 0 to 3 lines up with them.
        binding.hints1PriceText.setText(getProductText("10hints"));
        binding.hints2PriceText.setText(getProductText("25hints"));
        binding.hints3PriceText.setText(getProductText("50hints"));
        binding.hints4PriceText.setText(getProductText("500hints"));

        binding.hints1CountText.setText(String.valueOf(HINT_COUNTS[0]));
        binding.hints2CountText.setText(String.valueOf(HINT_COUNTS[1]));
        binding.hints3CountText.setText(String.valueOf(HINT_COUNTS[2]));
        binding.hints4CountText.setText(String.valueOf(HINT_COUNTS[3]));

        bindClick(binding.hints1Btn, this::onBuy10Hints);
        bindClick(binding.hints2Btn, this::onBuy25Hints);
        bindClick(binding.hints3Btn, this::onBuy50Hints);
        bindClick(binding.hints4Btn, this::onBuy500Hints);

        if (!hasAdsUnlocked() && !hasHintsUnlocked()) {
            binding.controlsContainer.setVisibility(View.GONE);
        }
    }

    private void updateLevelTitle() {
        // The toolbar is tinted with the game colour. Workouts show an empty title, and regular
        // levels show pack-level, for example pack index 0, level 7 gives "1-7".
        binding.toolbarContainer.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(getBackgroundColor())));
        if (isWorkout) {
            levelTitleView.setText("");
        } else {
            levelTitleView.setText(String.format(Locale.getDefault(), "%d-%d", (packNumber + 1), levelNumber));
        }
    }

    private void onUndoClick(View view) {
        showHint();
    }

    private void useHint() {
        if (quitPending)  {
            return;
        }
        if (levelFinished) {
            return;
        }
        SoundPlayer.play(SoundPlayer.Sound.BLOCK_POP);
        // The workout limit is checked first, so a second workout hint shows the toast even when
        // hints remain.
        if (isWorkout && workoutHintUsed) {
            Toast.makeText(App.getInstance(), R.string.workout_hint_already_used, Toast.LENGTH_SHORT).show();
        } else if (hintsAllowed) {
            if (UserProgressModel.getInstance().getHints() > 0) {
                // A hint is charged only when the subclass applies one. The balance then drops by
                // 1, the reward and achievement trackers are notified, and the counter is
                // refreshed.
                if (canUseHint()) {
                    AnalyticsLogger.logEventWithItem(AnalyticsEvent.HintUsed, AnalyticsLogger.getScreenName(gameId));
                    UserProgressModel.getInstance().addHints(-1);
                    RewardCalculator.getInstance().onHintUsed();
                    AchievementManager.getInstance().onLevelStartedAsync();
                    updateHintCount();
                    if (isWorkout) {
                        workoutHintUsed = true;
                    }
                }
            } else {
                // With no hints, a rewarded ad is loaded behind the loading overlay. After a
                // successful load the overlay stays up until a show callback hides it.
                RewardedAdManager.getInstance().load(new RewardedAdManager.LoadCallback() {
                    @Override
                    public void onLoadFailed() {
                        loadingContainer.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoaded() {
                        loadingContainer.setVisibility(View.VISIBLE);
                        showRewardedAd();
                    }

                    @Override
                    public void onLoadStarted() {
                        loadingContainer.setVisibility(View.VISIBLE);
                    }
                });
            }
        }
    }

    private static void ignoreDialogClick(View v) {

    }

    private static void ignoreSettingsClick(View v) {

    }

    private static void ignoreShopClick(View v) {

    }

    private void onCloseSettingsClick(View view) {
        showHintPanel();
    }

    private void onCloseShopClick(View view) {
        hideSettingsPanel();
    }

    private void onSettingsClick(View view) {
        showSettingsPanel();
    }

    private void onShopClick(View view) {
        showShopPanel();
    }

    private static void onMusicToggled(CompoundButton compoundButton, boolean b) {
        SoundPlayer.setMusicEnabled(b);
    }

    private static void onSoundToggled(CompoundButton compoundButton, boolean b) {
        SoundPlayer.setSoundsEnabled(b);
    }

    private void onUseHintClick(View view) {
        useHint();
    }

    private void onRestartClick(View view) {
        showConfirmDialog();
    }

    /**
     * Only the "yes" button gets an action here, restarting the level. "No" relies on
     * PopupDialog's default behaviour.
     */
    private void showConfirmDialog() {
        if (levelFinished) {
            return;
        }
        View noView = View.inflate(this, R.layout.layout_button_no, null);
        View yesView = View.inflate(this, R.layout.layout_button_yes, null);
        PopupDialog popupDialog = new PopupDialog.DialogBuilder(this)
                .setButton1Color(PopupDialog.ButtonColor.GREEN)
                .setButton2Color(PopupDialog.ButtonColor.RED)
                .setMainColor(PopupDialog.MainColor.ORANGE)
                .setButton2Click(true, this::onRestartConfirmed)
                .setButton2Visible(true)
                .setCloseVisible(false)
                .setButton2View(yesView)
                .setButton1View(noView)
                .setMainView(View.inflate(this, R.layout.layout_dialog_confirm_text, null))
                .build();

        dialogContainer.removeAllViews();
        dialogContainer.addView(popupDialog);
        popupDialog.show();
    }

    private void onRestartConfirmed(View view) {
        restartLevel();
    }

    /**
     * Workouts relaunch the current stage through GameLauncher. Regular levels restart this
     * activity's own intent. The activity finishes in both cases, even when the stage lookup
     * returns null.
     */
    protected void restartLevel() {
        if (isWorkout) {
            WorkoutLevel level = UserProgressModel.getInstance().getWorkoutDay().getLevel(workoutStage);
            if (level != null) {
                GameLauncher.startWorkout(this, level, workoutStage);
            }
        } else {
            startActivity(getIntent());
        }
        finish();
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    private void cancelQuit(View view) {
        quitPending = false;
    }

    private void quitLevel(View view) {
        finish();
    }

    private void showRewardedAd() {
        RewardedAdManager.getInstance().show(this, new RewardedAdManager.ShowCallback() {
            @Override
            public void onShowFailed() {
                loadingContainer.setVisibility(View.GONE);
            }

            @Override
            public void onDismissed() {
                loadingContainer.setVisibility(View.GONE);
            }

            @Override
            public void onShowStarted() {
                loadingContainer.setVisibility(View.GONE);
            }

            @Override
            public void onRewarded() {
                UserProgressModel.getInstance().addHints(1);
                updateHintCount();
            }
        });
    }

    private void showInterstitialThen(View.OnClickListener callback) {
        UserProgressModel userProgressModel = UserProgressModel.getInstance();
        // The callback runs at once when interstitials are disabled, the user has pro or no ads,
        // or the interval is 0.
        if (!RemoteConfigHelper.getInstance().isInterstitialEnabled()) {
            callback.onClick(null);
            return;
        }

        if (userProgressModel.isPro() || userProgressModel.isAdsRemoved()) {
            callback.onClick(null);
            return;
        }

        if (RemoteConfigHelper.getInstance().getInterstitialInterval() == 0) {
            callback.onClick(null);
            return;
        }

        // A countdown is stored in settings and drops by 1 on each call. Example: stored 3 stores
        // 2 with no ad. Stored 1 gives 0 and an ad is tried if the device is online and an
        // interstitial is loaded.
        int countBeforeAds = SettingsModel.getInstance().getCountBeforeAds() - 1;
        if (countBeforeAds > 0 || !App.getInstance().isOnline()) {
            callback.onClick(null);
        } else {
            boolean result = false;
            // A shown ad resets the countdown to the interval and parks the callback until the
            // ad-closed event. Without a loaded ad the callback runs now and the count stays at or
            // below 0, so the next call tries again.
            if (InterstitialAdManager.getInstance().isLoaded()) {
                countBeforeAds = RemoteConfigHelper.getInstance().getInterstitialInterval();
                result = true;
                this.adCallback = callback;
                InterstitialAdManager.getInstance().show(this);
            }
            if (!result) {
                AnalyticsLogger.logEvent(AnalyticsEvent.NoInterstitialAdsAvailable);
                callback.onClick(null);
            }
        }
        SettingsModel.getInstance().setCountBeforeAds(countBeforeAds);
    }

    /**
     * Shown when the last workout stage is won. The only button closes the activity.
     */
    private void showWorkoutResults() {
        EndWorkoutDialogBinding binding = EndWorkoutDialogBinding.inflate(getLayoutInflater());

        // The score shown is the point total of the whole workout day.
        int score = UserProgressModel.getInstance().getWorkoutDay().getPoints();
        binding.workoutScore.setText(App.getInstance().getString(R.string.workout_score, score));

        View nextView = View.inflate(this, R.layout.layout_button_home, null);
        PopupDialog popupDialog = new PopupDialog.DialogBuilder(this)
                .setButton1Color(PopupDialog.ButtonColor.ORANGE)
                .setMainColor(PopupDialog.MainColor.PURPLE)
                .setCloseVisible(false)
                .setButton1View(nextView)
                .setButton1Click(true, this::onWinHomeClick)
                .setMainView(binding.getRoot())
                .setAnimator(new PopupDialog.DialogAnimator() {
                    @Override
                    public void prepare(PopupDialog dialog, DialogBaseBinding binding) {
                        binding.button1.setAlpha(0);
                        binding.mainContainerOuter.setAlpha(0);
                    }

                    @Override
                    public AnimationBuilder createAnimation(PopupDialog dialog, DialogBaseBinding binding) {
                        return ViewAnimator.animate(dialog)
                                .fadeIn()
                                .duration(150L)
                                .thenAnimate(binding.mainContainerOuter)
                                .fadeIn()
                                .duration(100L)
                                .thenAnimate(binding.button1)
                                .fadeIn()
                                .duration(100L);
                    }
                })
                .build();

        dialogContainer.removeAllViews();
        dialogContainer.addView(popupDialog);
        SoundPlayer.play(SoundPlayer.Sound.WIN);
        popupDialog.show();
    }

    private void onWinHomeClick(View view) {
        finish();
    }

    private void showWinDialog(int exp, View.OnClickListener listener) {
        DialogWinBinding binding = DialogWinBinding.inflate(getLayoutInflater());
        // The earned experience is shown with a plus sign, for example 40 gives "+40".
        binding.coinsReward.setText(String.format(Locale.getDefault(), "+%d", exp));

        String[] phrases = getResources().getStringArray(R.array.win_phrases);
        // The phrase cycles with the level number. Example: 3 phrases and level 7 give index 7 % 3
        // = 1.
        binding.winText.setText(phrases[levelNumber % phrases.length]);

        View nextView = View.inflate(this, R.layout.layout_button_next, null);
        PopupDialog popupDialog = new PopupDialog.DialogBuilder(this)
                .setButton1Color(PopupDialog.ButtonColor.GREEN)
                .setMainColor(PopupDialog.MainColor.PURPLE)
                .setCloseVisible(false)
                .setButton1View(nextView)
                .setButton1Click(true, v -> handleNextClick(listener, v))
                .setMainView(binding.getRoot())
                .setAnimator(new PopupDialog.DialogAnimator() {
                    @Override
                    public void prepare(PopupDialog dialog, DialogBaseBinding binding) {
                        // Everything starts transparent. createAnimation then fades in the dialog,
                        // the content, the second button and the first button, one after another.
                        binding.button1.setAlpha(0);
                        binding.button2.setAlpha(0);
                        binding.mainContainerOuter.setAlpha(0);
                        dialog.setAlpha(0);
                    }

                    @Override
                    public AnimationBuilder createAnimation(PopupDialog dialog, DialogBaseBinding binding) {
                        return ViewAnimator.animate(dialog)
                                .fadeIn()
                                .duration(150L)
                                .thenAnimate(binding.mainContainerOuter)
                                .fadeIn()
                                .duration(100L)
                                .thenAnimate(binding.button2)
                                .fadeIn()
                                .duration(100L)
                                .thenAnimate(binding.button1)
                                .fadeIn()
                                .duration(100L);
                    }
                })
                .build();

        dialogContainer.removeAllViews();
        dialogContainer.addView(popupDialog);
        SoundPlayer.play(SoundPlayer.Sound.WIN);
        popupDialog.show();
    }

    private void handleNextClick(View.OnClickListener listener, View v) {
        // The new-game check runs before the listener, so a game-unlocked dialog pushed to the
        // front is what runNextPending shows next.
        showNewGamePrompt();
        listener.onClick(null);
    }

    private void showLevelLost() {
        FailDialogBinding binding = FailDialogBinding.inflate(getLayoutInflater());
        // The fail dialog shows the sad avatar of the player's current level, which starts at 1
        // and is looked up at index level - 1.
        UserLevel userLevel = LevelRepository.getInstance().getUserLevels().get(UserProgressModel.getInstance().getLevel() - 1);
        binding.avatar.setImageResource(userLevel.getSadAvatar());

        View homeView = View.inflate(this, R.layout.layout_button_home, null);
        View restartView = View.inflate(this, R.layout.layout_button_restart, null);

        PopupDialog popupDialog = new PopupDialog.DialogBuilder(this)
                .setButton1Color(PopupDialog.ButtonColor.ORANGE)
                .setButton2Color(PopupDialog.ButtonColor.GREEN)
                .setCloseVisible(false)
                .setButton2Visible(true)
                .setButton1View(homeView)
                .setButton2View(restartView)
                .setButton1Click(true, this::onLostHomeClick)
                .setButton2Click(true, this::onLostRestartClick)
                .setMainView(binding.getRoot())
                .setAnimator(new PopupDialog.DialogAnimator() {
                    @Override
                    public void prepare(PopupDialog dialog, DialogBaseBinding binding) {
                        binding.button1.setAlpha(0);
                        binding.button2.setAlpha(0);
                        binding.mainContainerOuter.setAlpha(0);
                        dialog.setAlpha(0);
                    }

                    @Override
                    public AnimationBuilder createAnimation(PopupDialog dialog, DialogBaseBinding binding) {
                        return ViewAnimator.animate(dialog)
                                .fadeIn()
                                .duration(150L)
                                .thenAnimate(binding.mainContainerOuter)
                                .fadeIn()
                                .duration(100L)
                                .thenAnimate(binding.button2)
                                .fadeIn()
                                .duration(100L)
                                .thenAnimate(binding.button1)
                                .fadeIn()
                                .duration(100L);
                    }
                })
                .setMainColor(PopupDialog.MainColor.NONE)
                .build();

        dialogContainer.removeAllViews();
        dialogContainer.addView(popupDialog);

        popupDialog.show();
    }

    private void onLostHomeClick(View view) {
        finish();
    }

    /**
     * Unlike restartLevel, a regular level restarts through GameLauncher with the stored game,
     * pack and level, not through the original intent.
     */
    private void onLostRestartClick(View view) {
        if (isWorkout) {
            WorkoutLevel level = UserProgressModel.getInstance().getWorkoutDay().getLevel(workoutStage);
            if (level != null) {
                GameLauncher.startWorkout(this, level, workoutStage);
            }
        } else {
            GameLauncher.startGame(this, gameId, packNumber, levelNumber);
        }
        finish();
    }

    private void requestGoogleReview(View.OnClickListener continueListener) {
        AnalyticsLogger.logEvent(AnalyticsEvent.GoogleRateUsTryToShow);
        // The review request is asynchronous. The queue continues only from the completion
        // listeners, whether the request succeeds or fails.
        ReviewManager manager = ReviewManagerFactory.create(this);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> launchReview(manager, continueListener, task));
    }

    private void launchReview(ReviewManager manager, View.OnClickListener continueListener, Task<ReviewInfo> task) {
        if (task.isSuccessful()) {
            long beforeTime = System.currentTimeMillis();
            Task<Void> flow = manager.launchReviewFlow(this, task.getResult());
            flow.addOnCompleteListener(t -> handleReviewResult(beforeTime, continueListener, t));
        } else {
            AnalyticsLogger.logEvent(AnalyticsEvent.GoogleRateUsFailedToShow);
            continueListener.onClick(null);
        }
    }

    private static void handleReviewResult(long beforeTime, View.OnClickListener continueListener, Task<Void> t) {
        long afterTime = System.currentTimeMillis();
        // The review flow completes whether or not a dialog appeared, so completion under 3000 ms
        // is logged as not shown.
        AnalyticsLogger.logEvent(afterTime - beforeTime < 3000 ? AnalyticsEvent.GoogleRateUsNotShown : AnalyticsEvent.GoogleRateUsShown);
        continueListener.onClick(null);
    }

    private void maybeShowRatePrompt(View.OnClickListener continueListener) {
        // On the in-app dialog path, the first prompt shows the in-app panel once and clears its
        // flag. Every later prompt goes to the Play review flow.
        if (RemoteConfigHelper.getInstance().isOurRateUsDialog()) {
            if (SettingsModel.getInstance().isShowRateUs()) {
                SettingsModel.getInstance().setShowRateUs(false);

                RateUsPanel rateUsPanel = new RateUsPanel(this);
                rateUsPanel.setClickListener(new RateUsPanel.Listener() {
                    @Override
                    public void onRateClick() {
                        openGooglePlay();
                        continueListener.onClick(null);
                    }

                    @Override
                    public void onDismiss() {
                        continueListener.onClick(null);
                    }
                });

                dialogContainer.removeAllViews();
                dialogContainer.addView(rateUsPanel);
                rateUsPanel.show();
            } else {
                requestGoogleReview(continueListener);
            }
        } else {
            showRatePrompt(continueListener);
        }
    }

    private void showRatePrompt(View.OnClickListener continueListener) {
        // Example: with the Google flag off, the in-app panel shows and the flag turns on, so the
        // next prompt uses the Play review flow. Tapping "rate" sets last-time, and the next
        // prompt clears both flags but still shows, making it the final one.
        if (SettingsModel.getInstance().isShowRateUs()) {
            if (SettingsModel.getInstance().isShowRateUsLastTime()) {
                SettingsModel.getInstance().setShowRateUs(false);
                SettingsModel.getInstance().setShowRateUsLastTime(false);
            }
            if (SettingsModel.getInstance().isShowGoogleRateUsDialog()) {
                AnalyticsLogger.logEvent(AnalyticsEvent.GoogleRateUsTryToShow);
                ReviewManager manager = ReviewManagerFactory.create(this);
                Task<ReviewInfo> request = manager.requestReviewFlow();
                request.addOnCompleteListener(task -> launchRateUs(manager, continueListener, task));

            } else {
                SettingsModel.getInstance().setShowGoogleRateUsDialog(true);

                RateUsPanel rateUsPanel = new RateUsPanel(this);
                rateUsPanel.setClickListener(new RateUsPanel.Listener() {
                    @Override
                    public void onRateClick() {
                        SettingsModel.getInstance().setShowRateUsLastTime(true);
                        openGooglePlay();
                        continueListener.onClick(null);
                    }

                    @Override
                    public void onDismiss() {
                        continueListener.onClick(null);
                    }
                });

                dialogContainer.removeAllViews();
                dialogContainer.addView(rateUsPanel);
                rateUsPanel.show();
            }
        } else {
            // With prompts turned off, the queue continues at once.
            continueListener.onClick(null);
        }
    }

    private void launchRateUs(ReviewManager manager, View.OnClickListener continueListener, Task<ReviewInfo> task) {
        if (task.isSuccessful()) {
            long beforeTime = System.currentTimeMillis();
            Task<Void> flow = manager.launchReviewFlow(this, task.getResult());
            flow.addOnCompleteListener(t -> handleRateUsResult(beforeTime, continueListener, t));
        } else {
            AnalyticsLogger.logEvent(AnalyticsEvent.GoogleRateUsFailedToShow);
            continueListener.onClick(null);
        }
    }

    private static void handleRateUsResult(long beforeTime, View.OnClickListener continueListener, Task<Void> t) {
        AnalyticsLogger.AnalyticsEvent event;
        long afterTime = System.currentTimeMillis();
        // A quick completion also turns off the Google flag, so the next prompt falls back to the
        // in-app panel.
        if (afterTime - beforeTime < 3000) {
            SettingsModel.getInstance().setShowGoogleRateUsDialog(false);
            event = AnalyticsLogger.AnalyticsEvent.GoogleRateUsNotShown;
        } else {
            event = AnalyticsLogger.AnalyticsEvent.GoogleRateUsShown;
        }
        AnalyticsLogger.logEvent(event);
        continueListener.onClick(null);
    }

    private void openGooglePlay() {
        AnalyticsLogger.logEvent(AnalyticsEvent.GoToGooglePlay);
        try {
            // Tries the store app's market scheme first and falls back to the web page. If neither
            // resolves, a toast appears instead.
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse("market://details?id=com.jalsario.puzzle.games"));
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        } catch (ActivityNotFoundException e1) {
            try {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.jalsario.puzzle.games"));
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
            } catch (ActivityNotFoundException e2) {
                Toast.makeText(App.getInstance(), R.string.web_browser_not_found, Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * "Play next" continues the queue. "Open pack" drops the queue and opens the new pack after
     * the optional interstitial.
     */
    private void showNewPackUnlocked(Pack pack, View.OnClickListener listener) {
        DialogPackUnlockedBinding binding = DialogPackUnlockedBinding.inflate(getLayoutInflater());
        binding.packUnlockedText.setText(getString(R.string.new_pack_unlocked, getString(pack.getName())));

        View nextView = View.inflate(this, R.layout.layout_button_play_next, null);
        View openView = View.inflate(this, R.layout.layout_button_open_pack, null);
        PopupDialog popupDialog = new PopupDialog.DialogBuilder(this)
                .setButton1Color(PopupDialog.ButtonColor.LIGHT_BLUE)
                .setButton2Color(PopupDialog.ButtonColor.GREEN)
                .setButton2Visible(true)
                .setMainColor(PopupDialog.MainColor.PURPLE)
                .setButton1View(nextView)
                .setButton2View(openView)
                .setMainView(binding.getRoot())
                .setButton1Click(true, listener)
                .setButton2Click(true, v -> onPlayNextPackClick(pack, v))
                .build();

        dialogContainer.removeAllViews();
        dialogContainer.addView(popupDialog);
        popupDialog.show();
    }

    /**
     * The main button continues the queue. The close button leaves the level through
     * onOpenPackClick.
     */
    private void showPackFinished(View.OnClickListener listener) {
        View nextView = View.inflate(this, R.layout.layout_button_open_pack, null);
        PopupDialog popupDialog = new PopupDialog.DialogBuilder(this)
                .setButton1Color(PopupDialog.ButtonColor.GREEN)
                .setMainColor(PopupDialog.MainColor.PURPLE)
                .setCloseVisible(true)
                .setCloseClick(this::onOpenPackClick)
                .setButton1View(nextView)
                .setMainView(View.inflate(this, R.layout.layout_dialog_pack_levels_finished, null))
                .setButton1Click(true, listener)
                .build();

        dialogContainer.removeAllViews();
        dialogContainer.addView(popupDialog);
        popupDialog.show();
    }

    private void showAllLevelsFinished(View.OnClickListener listener) {
        View nextView = View.inflate(this, R.layout.layout_button_ok, null);
        PopupDialog popupDialog = new PopupDialog.DialogBuilder(this)
                .setButton1Color(PopupDialog.ButtonColor.GREEN)
                .setMainColor(PopupDialog.MainColor.PURPLE)
                .setButton1View(nextView)
                .setMainView(View.inflate(this, R.layout.layout_dialog_all_levels_finished, null))
                .setButton1Click(true, listener)
                .build();

        dialogContainer.removeAllViews();
        dialogContainer.addView(popupDialog);
        popupDialog.show();
    }

    private void onPlayNextPackClick(Pack pack, View v) {
        // Clearing the queue skips the remaining dialogs and the next-level step before the
        // optional interstitial.
        pendingActions.clear();
        showInterstitialThen(view -> openPack(pack, view));
    }

    private void openPack(Pack pack, View view) {
        // Posts the event for the unlocked pack of this game, then closes the level.
        EventBus.getDefault().post(new OpenPackEvent(gameId, pack.getId()));
        finish();
    }

    private void onOpenPackClick(View v) {
        // The dialog is removed and the queue cleared, then the activity closes after the optional
        // interstitial.
        pendingActions.clear();
        binding.dialogContainer.removeAllViews();
        showInterstitialThen(this::finishAfterAd);
    }

    private void finishAfterAd(View v) {
        finish();
    }

    private void showExpGain(int expGain) {
        ExpGainView expGainView = new ExpGainView(this);
        expGainView.setEarnedExp(expGain);
        // Replaces any earlier animation in the container and starts the new one collapsed.
        userLevelViewContainer.removeAllViews();
        userLevelViewContainer.addView(expGainView);
        expGainView.setExpanded(false);
        expGainView.playAnimation();
    }

    private void onBuy10Hints(View v) {
        // The product id strings must match the ones updateHud uses for the price labels.
        purchase("10hints");
    }

    private void onBuy25Hints(View v) {
        purchase("25hints");
    }

    private void onBuy50Hints(View v) {
        purchase("50hints");
    }

    private void onBuy500Hints(View v) {
        purchase("500hints");
    }
}
