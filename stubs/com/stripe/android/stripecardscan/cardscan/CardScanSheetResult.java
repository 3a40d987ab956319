// Stand-in for Stripe card scan (com.stripe:stripecardscan), not served here.
package com.stripe.android.stripecardscan.cardscan;

/** Outcome of a card scan: a scanned card number, a cancel, or a failure. */
public abstract class CardScanSheetResult {
    private CardScanSheetResult() {
    }

    public static final class Completed extends CardScanSheetResult {
        public final String pan;

        public Completed(String pan) {
            this.pan = pan;
        }
    }

    public static final class Canceled extends CardScanSheetResult {
        public final String reason;

        public Canceled(String reason) {
            this.reason = reason;
        }
    }

    public static final class Failed extends CardScanSheetResult {
        public final Throwable error;

        public Failed(Throwable error) {
            this.error = error;
        }
    }
}
