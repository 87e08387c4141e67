// Plain stand-in for Google Play Billing (a billing service, not served). There is no store: no product has
// a price, and every purchase answers unpaid. Only a test's own call (setNextPurchase) can hand in a store
// answer, and that answer still has to pass the app's signature check with its public key.
package billing;

import android.app.Activity;
import android.content.Context;

public class BillingManager {

    public interface Config {
        String getPublicKey();

        BillingSecurity getSecurity();
    }

    public interface PurchaseListener {
        void onPurchased(String productId);

        void onPurchaseFailed(String productId);
    }

    private final Config config;
    private String nextPurchaseData;
    private String nextSignature;

    public BillingManager(Context context, Config config) {
        this.config = config;
    }

    /** The store's price text for a product, or null when the store has not given one. */
    public String getPrice(String productId) {
        return null;
    }

    public void purchase(Activity activity, String productId, PurchaseListener listener) {
        String data = nextPurchaseData;
        String signature = nextSignature;
        nextPurchaseData = null;
        nextSignature = null;
        // The listener runs within this call; real billing answers only after the store's purchase
        // screen.
        if (data != null && config.getSecurity().verifyPurchase(config.getPublicKey(), data, signature)) {
            listener.onPurchased(productId);
        } else {
            listener.onPurchaseFailed(productId);
        }
    }

    /** For tests only: what the store answers to the next purchase. */
    public void setNextPurchase(String purchaseData, String signature) {
        nextPurchaseData = purchaseData;
        nextSignature = signature;
    }
}
