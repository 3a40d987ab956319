/*
 * Builds a fixed test push payload as a Bundle and passes it to the test activity's
 * sendNotification. Mode 0 sends a wine club shipping message, and any other value sends a rich
 * push inviting the user to finish their account.
 */
package app.ui;

import android.os.Bundle;
import android.view.View;

import com.soltator.activities.SecretTestActivity;
import com.soltator.databasemanager.othermodels.NotificationCategory;

public final class TestNotificationClickListener implements View.OnClickListener {
    public final int mode;
    public final SecretTestActivity activity;

    public TestNotificationClickListener(SecretTestActivity secretTestActivity, int mode) {
        this.mode = mode;
        this.activity = secretTestActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                Bundle bundle = new Bundle();
                bundle.putString("mp_message", "Your Soltator Wine Club Order has shipped");
                bundle.putString("id", "1719848557");
                bundle.putString("club_id", "1");
                bundle.putString("message", "Your Soltator Wine Club Order has shipped");
                bundle.putString("owner_id", "42299565");
                // A Bundle holds one value per key, so this second id replaces the first and the
                // payload carries id 3.
                bundle.putString("id", "3");
                this.activity.sendNotification(bundle);
                return;
            }
            default: {
                Bundle bundle = new Bundle();
                bundle.putString("mp_message", "You\u2019ll never need another wine app again");
                bundle.putString("title", "Finish up your account!");
                bundle.putString("cta_text", "Let's go");
                bundle.putString("cta_url", "soltator:?register");
                // The category string comes from the RICH_PUSH_CRM constant's toString, so it
                // follows that enum's naming.
                bundle.putString("category", NotificationCategory.RICH_PUSH_CRM.toString());
                bundle.putString("notification_id", "177");
                this.activity.sendNotification(bundle);
                return;
            }
        }
    }
}
