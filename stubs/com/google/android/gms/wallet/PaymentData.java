// Stand-in for Google Play services Wallet (com.google.android.gms:play-services-wallet), not served here.
package com.google.android.gms.wallet;

import android.content.Intent;

/** The payment data that the Google Pay sheet returns in its result intent, as JSON text. */
public final class PaymentData {
    static final String EXTRA_PAYMENT_DATA = "com.google.android.gms.wallet.PaymentData";

    private final String json;

    PaymentData(String json) {
        this.json = json;
    }

    /** The payment data of a result intent, or null when the intent carries none. */
    public static PaymentData getFromIntent(Intent data) {
        String json = data == null ? null : data.getStringExtra(EXTRA_PAYMENT_DATA);
        return json == null ? null : new PaymentData(json);
    }

    public String toJson() {
        return json;
    }
}
