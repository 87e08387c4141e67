/*
 * Wraps the packs screen layout, whose root is itself a RecyclerView exposed as packList. There is
 * no single-argument inflate, so callers always supply a parent and an attach flag.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.jalsario.puzzle.games.R;

public final class PacksFragmentBinding implements ViewBinding {
    private final RecyclerView rootView;

    /**
     * This is the same RecyclerView as rootView. No child lookup is made, so the only requirement
     * is that the root is a RecyclerView.
     */
    public final RecyclerView packList;

    private PacksFragmentBinding(RecyclerView rootView,
            RecyclerView packList) {
        this.rootView = rootView;
        this.packList = packList;
    }

        @Override
        public RecyclerView getRoot() {
            return rootView;
        }

    public static PacksFragmentBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_packs, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static PacksFragmentBinding bind(View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root of any other type fails at this cast with a ClassCastException.
        RecyclerView packList = (RecyclerView) rootView;

        return new PacksFragmentBinding((RecyclerView) rootView, packList);
    }
}
