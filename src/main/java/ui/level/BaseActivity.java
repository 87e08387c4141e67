package ui.level;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.viewbinding.ViewBinding;

import com.jalsario.puzzle.games.App;
import com.jalsario.puzzle.games.R;
import com.jalsario.puzzle.games.progress.UserProgressModel;

import billing.BillingManager;

/**
 * Base of every screen: owns the screen's view binding, the window-inset helpers and the store
 * purchases.
 */
public abstract class BaseActivity<B extends ViewBinding> extends AppCompatActivity
        implements BillingManager.PurchaseListener {

    /**
     * Hints granted by the hint products "10hints", "25hints", "50hints" and "500hints", in that
     * order.
     */
    public static final int[] HINT_COUNTS = {10, 25, 50, 500};

    /**
     * Parallel to HINT_COUNTS: the same index belongs to the same product, so keep both arrays in
     * the same order and length.
     */
    private static final String[] HINT_PRODUCTS = {"10hints", "25hints", "50hints", "500hints"};

    /**
     * Null until onCreate runs. Subclasses may use it only after super.onCreate.
     */
    public B binding;

    protected abstract B createBinding();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built before setContentView, because its root view is what the screen shows.
        binding = createBinding();
        setContentView(binding.getRoot());
    }

    /**
     * The store's price for a product, or the plain buy text while the store has none.
     */
    public static String getProductText(String productId) {
        String price = App.getInstance().getBillingManager().getPrice(productId);
        return price != null ? price : App.getInstance().getString(R.string.buy_text);
    }

    public void purchase(String productId) {
        // This activity is both the host and the listener, so results come back through
        // onPurchased or onPurchaseFailed.
        App.getInstance().getBillingManager().purchase(this, productId, this);
    }

    @Override
    public void onPurchased(String productId) {
        // Products that are not hint products grant nothing and do not call onHintsChanged.
        for (int i = 0; i < HINT_PRODUCTS.length; i++) {
            if (HINT_PRODUCTS[i].equals(productId)) {
                UserProgressModel.getInstance().addHints(HINT_COUNTS[i]);
                // Runs after the hints are added, so overrides see the new count.
                onHintsChanged();
            }
        }
    }

    @Override
    public void onPurchaseFailed(String productId) {
    }

    /**
     * Called when the user's hint count may have changed.
     */
    protected void onHintsChanged() {
    }

    protected void bindClick(View view, View.OnClickListener listener) {
        view.setOnClickListener(listener);
    }

    /**
     * Keeps the view's content below the status bar.
     */
    protected void applyTopInsets(View view) {
        applyInsets(view, WindowInsetsCompat.Type.statusBars(), true);
    }

    /**
     * Keeps the view's content above the system bars at the bottom.
     */
    protected void applyBottomInsets(View view) {
        applyInsets(view, WindowInsetsCompat.Type.systemBars(), false);
    }

    /**
     * Keeps the view's content above the navigation bar.
     */
    protected void applyNavigationInsets(View view) {
        applyInsets(view, WindowInsetsCompat.Type.navigationBars(), false);
    }

    private static void applyInsets(View view, int types, boolean top) {
        // The paddings are read once, before the listener. Each inset pass then adds to the
        // layout's own padding rather than to the last result.
        int paddingTop = view.getPaddingTop();
        int paddingBottom = view.getPaddingBottom();
        ViewCompat.setOnApplyWindowInsetsListener(view, (v, insets) -> {
            // Only one edge takes an inset: the top for applyTopInsets and the bottom otherwise.
            // Left and right padding stay as they are.
            int inset = top ? insets.getInsets(types).top : insets.getInsets(types).bottom;
            v.setPadding(v.getPaddingLeft(), top ? paddingTop + inset : paddingTop,
                    v.getPaddingRight(), top ? paddingBottom : paddingBottom + inset);
            // The insets are returned unconsumed, so children still receive them.
            return insets;
        });
    }
}
