/*
 * Handles the keyboard action key for three targets, chosen by mode. Mode 0 opens explore results
 * for a merchant id typed on the test screen, and mode 1 starts sign-in. Any other mode treats
 * action id 6 as a press of the promo code's apply button. The action counts as consumed in mode 0
 * and in the promo case with action id 6.
 */
package app.ui;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.soltator.CoreApplication;
import com.soltator.activities.ExploreResultsActivity;
import com.soltator.activities.SecretTestActivity;
import com.soltator.activities.SignInActivity;

import app.checkout4.PromoCodeController;

public final class MultiEditorActionListener implements TextView.OnEditorActionListener {
    public final int mode;
    public final Object target;

    public MultiEditorActionListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        boolean handled = false;
        switch (this.mode) {
            case 0: {
                SecretTestActivity activity = (SecretTestActivity) this.target;
                int defaultInt = SecretTestActivity.DEFAULT_INT;
                activity.getClass();
                Intent intent = new Intent(activity, ExploreResultsActivity.class);
                // The text is parsed as a decimal long, so "15" opens results for merchant 15.
                long merchantId = Long.parseLong(activity.binding.merchantId.getText().toString());
                // The id is stored under "merchant_id" and is also sent to the results screen as
                // an extra.
                CoreApplication.instance.getPreferences().edit().putLong("merchant_id", merchantId).apply();
                intent.putExtra("merchant_id", merchantId);
                activity.startActivity(intent);
                return true;
            }
            case 1: {
                SignInActivity activity = (SignInActivity) this.target;
                int defaultInt = SignInActivity.DEFAULT_INT;
                activity.attemptSignIn();
                // Returning false lets the platform's default handling run after sign-in starts.
                return false;
            }
            default: {
                PromoCodeController controller = (PromoCodeController) this.target;
                // 6 is EditorInfo.IME_ACTION_DONE. Other actions, such as next, are reported as
                // not handled.
                if (actionId == 6) {
                    controller.applyPromoCode.performClick();
                    handled = true;
                } else {
                    int defaultInt = PromoCodeController.DEFAULT_INT;
                    controller.getClass();
                }
                return handled;
            }
        }
    }
}
