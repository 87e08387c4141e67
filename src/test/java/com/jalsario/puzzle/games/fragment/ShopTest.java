/*
 * Robolectric tests of the shop and of the lock dialog a locked game shows on the games list. The
 * first reaches the shop through a game's lock dialog, checks each product's label and hint count
 * while the store gives no prices, then presses every buy button, one with a purchase answer whose
 * signature the app rejects, and checks that hints, the transactions file and the pro, ads and
 * games flags stay as they were. The second leaves the user one coin short of a game's price,
 * checks the unlock fails and a popup shows, then adds the last coin and checks the unlock spends
 * them all.
 */
package com.jalsario.puzzle.games.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.jalsario.puzzle.games.App;
import com.jalsario.puzzle.games.AppTestCase;
import com.jalsario.puzzle.games.R;
import com.jalsario.puzzle.games.activity.MainActivity;
import com.jalsario.puzzle.games.model.Game;
import com.jalsario.puzzle.games.progress.UserProgressModel;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

import app.core.LevelRepository;
import ui.dialog.PopupDialog;

public class ShopTest extends AppTestCase {

    private MainActivity main;

    /** Taps the games list's card of the game, which opens its lock dialog while it is locked. */
    private void tapGame(Game game) {
        // The games list lives in a navigation host inside the first pager page, tagged f0; the
        // shown screen's root is either the list itself or a view holding it under recyclerView.
        NavHostFragment host = (NavHostFragment) main.getSupportFragmentManager().findFragmentByTag("f0")
                .getChildFragmentManager().findFragmentById(R.id.navContainer);
        View screen = host.getChildFragmentManager().getPrimaryNavigationFragment().getView();
        RecyclerView list = screen instanceof RecyclerView ? (RecyclerView) screen : screen.findViewById(R.id.recyclerView);
        int position = LevelRepository.getInstance().getGames().indexOf(game);
        // Scrolling then idling binds the holder at that position;
        // findViewHolderForAdapterPosition gives null for a position not laid out.
        list.scrollToPosition(position);
        idle(100);
        click(list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.content_container));
    }

    private static String transactions() throws Exception {
        // Reads the whole file as one string so two reads can be compared; it throws if the file
        // does not exist.
        return new String(Files.readAllBytes(new File(App.getInstance().getFilesDir(), "transactions.dat").toPath()));
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void shopOffersEveryProductAndTheStoreAnswersUnpaidEvenToAForgedPurchase() throws Exception {
        main = launchMain(new Intent(Intent.ACTION_MAIN));
        // The lock dialog of a game that needs a higher level leads to the shop to unlock all games.
        tapGame(LevelRepository.getInstance().getGames().get(7));
        // button_2 is the lock dialog's way to the shop, and the idle lets the switch to page 2
        // settle before the tab and title are checked.
        click(main.findViewById(R.id.button_2));
        idle(500);
        assertEquals(2, main.getCurrentTab());
        assertEquals(main.getString(R.string.shop), text(R.id.titleView));

        // The store gives no prices: every product shows the buy text, and the premium price is hidden.
        String buy = main.getString(R.string.buy_text);
        for (int id : new int[]{R.id.adsPriceText, R.id.gamesPriceText, R.id.hints1PriceText, R.id.hints2PriceText,
                R.id.hints3PriceText, R.id.hints4PriceText}) {
            assertEquals(buy, text(id));
        }
        assertEquals(View.GONE, main.findViewById(R.id.premiumPriceText).getVisibility());
        // The four hint packs hold 10, 25, 50 and 500 hints, in button order.
        assertEquals("10", text(R.id.hints1CountText));
        assertEquals("25", text(R.id.hints2CountText));
        assertEquals("50", text(R.id.hints3CountText));
        assertEquals("500", text(R.id.hints4CountText));
        // The balance is read before any buy so the end of the test can show no purchase added to
        // it.
        int hints = UserProgressModel.getInstance().getHints();
        assertEquals(String.valueOf(hints), text(R.id.your_hint_value));

        // The journal is kept before any buy so the end can check that nothing was written to it.
        String journal = transactions();
        click(main.findViewById(R.id.hints1Btn));
        // A store answer that the store did not sign fails the app's signature check.
        App.getInstance().getBillingManager().setNextPurchase(
                "{\"productId\":\"500hints\",\"purchaseState\":0}", "c2lnbmVkIGJ5IG5vYm9keQ==");
        click(main.findViewById(R.id.hints4Btn));
        for (int id : new int[]{R.id.buyPremiumBtn, R.id.removeAdsBtn, R.id.unlockGamesBtn}) {
            click(main.findViewById(id));
        }

        // Every balance, flag and the journal must match their start: no buy, signed or not, was
        // credited.
        assertEquals(hints, UserProgressModel.getInstance().getHints());
        assertEquals(journal, transactions());
        assertFalse(UserProgressModel.getInstance().isPro());
        assertFalse(UserProgressModel.getInstance().isAdsRemoved());
        assertFalse(UserProgressModel.getInstance().isGamesUnlocked());
    }

    @Test
    public void aLockedGameUnlocksForCoinsOnlyWithEnoughCoins() {
        main = launchMain(new Intent(Intent.ACTION_MAIN));
        Game game = LevelRepository.getInstance().getGames().get(7);
        UserProgressModel progress = UserProgressModel.getInstance();
        // With the user starting at zero coins, as the final check of 0 also needs, the balance
        // becomes the price minus one.
        progress.addCoins(0, 0, 0, game.getUnlockPrice() - 1, false);

        tapGame(game);
        // button_1 is the lock dialog's coin unlock; short of the price it leaves coins and lock
        // as they were and puts a PopupDialog in the dialog container.
        click(main.findViewById(R.id.button_1));
        assertFalse(progress.isGameUnlocked(game.getId()));
        assertEquals(game.getUnlockPrice() - 1, progress.getCoins());
        assertTrue(main.getDialogContainer().getChildAt(0) instanceof PopupDialog);

        progress.addCoins(0, 0, 0, 1, false);
        // With exactly the price, the unlock spends every coin and closes all dialogs.
        click(main.findViewById(R.id.button_1));
        assertTrue(progress.isGameUnlocked(game.getId()));
        assertEquals(0, progress.getCoins());
        assertEquals(0, main.getDialogContainer().getChildCount());
    }
}
