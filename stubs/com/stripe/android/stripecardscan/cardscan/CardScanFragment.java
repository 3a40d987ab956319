// Stand-in for Stripe card scan (com.stripe:stripecardscan), not served here.
package com.stripe.android.stripecardscan.cardscan;

import com.stripe.android.stripecardscan.scanui.ScanFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The card scanning screen.
 */
public abstract class CardScanFragment extends ScanFragment {

    /**
     * Runs a step of the scan on the screen; a screen no longer attached skips it.
     */
    public static void Q(CardScanFragment fragment, Function0<Unit> step) {
        if (fragment.isAdded()) {
            step.invoke();
        }
    }
}
