/*
 * Turns the game screen layout into a holder of typed references to its RelativeLayout root, its
 * child views and a nested GameToolbarBinding for the toolbar subtree. The inflate overloads build
 * the view tree and hand its root to bind. bind looks up each required ID in a fixed order, stops
 * at the first one that is absent and throws naming it, and otherwise passes everything to the
 * private constructor. All references are final and set once, so views later added or replaced
 * under the root are not picked up by an existing holder.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalsario.puzzle.games.R;
import com.jalsario.puzzle.games.view.HintProgressView;

/**
 * Implements ViewBinding so it can be passed wherever a ViewBinding is expected; the class is
 * final and all of its state is set in the private constructor.
 */
public final class GameBaseBinding implements ViewBinding {
    /**
     * Exposed only through getRoot, typed as RelativeLayout; bind casts the incoming view to that
     * type, so a root of any other class throws ClassCastException.
     */
    private final RelativeLayout rootView;

    public final ImageView background;

    public final FrameLayout bannerContainer;

    public final LinearLayout bottomButtonsContainer;

    public final FrameLayout bottomGameViewContainer;

    public final ImageView closeHintButton;

    public final ImageView closeSettingsButton;

    public final ImageView closeShopButton;

    public final LinearLayout controlsContainer;

    public final FrameLayout dialogContainer;

    public final FrameLayout gameViewContainer;

    public final ProgressBar hintProgressBar;

    public final LinearLayout hintProgressContainer;

    /**
     * Typed as the custom HintProgressView class, so the view under this ID must be that class or
     * a subclass for the assignment in bind to succeed.
     */
    public final HintProgressView hintProgressView;

    /**
     * Each of the four hint slots comes as a container plus a count text and a price text. All
     * twelve are looked up from the root rather than from their container, so bind does not depend
     * on the texts being nested inside it.
     */
    public final LinearLayout hints1Btn;

    public final AppCompatTextView hints1CountText;

    public final AppCompatTextView hints1PriceText;

    public final LinearLayout hints2Btn;

    public final AppCompatTextView hints2CountText;

    public final AppCompatTextView hints2PriceText;

    public final LinearLayout hints3Btn;

    public final AppCompatTextView hints3CountText;

    public final AppCompatTextView hints3PriceText;

    public final LinearLayout hints4Btn;

    public final AppCompatTextView hints4CountText;

    public final AppCompatTextView hints4PriceText;

    public final LinearLayout hintsRoot;

    public final FrameLayout loadingContainer;

    /**
     * musicSwitch and soundSwitch are held as SwitchCompat, so callers can use that class's
     * methods directly without casting.
     */
    public final SwitchCompat musicSwitch;

    public final ImageView restart;

    public final FrameLayout scoresAndRulesToolbarContainer;

    public final View settingsBackground;

    public final FrameLayout settingsContainer;

    public final LinearLayout settingsSubContainer;

    public final View shopBackground;

    public final FrameLayout shopContainer;

    public final LinearLayout shopSubContainer;

    public final SwitchCompat soundSwitch;

    /**
     * Unlike the other fields this is a nested binding rather than a View; it is built in bind
     * from the view found under the toolbar ID.
     */
    public final GameToolbarBinding toolbar;

    public final LinearLayout toolbarContainer;

    /**
     * The field and its assignment sit in this position, but toolbarShadow is the constructor's
     * last parameter. Keep the constructor call in bind and the parameter list in the same order
     * when adding views.
     */
    public final View toolbarShadow;

    public final LinearLayout topToolbarContainer;

    /**
     * The tutorial views are resolved independently, like all the others. tutorialText,
     * tutorialTextBg, tutorialTextContainer and tutorialTextSubContainer only need to exist
     * somewhere under the root, not in any particular nesting, for bind to succeed.
     */
    public final ImageView tutorialHand;

    public final FrameLayout tutorialHandContainer;

    public final AppCompatTextView tutorialText;

    public final FrameLayout tutorialTextBg;

    public final FrameLayout tutorialTextContainer;

    public final LinearLayout tutorialTextSubContainer;

    public final ImageView undoBtn;

    public final FrameLayout userLevelViewContainer;

    /**
     * Private, so instances come only from bind, which null-checks each looked-up view first; the
     * constructor itself only stores references and does no checking.
     */
    private GameBaseBinding(RelativeLayout rootView, ImageView background,
            FrameLayout bannerContainer, LinearLayout bottomButtonsContainer,
            FrameLayout bottomGameViewContainer, ImageView closeHintButton,
            ImageView closeSettingsButton, ImageView closeShopButton,
            LinearLayout controlsContainer, FrameLayout dialogContainer,
            FrameLayout gameViewContainer, ProgressBar hintProgressBar,
            LinearLayout hintProgressContainer, HintProgressView hintProgressView,
            LinearLayout hints1Btn, AppCompatTextView hints1CountText,
            AppCompatTextView hints1PriceText, LinearLayout hints2Btn,
            AppCompatTextView hints2CountText, AppCompatTextView hints2PriceText,
            LinearLayout hints3Btn, AppCompatTextView hints3CountText,
            AppCompatTextView hints3PriceText, LinearLayout hints4Btn,
            AppCompatTextView hints4CountText, AppCompatTextView hints4PriceText,
            LinearLayout hintsRoot, FrameLayout loadingContainer,
            SwitchCompat musicSwitch, ImageView restart,
            FrameLayout scoresAndRulesToolbarContainer, View settingsBackground,
            FrameLayout settingsContainer, LinearLayout settingsSubContainer,
            View shopBackground, FrameLayout shopContainer,
            LinearLayout shopSubContainer, SwitchCompat soundSwitch,
            GameToolbarBinding toolbar, LinearLayout toolbarContainer,
            LinearLayout topToolbarContainer, ImageView tutorialHand,
            FrameLayout tutorialHandContainer, AppCompatTextView tutorialText,
            FrameLayout tutorialTextBg, FrameLayout tutorialTextContainer,
            LinearLayout tutorialTextSubContainer, ImageView undoBtn,
            FrameLayout userLevelViewContainer, View toolbarShadow) {
        this.rootView = rootView;
        this.background = background;
        this.bannerContainer = bannerContainer;
        this.bottomButtonsContainer = bottomButtonsContainer;
        this.bottomGameViewContainer = bottomGameViewContainer;
        this.closeHintButton = closeHintButton;
        this.closeSettingsButton = closeSettingsButton;
        this.closeShopButton = closeShopButton;
        this.controlsContainer = controlsContainer;
        this.dialogContainer = dialogContainer;
        this.gameViewContainer = gameViewContainer;
        this.hintProgressBar = hintProgressBar;
        this.hintProgressContainer = hintProgressContainer;
        this.hintProgressView = hintProgressView;
        this.hints1Btn = hints1Btn;
        this.hints1CountText = hints1CountText;
        this.hints1PriceText = hints1PriceText;
        this.hints2Btn = hints2Btn;
        this.hints2CountText = hints2CountText;
        this.hints2PriceText = hints2PriceText;
        this.hints3Btn = hints3Btn;
        this.hints3CountText = hints3CountText;
        this.hints3PriceText = hints3PriceText;
        this.hints4Btn = hints4Btn;
        this.hints4CountText = hints4CountText;
        this.hints4PriceText = hints4PriceText;
        this.hintsRoot = hintsRoot;
        this.loadingContainer = loadingContainer;
        this.musicSwitch = musicSwitch;
        this.restart = restart;
        this.scoresAndRulesToolbarContainer = scoresAndRulesToolbarContainer;
        this.settingsBackground = settingsBackground;
        this.settingsContainer = settingsContainer;
        this.settingsSubContainer = settingsSubContainer;
        this.shopBackground = shopBackground;
        this.shopContainer = shopContainer;
        this.shopSubContainer = shopSubContainer;
        this.soundSwitch = soundSwitch;
        this.toolbar = toolbar;
        this.toolbarContainer = toolbarContainer;
        this.toolbarShadow = toolbarShadow;
        this.topToolbarContainer = topToolbarContainer;
        this.tutorialHand = tutorialHand;
        this.tutorialHandContainer = tutorialHandContainer;
        this.tutorialText = tutorialText;
        this.tutorialTextBg = tutorialTextBg;
        this.tutorialTextContainer = tutorialTextContainer;
        this.tutorialTextSubContainer = tutorialTextSubContainer;
        this.undoBtn = undoBtn;
        this.userLevelViewContainer = userLevelViewContainer;
    }

    /**
     * Returns the RelativeLayout that was passed to bind; the narrowed return type saves callers a
     * cast from View.
     */
    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root is left unattached and its layout_ attributes have no
     * parent to build layout parameters from. The caller must place the root somewhere itself.
     */
    public static GameBaseBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static GameBaseBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, even when attachToParent is true. Passing the parent
        // only lets the inflater build matching layout parameters, and the addView below does the
        // attaching. This way the inflated root, not the parent, is what gets bound.
        View root = inflater.inflate(R.layout.activity_game_base, parent, false);
        // Requires a non-null parent when attachToParent is true; with a null parent, addView
        // throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Accepts a view from any source, as long as it is a RelativeLayout with every required ID
     * beneath it. Lookups use ViewBindings.findChildViewById, which searches the root's
     * descendants but not the root itself. Each result is assigned to a typed local, so a view of
     * the wrong class under an ID throws ClassCastException instead of being reported as missing.
     */
    public static GameBaseBinding bind(View rootView) {
        // Holds the ID currently being looked up; it is written before every search so that, after
        // a break, it names the view that was not found.
        int id;
        // Breaking out of this labelled block skips the return and falls through to the error
        // path. Lookups run top to bottom and stop at the first failure. For example, if both
        // hints2Btn and undoBtn are absent, only hints2Btn's resource name appears in the message.
        missingId: {
            id = R.id.background;
            ImageView background = ViewBindings.findChildViewById(rootView, id);
            if (background == null) {
                break missingId;
            }

            id = R.id.bannerContainer;
            FrameLayout bannerContainer = ViewBindings.findChildViewById(rootView, id);
            if (bannerContainer == null) {
                break missingId;
            }

            id = R.id.bottom_buttons_container;
            LinearLayout bottomButtonsContainer = ViewBindings.findChildViewById(rootView, id);
            if (bottomButtonsContainer == null) {
                break missingId;
            }

            id = R.id.bottom_game_view_container;
            FrameLayout bottomGameViewContainer = ViewBindings.findChildViewById(rootView, id);
            if (bottomGameViewContainer == null) {
                break missingId;
            }

            id = R.id.closeHintButton;
            ImageView closeHintButton = ViewBindings.findChildViewById(rootView, id);
            if (closeHintButton == null) {
                break missingId;
            }

            id = R.id.closeSettingsButton;
            ImageView closeSettingsButton = ViewBindings.findChildViewById(rootView, id);
            if (closeSettingsButton == null) {
                break missingId;
            }

            id = R.id.closeShopButton;
            ImageView closeShopButton = ViewBindings.findChildViewById(rootView, id);
            if (closeShopButton == null) {
                break missingId;
            }

            id = R.id.controlsContainer;
            LinearLayout controlsContainer = ViewBindings.findChildViewById(rootView, id);
            if (controlsContainer == null) {
                break missingId;
            }

            id = R.id.dialog_container;
            FrameLayout dialogContainer = ViewBindings.findChildViewById(rootView, id);
            if (dialogContainer == null) {
                break missingId;
            }

            id = R.id.gameView_container;
            FrameLayout gameViewContainer = ViewBindings.findChildViewById(rootView, id);
            if (gameViewContainer == null) {
                break missingId;
            }

            id = R.id.hintProgressBar;
            ProgressBar hintProgressBar = ViewBindings.findChildViewById(rootView, id);
            if (hintProgressBar == null) {
                break missingId;
            }

            id = R.id.hintProgressContainer;
            LinearLayout hintProgressContainer = ViewBindings.findChildViewById(rootView, id);
            if (hintProgressContainer == null) {
                break missingId;
            }

            id = R.id.hintProgressView;
            HintProgressView hintProgressView = ViewBindings.findChildViewById(rootView, id);
            if (hintProgressView == null) {
                break missingId;
            }

            // The hint slots are checked slot by slot, container then count then price. The first
            // absent view in that sequence is the one reported.
            id = R.id.hints1Btn;
            LinearLayout hints1Btn = ViewBindings.findChildViewById(rootView, id);
            if (hints1Btn == null) {
                break missingId;
            }

            id = R.id.hints1CountText;
            AppCompatTextView hints1CountText = ViewBindings.findChildViewById(rootView, id);
            if (hints1CountText == null) {
                break missingId;
            }

            id = R.id.hints1PriceText;
            AppCompatTextView hints1PriceText = ViewBindings.findChildViewById(rootView, id);
            if (hints1PriceText == null) {
                break missingId;
            }

            id = R.id.hints2Btn;
            LinearLayout hints2Btn = ViewBindings.findChildViewById(rootView, id);
            if (hints2Btn == null) {
                break missingId;
            }

            id = R.id.hints2CountText;
            AppCompatTextView hints2CountText = ViewBindings.findChildViewById(rootView, id);
            if (hints2CountText == null) {
                break missingId;
            }

            id = R.id.hints2PriceText;
            AppCompatTextView hints2PriceText = ViewBindings.findChildViewById(rootView, id);
            if (hints2PriceText == null) {
                break missingId;
            }

            id = R.id.hints3Btn;
            LinearLayout hints3Btn = ViewBindings.findChildViewById(rootView, id);
            if (hints3Btn == null) {
                break missingId;
            }

            id = R.id.hints3CountText;
            AppCompatTextView hints3CountText = ViewBindings.findChildViewById(rootView, id);
            if (hints3CountText == null) {
                break missingId;
            }

            id = R.id.hints3PriceText;
            AppCompatTextView hints3PriceText = ViewBindings.findChildViewById(rootView, id);
            if (hints3PriceText == null) {
                break missingId;
            }

            id = R.id.hints4Btn;
            LinearLayout hints4Btn = ViewBindings.findChildViewById(rootView, id);
            if (hints4Btn == null) {
                break missingId;
            }

            id = R.id.hints4CountText;
            AppCompatTextView hints4CountText = ViewBindings.findChildViewById(rootView, id);
            if (hints4CountText == null) {
                break missingId;
            }

            id = R.id.hints4PriceText;
            AppCompatTextView hints4PriceText = ViewBindings.findChildViewById(rootView, id);
            if (hints4PriceText == null) {
                break missingId;
            }

            id = R.id.hintsRoot;
            LinearLayout hintsRoot = ViewBindings.findChildViewById(rootView, id);
            if (hintsRoot == null) {
                break missingId;
            }

            id = R.id.loadingContainer;
            FrameLayout loadingContainer = ViewBindings.findChildViewById(rootView, id);
            if (loadingContainer == null) {
                break missingId;
            }

            id = R.id.musicSwitch;
            SwitchCompat musicSwitch = ViewBindings.findChildViewById(rootView, id);
            if (musicSwitch == null) {
                break missingId;
            }

            id = R.id.restart;
            ImageView restart = ViewBindings.findChildViewById(rootView, id);
            if (restart == null) {
                break missingId;
            }

            id = R.id.scores_and_rules_toolbar_container;
            FrameLayout scoresAndRulesToolbarContainer = ViewBindings.findChildViewById(rootView, id);
            if (scoresAndRulesToolbarContainer == null) {
                break missingId;
            }

            // settingsBackground and shopBackground are looked up as plain View, so a widget of
            // any class placed under these IDs satisfies bind.
            id = R.id.settingsBackground;
            View settingsBackground = ViewBindings.findChildViewById(rootView, id);
            if (settingsBackground == null) {
                break missingId;
            }

            id = R.id.settingsContainer;
            FrameLayout settingsContainer = ViewBindings.findChildViewById(rootView, id);
            if (settingsContainer == null) {
                break missingId;
            }

            id = R.id.settingsSubContainer;
            LinearLayout settingsSubContainer = ViewBindings.findChildViewById(rootView, id);
            if (settingsSubContainer == null) {
                break missingId;
            }

            id = R.id.shopBackground;
            View shopBackground = ViewBindings.findChildViewById(rootView, id);
            if (shopBackground == null) {
                break missingId;
            }

            id = R.id.shopContainer;
            FrameLayout shopContainer = ViewBindings.findChildViewById(rootView, id);
            if (shopContainer == null) {
                break missingId;
            }

            id = R.id.shopSubContainer;
            LinearLayout shopSubContainer = ViewBindings.findChildViewById(rootView, id);
            if (shopSubContainer == null) {
                break missingId;
            }

            id = R.id.soundSwitch;
            SwitchCompat soundSwitch = ViewBindings.findChildViewById(rootView, id);
            if (soundSwitch == null) {
                break missingId;
            }

            // Fetched as a plain View because it is handed to GameToolbarBinding.bind rather than
            // stored directly.
            id = R.id.toolbar;
            View toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            // The nested bind runs at this point in the sequence, after soundSwitch and before
            // toolbar_container. Anything it throws therefore surfaces ahead of any later missing
            // ID in this method, and its result is not null-checked here.
            GameToolbarBinding binding_toolbar = GameToolbarBinding.bind(toolbar);

            id = R.id.toolbar_container;
            LinearLayout toolbarContainer = ViewBindings.findChildViewById(rootView, id);
            if (toolbarContainer == null) {
                break missingId;
            }

            id = R.id.toolbarShadow;
            View toolbarShadow = ViewBindings.findChildViewById(rootView, id);
            if (toolbarShadow == null) {
                break missingId;
            }

            id = R.id.top_toolbar_container;
            LinearLayout topToolbarContainer = ViewBindings.findChildViewById(rootView, id);
            if (topToolbarContainer == null) {
                break missingId;
            }

            id = R.id.tutorialHand;
            ImageView tutorialHand = ViewBindings.findChildViewById(rootView, id);
            if (tutorialHand == null) {
                break missingId;
            }

            id = R.id.tutorialHandContainer;
            FrameLayout tutorialHandContainer = ViewBindings.findChildViewById(rootView, id);
            if (tutorialHandContainer == null) {
                break missingId;
            }

            id = R.id.tutorialText;
            AppCompatTextView tutorialText = ViewBindings.findChildViewById(rootView, id);
            if (tutorialText == null) {
                break missingId;
            }

            id = R.id.tutorialTextBg;
            FrameLayout tutorialTextBg = ViewBindings.findChildViewById(rootView, id);
            if (tutorialTextBg == null) {
                break missingId;
            }

            id = R.id.tutorialTextContainer;
            FrameLayout tutorialTextContainer = ViewBindings.findChildViewById(rootView, id);
            if (tutorialTextContainer == null) {
                break missingId;
            }

            id = R.id.tutorialTextSubContainer;
            LinearLayout tutorialTextSubContainer = ViewBindings.findChildViewById(rootView, id);
            if (tutorialTextSubContainer == null) {
                break missingId;
            }

            id = R.id.undoBtn;
            ImageView undoBtn = ViewBindings.findChildViewById(rootView, id);
            if (undoBtn == null) {
                break missingId;
            }

            id = R.id.user_level_view_container;
            FrameLayout userLevelViewContainer = ViewBindings.findChildViewById(rootView, id);
            if (userLevelViewContainer == null) {
                break missingId;
            }

            // Reaching this line means every lookup found its view. The cast is the only remaining
            // check and throws ClassCastException if the root is not a RelativeLayout. Arguments
            // follow the constructor's parameter order, with toolbarShadow last even though it was
            // looked up right after toolbarContainer.
            return new GameBaseBinding((RelativeLayout) rootView, background, bannerContainer,
                bottomButtonsContainer, bottomGameViewContainer, closeHintButton,
                closeSettingsButton, closeShopButton, controlsContainer, dialogContainer,
                gameViewContainer, hintProgressBar, hintProgressContainer, hintProgressView,
                hints1Btn, hints1CountText, hints1PriceText, hints2Btn, hints2CountText,
                hints2PriceText, hints3Btn, hints3CountText, hints3PriceText, hints4Btn,
                hints4CountText, hints4PriceText, hintsRoot, loadingContainer, musicSwitch, restart,
                scoresAndRulesToolbarContainer, settingsBackground, settingsContainer,
                settingsSubContainer, shopBackground, shopContainer, shopSubContainer, soundSwitch,
                binding_toolbar, toolbarContainer, topToolbarContainer, tutorialHand,
                tutorialHandContainer, tutorialText, tutorialTextBg, tutorialTextContainer,
                tutorialTextSubContainer, undoBtn, userLevelViewContainer, toolbarShadow);
        }
        // Converts the numeric ID into its full resource name in package:type/entry form so the
        // message is readable; this runs only after a break.
        String missingId = rootView.getResources().getResourceName(id);
        // Throws NullPointerException carrying that name, so a layout lacking any required view
        // fails at bind time rather than later, when a field is first used.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
