package app.core;

/** A screen that asked for the owned purchases and is told when the answer came. */
public interface BillingHost {
    /** @param ok true when the billing service answered; the owned products are then in BillingState */
    void onPurchasesLoaded(boolean ok);
}
