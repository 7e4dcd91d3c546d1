/*
 * Callback with a response and its purchases list.
 */
package app.core;

import java.util.List;

/** Told the answer of a purchases query or purchase. */
public interface PurchasesListener {
    void notifyResult(ResponseInfo response, List purchases);
}
