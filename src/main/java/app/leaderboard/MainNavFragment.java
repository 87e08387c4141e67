/*
 * Hosts a nested navigation graph and keeps the main activity's title, hint button and tutorial
 * highlight in step with the current destination. onAttach registers a back handler. onViewCreated
 * finds the NavHostFragment and subscribes to destination changes. hasBottomBar, getTitle and the
 * back handler all read the controller through navHostFragment, so they rely on onViewCreated
 * having run first. On gamesFragment the hint is hidden and no bottom bar is reported.
 */
package app.leaderboard;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.fragment.NavHostFragment;

import app.ui.binding.GamesMainBinding;
import com.jalsario.puzzle.games.R;
import com.jalsario.puzzle.games.activity.MainActivity;
import com.jalsario.puzzle.games.fragment.BindingFragment;

public class MainNavFragment extends BindingFragment<GamesMainBinding> {
    private NavHostFragment navHostFragment;

    private void onDestinationChanged(NavController controller, NavDestination destination, Bundle arguments) {
        // A tutorial frame belongs to the screen it was drawn on.
        ((MainActivity)requireActivity()).removeHighlightView();
        ((MainActivity)requireActivity()).setTitleText(destination.getLabel().toString());
        // When the view binding is gone, the highlight and title are still updated, but the hint
        // visibility is left as it was.
        if (binding == null) {
            return;
        }
        ((MainActivity)requireActivity()).setHintVisible(destination.getId() != R.id.gamesFragment);
    }


    @Override
    public boolean hasBottomBar() {
        return navHostFragment.getNavController().getCurrentDestination().getId() != R.id.gamesFragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        navHostFragment = (NavHostFragment)this.getChildFragmentManager().findFragmentById(R.id.navContainer);
        if (navHostFragment != null) {
            navHostFragment.getNavController().addOnDestinationChangedListener((controller, destination, arguments) -> this.onDestinationChanged(controller, destination, arguments));
        }
    }

    @Override
    protected GamesMainBinding inflateBinding(LayoutInflater inflater, ViewGroup container) {
        return GamesMainBinding.inflateWithParent(inflater, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (((MainActivity) requireActivity()).getCurrentTab() == 0) {
                    // On the first tab, back first pops the nested graph. popBackStack returns
                    // false when nothing can be popped, and only then is the quit dialog shown.
                    if (!navHostFragment.getNavController().popBackStack()) {
                        ((MainActivity) requireActivity()).showQuitDialog();
                    }
                } else if  (((MainActivity) requireActivity()).getCurrentTab() == 5) {
                    ((MainActivity) requireActivity()).selectGamesTab();
                } else {
                    ((MainActivity) requireActivity()).selectGamesTab();
                }
            }
        };
        // Registered with this fragment as lifecycle owner, so the dispatcher uses it only while
        // the fragment is started and removes it when the fragment is destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public String getTitle() {
        return navHostFragment.getNavController().getCurrentDestination().getLabel().toString();
    }

}
