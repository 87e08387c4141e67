package app.leaderboard;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.g_2;
import androidx.navigation.fragment.NavHostFragment;

import app.ui.binding.GamesMainBinding;
import com.jalsario.puzzle.games.R;
import com.jalsario.puzzle.games.activity.MainActivity;
import com.jalsario.puzzle.games.fragment.BindingFragment;

import p0.n_2;

public class MainNavFragment extends BindingFragment<GamesMainBinding> {
    private NavHostFragment navHostFragment;

    /**
     * The title updates even without a binding; hint visibility changes only while binding is set.
     */
    private void onDestinationChanged(p0.i_2 controller, n_2 destination, Bundle arguments) {
        ((MainActivity)y1()).setTitleText(destination.y().toString());
        if (binding == null) {
            return;
        }
        ((MainActivity)y1()).setHintVisible(destination.x() != R.id.gamesFragment);
    }


    @Override
    public boolean hasBottomBar() {
        // True on every destination except gamesFragment.
        return navHostFragment.U1().B().x() != R.id.gamesFragment;
    }

    @Override
    public void V0(View view, Bundle savedInstanceState) {
        super.V0(view, savedInstanceState);

        // If the lookup gives null, no destination listener is registered and titles and hints
        // stop updating.
        navHostFragment = (NavHostFragment)this.q().h0(R.id.navContainer);
        if (navHostFragment != null) {
            navHostFragment.U1().p((controller, destination, arguments) -> this.onDestinationChanged(controller, destination, arguments));
        }
    }

    @Override
    protected GamesMainBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        return GamesMainBinding.inflateWithParent(inflater, container, false);
    }

    @Override
    public void t0(Context context) {
        super.t0(context);

        // Back handling depends on the tab: tab 0 shows the quit dialog when Q() returns false,
        // tab 5 goes to the games tab, and any other tab goes to home.
        g_2 callback = new g_2(true) {
            @Override
            public void b() {
                if (((MainActivity) y1()).getCurrentTab() == 0) {
                    if (!navHostFragment.U1().Q()) {
                        ((MainActivity) y1()).showQuitDialog();
                    }
                } else if  (((MainActivity) y1()).getCurrentTab() == 5) {
                    ((MainActivity) y1()).selectGamesTab();
                } else {
                    ((MainActivity) y1()).selectHomeTab();
                }
            }
        };
        y1().i().b(this, callback);
    }

    @Override
    public void w0(Bundle savedInstanceState) {
        super.w0(savedInstanceState);

    }

    @Override
    public String getTitle() {
        // Title of the current destination, the same text onDestinationChanged sets.
        return navHostFragment.U1().B().y().toString();
    }

}
