/*
 * Base fragment that inflates a view binding through the subclass's inflateBinding and keeps it in
 * binding from onCreateView until onDestroyView. Click listeners set through addClickListener are
 * removed when the view is torn down, and subclasses also supply a title and may override the bar
 * flags.
 */
package com.jalsario.puzzle.games.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

import java.util.LinkedList;
import java.util.List;

public abstract class BindingFragment<T extends ViewBinding> extends Fragment {

    /**
     * Every view that addClickListener gave a listener; each one has its listener removed in
     * onDestroyView.
     */
    private final List<View> clickListenedViews = new LinkedList<>();

    public boolean hasBottomBar() {
        return false;
    }

    /**
     * Whether the top bar shows its action buttons on this screen.
     */
    public boolean isActionVisible() {
        return true;
    }

    abstract protected T inflateBinding(LayoutInflater inflater, ViewGroup container);

    protected T binding;

    public abstract String getTitle();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = inflateBinding(inflater, container);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {

        if (!clickListenedViews.isEmpty()) {
            for (View view : clickListenedViews) {
                view.setOnClickListener(null);
            }
            clickListenedViews.clear();
        }

        super.onDestroyView();
        binding = null;
    }

    /**
     * Use this instead of setOnClickListener so the listener is dropped when the view is
     * destroyed.
     */
    protected void addClickListener(View view, View.OnClickListener listener) {
        view.setOnClickListener(listener);
        clickListenedViews.add(view);
    }
}
