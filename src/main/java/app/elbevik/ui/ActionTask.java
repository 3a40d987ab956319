/*
 * Runs one of two fixed jobs chosen by the constructor used. The checkout job logs an analytics
 * event and adds each mixed-case item to the backend cart with blocking Retrofit calls. It then
 * opens the order summary for the returned cart and posts a completion runnable to the loading
 * bar. The settings job scrolls a settings screen to the preference tied to a named section. All
 * fields are final and set once, so an instance always repeats the same job.
 */
package app.elbevik.ui;

import app.checkout4.CheckoutNavigator;
import android.util.Log;

import analytics.Analytics;
import app.checkout2.PaymentMethod2;
import app.settings.SettingsFragment2;
import com.soltator.databasemanager.othermodels.Address;
import com.soltator.requestbodies.PostCartBody;
import com.soltator.restmanager.jsonModels.MixedCaseItem;
import com.soltator.restmanager.jsonModels.MixedContent;
import com.soltator.restmanager.vivinomodels.CartBackend;
import app.fragments.TaskRunnable;
import app.ui2.CartManager;
import user.util.UserUtils;

import java.util.Iterator;

public final class ActionTask implements Runnable {
    /**
     * Selects the branch in run: 0 runs the checkout flow, and any other value, here the 1 set by
     * the settings constructor, runs the settings scroll.
     */
    public final int type;
    public final Object target;
    public final boolean flag;
    /**
     * Holds a PaymentMethod2 for type 0 or a section name for type 1; run casts it by type, so the
     * pairing each constructor sets up must stay matched.
     */
    public final Object argument;

    /**
     * section names a settings section. flag only matters for the "social_networks" section.
     */
    public ActionTask(SettingsFragment2 settingsFragment2, String section, boolean flag) {
        this.type = 1;
        this.target = settingsFragment2;
        this.argument = section;
        this.flag = flag;
    }

    /**
     * Builds the checkout job: flag true labels the analytics action as a Google Pay press, and
     * paymentMethod2 is passed on to the order summary.
     */
    public ActionTask(MixedCaseCheckoutActivity mixedCaseCheckoutActivity, boolean flag, PaymentMethod2 paymentMethod2) {
        this.type = 0;
        this.target = mixedCaseCheckoutActivity;
        this.flag = flag;
        this.argument = paymentMethod2;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                MixedCaseCheckoutActivity mixedCaseCheckoutActivity = (MixedCaseCheckoutActivity) this.target;
                PaymentMethod2 paymentMethod2 = (PaymentMethod2) this.argument;
                // Each exit path (success, handled failure, unexpected throwable) posts its own follow-up to the loading bar.
                boolean failed = false;
                try {
                    try {
                        Analytics.AnalyticsEvent analyticsEvent = Analytics.AnalyticsEvent.MARKET_ACTION_BAND;
                        Object[] objArr = new Object[14];
                        objArr[0] = "Band type";
                        objArr[1] = "Mixed case page";
                        objArr[2] = "Action";
                        boolean z = this.flag;
                        // The action label is "Google Pay pressed" when flag is true; otherwise it
                        // is "Add to cart" if a cart for this merchant already exists, else
                        // "Checkout".
                        objArr[3] = z ? "Google Pay pressed" : CartManager.findCartByMerchant(mixedCaseCheckoutActivity.mixedCase.merchantId) != null ? "Add to cart" : "Checkout";
                        objArr[4] = "style_id";
                        // Reads the first content entry, so an empty contents list throws here and
                        // is caught below as an Exception; the job then ends on the failure
                        // runnable without any cart call.
                        objArr[5] = mixedCaseCheckoutActivity.mixedCase.contents.get(0).item.vintage.wine.getStyle_id();
                        objArr[6] = "merchant_id";
                        objArr[7] = mixedCaseCheckoutActivity.mixedCase.merchantId;
                        objArr[8] = "total_price";
                        objArr[9] = mixedCaseCheckoutActivity.mixedCase.totalPrice;
                        objArr[10] = "average_rating";
                        objArr[11] = mixedCaseCheckoutActivity.mixedCase.averageRating;
                        objArr[12] = "qualify_free_shipping";
                        objArr[13] = mixedCaseCheckoutActivity.mixedCase.qualifyFreeShipping;
                        Analytics.getInstance().track(analyticsEvent, objArr);
                        String string = mixedCaseCheckoutActivity.preferences.getString("pref_key_country", "us");
                        String stateCode = Address.getStateCode(mixedCaseCheckoutActivity.preferences.getString("pref_key_state", null), mixedCaseCheckoutActivity.getResources());
                        Iterator<MixedContent> it2 = mixedCaseCheckoutActivity.mixedCase.contents.iterator();
                        // Keeps the cart id from the most recent successful add; it stays 0 when
                        // no add succeeds, and that suppresses navigation.
                        long j = 0;
                        while (it2.hasNext()) {
                            MixedContent next = it2.next();
                            MixedCaseItem mixedCaseItem = next.item;
                            PostCartBody postCartBody = new PostCartBody(mixedCaseItem.price.id, mixedCaseItem.vintage.image.variations.large.toString(), mixedCaseItem.vintage.getId(), next.quantity);
                            String string2 = mixedCaseCheckoutActivity.source;
                            // Uses the activity's source when it is set and falls back to
                            // mixedCaseSource; execute() sends each request synchronously on the
                            // current thread, one item after another.
                            retrofit2.Response<CartBackend> response = mixedCaseCheckoutActivity.restInterface.addItemToCart(postCartBody, string, stateCode, UserUtils.savedZip(), string2 == null ? mixedCaseCheckoutActivity.mixedCaseSource : string2).execute();
                            if (response.isSuccessful()) {
                                CartBackend cartBackend = response.body();
                                CartManager.updateCart(cartBackend);
                                j = cartBackend.id;
                            } else {
                                // A rejected item is only logged: the loop continues and failed
                                // stays false, so partial or total rejection still ends on the
                                // success runnable.
                                Log.w("MixedCaseActivity", "Not added...");
                            }
                        }
                        // Example: with three items where the first two return cart 42 and the
                        // third is rejected, j is 42 and that cart opens; if all three are
                        // rejected, j stays 0 and nothing opens.
                        if (j > 0) {
                            // The order summary of that cart opens on the UI thread, with the chosen
                            // payment method.
                            final long cartId = j;
                            mixedCaseCheckoutActivity.runOnUiThread(() -> CheckoutNavigator.openOrderSummary(mixedCaseCheckoutActivity, cartId, paymentMethod2));
                        }
                    } catch (Exception e) {
                        Log.e("MixedCaseActivity", "Exception: " + e);
                        // Only Exceptions land here, and once one call throws, the remaining items
                        // are never sent.
                        failed = true;
                    }
                } catch (Throwable th) {
                    // Errors and other non-Exception throwables post a different runnable and are
                    // rethrown, so the follow-up choice below never runs for them.
                    mixedCaseCheckoutActivity.loadingBar.post(new ProgressRunnable(mixedCaseCheckoutActivity, 2));
                    throw th;
                }
                if (failed) {
                    mixedCaseCheckoutActivity.loadingBar.post(new BaseMixedCaseRunnable(mixedCaseCheckoutActivity, 1));
                } else {
                    mixedCaseCheckoutActivity.loadingBar.post(new TaskRunnable(mixedCaseCheckoutActivity, 1));
                }
                return;
            default:
                SettingsFragment2 settingsFragment2 = (SettingsFragment2) this.target;
                String str = (String) this.argument;
                Integer num = SettingsFragment2.SHORT_TEXT_MAX_LENGTH;
                // "social_networks" scrolls to the auto-follow preference only when flag is false;
                // with flag true the call does nothing.
                if ("social_networks".equals(str)) {
                    if (!this.flag) {
                        settingsFragment2.scrollToPreference("prefs_fb_autofollow_friends");
                        return;
                    }
                    return;
                } else if ("notifications".equals(str)) {
                    settingsFragment2.scrollToPreference("pref_key_rating_reminder_screen");
                    return;
                } else if ("legal".equals(str)) {
                    settingsFragment2.scrollToPreference("pref_legal_content_policy");
                    return;
                } else {
                    // Any other section name, including null, leaves the scroll position
                    // unchanged.
                    return;
                }
        }
    }
}
