// Part of the plain stand-in for Google Play Billing (a billing service, not served): checks that a
// purchase was signed by the store.
package billing;

public interface BillingSecurity {
    boolean verifyPurchase(String base64PublicKey, String signedData, String signature);
}
