// Stand-in for Stripe card scan (com.stripe:stripecardscan), not served here.
package com.stripe.android.stripecardscan.cardimageverification;

/** Outcome of a card image verification: the verified card's last four digits, a cancel, or a failure. */
public abstract class CardImageVerificationSheetResult {
    private CardImageVerificationSheetResult() {
    }

    public static final class Completed extends CardImageVerificationSheetResult {
        public final String cardImageVerificationIntentId;
        public final String last4;

        public Completed(String cardImageVerificationIntentId, String last4) {
            this.cardImageVerificationIntentId = cardImageVerificationIntentId;
            this.last4 = last4;
        }
    }

    public static final class Canceled extends CardImageVerificationSheetResult {
        public final String reason;

        public Canceled(String reason) {
            this.reason = reason;
        }
    }

    public static final class Failed extends CardImageVerificationSheetResult {
        public final Throwable error;

        public Failed(Throwable error) {
            this.error = error;
        }
    }
}
