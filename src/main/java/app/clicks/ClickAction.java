package app.clicks;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;

import com.soltator.elbevik.activities.ReferralCodeActivity;
import com.soltator.elbevik.R;

/**
 * Click listener built with a target and an action number; the action number picks what a click
 * does with the target.
 */
public final class ClickAction implements View.OnClickListener {
    public final Object target;
    public final int action;

    public ClickAction(Object target, int action) {
        this.target = target;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 20: {
                ReferralCodeActivity activity = (ReferralCodeActivity) target;
                if (activity.emailEditMode) {
                    // Email form: a valid address is kept (init reads it back) and the referral
                    // is requested for it; anything else marks the field.
                    String email = activity.emailInput.getEditText().getText().toString().trim();
                    if (TextUtils.isEmpty(email) || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                        activity.emailInput.setError(activity.getString(R.string.please_enter_valid_email_id));
                        return;
                    }
                    activity.preferences.edit().putString("referral entered email", email).apply();
                    activity.init();
                    return;
                }
                // Share view: the claim link goes to whichever app the user picks.
                if (activity.referral == null || TextUtils.isEmpty(activity.referral.claim_link)) {
                    return;
                }
                Intent send = new Intent(Intent.ACTION_SEND);
                send.setType("text/plain");
                send.putExtra(Intent.EXTRA_TEXT, activity.referral.claim_link);
                activity.startActivity(Intent.createChooser(send, activity.getString(R.string.refer_a_friend_share_action)));
                return;
            }
            default:
                return;
        }
    }
}
