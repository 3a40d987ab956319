// Stand-in for Stripe card scan (com.stripe:stripecardscan), not served here.
package com.stripe.android.stripecardscan.cardimageverification;

public final class CardImageVerificationSheet {
    private CardImageVerificationSheet() {
    }

    public interface CardImageVerificationResultCallback {
        void onCardImageVerificationSheetResult(CardImageVerificationSheetResult result);
    }
}
