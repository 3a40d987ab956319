/*
 * Logs the browse-merchant analytics event, then starts an intent addressed by class name inside
 * the section activity's package. The intent carries the cart's merchant_id field as an extra,
 * read from the cart rather than from its merchant object.
 */
package app.cart;

import android.content.Intent;
import android.view.View;

import analytics.Analytics;

/**
 * Opens the explore results for the merchant of the section's cart.
 */
public final class MerchantClickListener implements View.OnClickListener {
    public final MerchantBrowseSection section;

    public MerchantClickListener(MerchantBrowseSection section) {
        this.section = section;
    }

    @Override
    public final void onClick(View view) {
        Analytics.getInstance().track(Analytics.AnalyticsEvent.CART_BUTTON_BROWSER_MERCHANT);
        Intent intent = new Intent();
        intent.setClassName(this.section.activity4.getPackageName(),
                "com.soltator.activities.ExploreResultsActivity");
        intent.putExtra("merchant_id", section.backend.merchant_id);
        this.section.activity4.startActivity(intent);
    }
}
