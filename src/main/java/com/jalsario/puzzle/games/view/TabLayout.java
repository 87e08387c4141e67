/*
 * A bottom bar of four TabView children inflated from a binding, with one tab selected at a time
 * and an optional listener told about changes. Clicks go through selectTabForView, which notifies
 * when the index changes and restyles every tab. selectTab only notifies. setTabSelected restyles
 * and updates currentTab without notifying. currentTab is the state all of these read and write.
 */
package com.jalsario.puzzle.games.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.jalsario.puzzle.games.R;

import app.core.SoundPlayer;

import app.ui.binding.BottomTabsBinding;

import java.util.ArrayList;
import java.util.List;

public class TabLayout extends FrameLayout {

    private BottomTabsBinding binding;
    List<TabView> tabs;
    private int currentTab = 0;
    private OnTabSelectedListener listener;

    public TabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initTabs();
    }

    private void initTabs() {
        binding = BottomTabsBinding.inflate(LayoutInflater.from(getContext()), this);
        tabs = new ArrayList<>();
        tabs.add(binding.tab1);
        tabs.add(binding.tab2);
        tabs.add(binding.tab3);
        tabs.add(binding.tab4);

        binding.tab1.setContent(R.string.bottom_tab_games, R.drawable.toolbar_icon_games_active, R.drawable.toolbar_icon_games_inactive, R.drawable.toolbar_bottom_backround_games);
        binding.tab2.setContent(R.string.bottom_tab_daily, R.drawable.toolbar_icon_daily_active, R.drawable.toolbar_icon_daily_inactive, R.drawable.toolbar_bottom_backround_daily);
        binding.tab3.setContent(R.string.bottom_tab_shop, R.drawable.toolbar_icon_shop_active, R.drawable.toolbar_icon_shop_inactive, R.drawable.toolbar_bottom_backround_shop);
        binding.tab4.setContent(R.string.bottom_tab_profile, R.drawable.toolbar_icon_profile_active, R.drawable.toolbar_icon_profile_inactive, R.drawable.toolbar_bottom_backround_profile);

        // Applies the initial state without animation, so only tab 0 starts selected.
        for (int i = 0; i < tabs.size(); i++) {
            final int index = i;
            TabView tabView = tabs.get(i);
            tabView.setSelected(index == currentTab, false);
            tabs.get(i).setOnClickListener(this::onTabClicked);
        }
    }

    private void onTabClicked(View view) {
        selectTabForView(view);
    }

    /**
     * With no listener this does nothing: no sound plays and currentTab does not change. The
     * listener runs before currentTab is updated, so getCurrentTab called inside the callback
     * still returns the previous tab.
     */
    private void notifyTabSelected(int pos) {
        if (listener == null) {
            return;
        }

        SoundPlayer.play(SoundPlayer.Sound.TAP);
        listener.onTabSelected(pos);
        currentTab = pos;
    }

    /**
     * Notifies only; the tabs' look is not changed here.
     */
    public void selectTab(int pos) {
        if (currentTab != pos) {
            notifyTabSelected(pos);
        }
    }

    /**
     * A clicked view that matches a tab notifies only if its index differs from currentTab. A view
     * that is not one of the tabs deselects all of them without notifying.
     */
    public void selectTabForView(View view) {
        for (int i = tabs.size() - 1; i >= 0; i--) {
            TabView tabView = tabs.get(i);
            if (view == tabView) {
                if (currentTab != i) {
                    notifyTabSelected(i);
                }
                tabView.setSelected(true, true);
            } else {
                tabView.setSelected(false, true);
            }
        }
    }

    /**
     * Silent: the listener is not called. An index outside 0..3 deselects every tab and leaves
     * currentTab unchanged.
     */
    public void setTabSelected(int selected, boolean animated) {
        for (int i = 0; i < tabs.size(); i++) {
            TabView tabView = tabs.get(i);
            if (i == selected) {
                currentTab = selected;
                tabView.setSelected(true, animated);
            } else {
                tabView.setSelected(false, animated);
            }
        }
    }

    public int getCurrentTab() {
        return currentTab;
    }


    /**
     * A new listener is told the current tab immediately, with the tap sound. Passing the same
     * listener again does nothing, and passing null only clears it.
     */
    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        if (this.listener != listener) {
            this.listener = listener;
            notifyTabSelected(currentTab);
        }
    }

    public interface OnTabSelectedListener {
        void onTabSelected(int position);
    }
}
