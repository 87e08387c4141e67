/*
 * Shows a user's profile header, with photo, name, level, level icon, progress bar and points, and
 * lets the user rename themselves inline. Tapping the name swaps the read-only data container for
 * an edit field and done button and raises the keyboard; the done button or the keyboard's send or
 * done action calls saveName, which updates the label and sends the trimmed name through
 * ApiEndpoints. Callers fill the other fields through the public setters and collapse or expand
 * the view by changing its layout height.
 */
package com.jalsario.puzzle.games.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalsario.puzzle.games.App;
import com.jalsario.puzzle.games.R;
import com.jalsario.puzzle.games.api.ApiEndpoints;
import com.jalsario.puzzle.games.model.UserLevel;
import com.jalsario.puzzle.games.progress.UserProgressModel;

import java.util.List;

import app.core.BitmapUtils;
import app.core.LevelRepository;

import app.ui.binding.UserProfileExpBinding;

public class UserProfileLevelView extends FrameLayout {
    /**
     * Fixed open height in pixels, used both by setExpanded and as the height reported by
     * getContentHeight.
     */
    private static final int expandedHeight = BitmapUtils.dpToPx(200);

    public ImageView photoView;
    private TextView levelText;
    private ProgressBar progressBar;
    private boolean expanded;
    private ImageView levelIcon;
    private EditText nameInput;
    private TextView nameText;
    private View nameSaveView;
    private TextView pointsText;
    private UserProfileExpBinding binding;

    public UserProfileLevelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserProfileLevelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Inflates with attachToRoot true, so the layout becomes this frame's child and the
        // binding's views can be cached below.
        binding = UserProfileExpBinding.inflate(LayoutInflater.from(getContext()), this, true);
        levelText = binding.userLevel;
        levelIcon = binding.userIcon;
        progressBar = binding.progressBar;
        photoView = binding.userPhoto;
        nameInput = binding.userNameEdit;
        nameSaveView = binding.userNameEditDoneBtn;
        nameText = binding.userName;
        pointsText = binding.userExp;

        nameText.setOnClickListener(this::startNameEdit);
        nameSaveView.setOnClickListener(this::confirmNameEdit);

        List<UserLevel> levels = LevelRepository.getInstance().getUserLevels();
        // Levels are 1-based, so level 1 reads index 0; a stored level of 0 or above the list size
        // throws IndexOutOfBoundsException here.
        UserLevel userLevel = levels.get(UserProgressModel.getInstance().getLevel() - 1);
        levelIcon.setImageResource(userLevel.getHappyAvatar());

        nameInput.setOnEditorActionListener(this::onNameEditorAction);
    }

    private void showNameKeyboard() {
        nameInput.requestFocus();

        InputMethodManager imm = (InputMethodManager) App.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(nameInput, InputMethodManager.SHOW_IMPLICIT);
    }

    private void startNameEdit(View nameText) {
        nameInput.setVisibility(View.VISIBLE);
        nameSaveView.setVisibility(View.VISIBLE);
        binding.userDataContainer.setVisibility(View.GONE);

        // Posted so that focus and the keyboard request run after the edit field has turned
        // visible.
        nameInput.post(this::showNameKeyboard);
    }

    private void confirmNameEdit(View saveView) {
        // The editor closes even when saveName rejects an empty name, so the label keeps its old
        // text.
        nameInput.setVisibility(View.GONE);
        nameSaveView.setVisibility(View.GONE);
        binding.userDataContainer.setVisibility(View.VISIBLE);
        saveName();

        InputMethodManager imm = (InputMethodManager) App.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(saveView.getWindowToken(), 0);
    }

    /**
     * Returns true only when a non-empty name was saved; for other actions, or an empty name, it
     * returns false and leaves the action unhandled.
     */
    private boolean onNameEditorAction(TextView saveView, int actionId, KeyEvent ev) {
        if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE) {
            boolean result = saveName();
            InputMethodManager imm = (InputMethodManager) App.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is hidden even when the name was empty, but the edit field then stays
            // open.
            imm.hideSoftInputFromWindow(saveView.getWindowToken(), 0);

            return result;
        }
        return false;
    }

    private boolean saveName() {
        // Whitespace is trimmed first, so a name of only spaces counts as empty and is neither
        // shown nor sent.
        String name = nameInput.getText().toString().trim();
        if (!TextUtils.isEmpty(name)) {
            nameText.setText(name);
            resetNameEdit();
            ApiEndpoints.changeUserName(nameInput.getText().toString().trim());
            return true;
        }
        return false;
    }

    public int getContentHeight() {
        return expandedHeight;
    }

    public void clearNameFocus() {
        nameInput.clearFocus();

        InputMethodManager imm = (InputMethodManager) App.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindowToken(), 0);
    }

    public void resetNameEdit() {
        nameInput.setVisibility(View.GONE);
        nameSaveView.setVisibility(View.GONE);
        binding.userDataContainer.setVisibility(View.VISIBLE);
    }

    /**
     * The maximum is set before the progress, so a progress above the old maximum is not clamped
     * to it.
     */
    public void setLevelProgress(int progress, int max) {
        progressBar.setMax(max);
        progressBar.setProgress(progress);
    }

    public void setExpanded(boolean expand) {
        expanded = expand;

        ViewGroup.LayoutParams params = getLayoutParams();
        // A height of 0 collapses the view, while expanding always restores the fixed 200dp height
        // rather than the content's measured height.
        params.height = expand ? expandedHeight : 0;
        setLayoutParams(params);
    }

    public void setOnUserAvatarClickListener(View.OnClickListener listener) {
        binding.userIcon.setOnClickListener(listener);
    }

    public void setOnUserPhotoClickListener(View.OnClickListener listener){
        binding.userPhoto.setOnClickListener(listener);
    }

    public void setUserFlag(Drawable icon){
        // A null icon leaves the flag's visibility and image as they were.
        if(icon != null) {
            binding.userCountryFlag.setVisibility(VISIBLE);
            binding.userCountryFlag.setImageDrawable(icon);
        }
    }

    public void setUserLevel(String levelText) {
        this.levelText.setText(levelText);
    }

    public void setUserLevelIcon(int icon) {
        levelIcon.setImageResource(icon);
    }

    public void setUserName(String name) {
        nameText.setText(name);
        // Seeds the edit field too, so opening the editor starts from the current name.
        nameInput.setText(name);
    }

    public void setUserNextLevelIcon(int icon) {
        // A negative resource id hides the next-level icon; INVISIBLE keeps its space so the
        // layout does not shift.
        if (icon < 0) {
            binding.userIconNext.setVisibility(INVISIBLE);
        } else {
            binding.userIconNext.setVisibility(VISIBLE);
            binding.userIconNext.setImageResource(icon);
        }
    }

    public void setUserPoints(int points) {
        // Points is passed twice: once to pick the plural form and once as the format argument, so
        // 1 gives the singular and 5 the plural text.
        pointsText.setText(getResources().getQuantityString(R.plurals.user_profile_exp_suffix, points, points));
    }

}
