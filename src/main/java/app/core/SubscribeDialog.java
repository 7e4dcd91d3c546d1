/*
 * Shows a list of purchasable products and sends the picked one to BillingManager, which reports
 * back through notifyResult. The constructor fixes the order of productIds; show builds the labels
 * in that same order, so the index of a click maps straight back to a product id. A result code of
 * 0 hands the purchases to PurchaseHandler; any other result only shows a toast.
 */
package app.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import ccc71.sb.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Offers the subscriptions (weekly, monthly) and the locked feature's product. A choice goes to the
 * billing service, which here never grants: the user is told it is not available.
 */
public class SubscribeDialog implements DialogInterface.OnClickListener, PurchasesListener {
    public final Activity activity;
    public final String[] productIds;
    public AlertDialog dialog;

    public SubscribeDialog(Activity activity, String sku) {
        // The two subscription ids always come first and the given sku last; a null sku leaves
        // only the two subscriptions.
        this(activity, new String[] {"enable_all_weekly", "enable_all_monthly", sku});
    }

    /**
     * Drops null ids and repeats while keeping the first-seen order: {"a", null, "a", "b"} becomes
     * {"a", "b"}.
     */
    protected SubscribeDialog(Activity activity, String[] productIds) {
        this.activity = activity;
        List<String> ids = new ArrayList<>();
        for (String id : productIds) {
            if (id != null && !ids.contains(id)) {
                ids.add(id);
            }
        }
        this.productIds = ids.toArray(new String[0]);
    }

    public void show() {
        String[] labels = new String[productIds.length];
        for (int i = 0; i < productIds.length; i++) {
            labels[i] = label(productIds[i]);
        }
        // The dialog is always built and kept in the field, but it is shown only while the
        // activity is not finishing; showing a dialog on a finishing activity can fail.
        dialog = new AlertDialog.Builder(activity)
                .setItems(labels, this)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }

    /** Title and price of a known product, else its id. */
    public static String label(String productId) {
        // An id not in BillingManager.products, or one without a title, is shown as its raw id.
        ProductInfo product = BillingManager.products.get(productId);
        if (product == null || product.title == null) {
            return productId;
        }
        // Title "Pro" with price "1.99" gives "Pro - 1.99"; a missing price gives just "Pro".
        return product.price == null ? product.title : product.title + " - " + product.price;
    }

    @Override
    public void onClick(DialogInterface d, int which) {
        // The bounds check keeps any index outside the list, including negative button codes, away
        // from the purchase call.
        if (which >= 0 && which < productIds.length) {
            BillingManager.instance.launchPurchase(activity, productIds[which], this);
        }
    }

    @Override
    public void notifyResult(ResponseInfo response, List purchases) {
        // A null response counts as a failure, just like a non-zero code.
        if (response != null && response.responseCode == 0) {
            PurchaseHandler.handle(purchases);
        } else {
            Toast.makeText(activity, R.string.text_not_available, Toast.LENGTH_SHORT).show();
        }
    }
}
