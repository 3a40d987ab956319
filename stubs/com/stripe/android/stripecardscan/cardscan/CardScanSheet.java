// Stand-in for Stripe card scan (com.stripe:stripecardscan), not served here.
package com.stripe.android.stripecardscan.cardscan;

public final class CardScanSheet {
    private CardScanSheet() {
    }

    public interface CardScanResultCallback {
        void onCardScanSheetResult(CardScanSheetResult cardScanSheetResult);
    }
}
