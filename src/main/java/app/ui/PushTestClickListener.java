/*
 * Click handler for a test screen with two actions chosen by kind: zero opens DummyActivity, and
 * any other value sends one test rich push notification to the user id typed into the screen. The
 * push is built with a fixed title, body, links and category and sent through the REST API's
 * sendPushNotification. Its result goes to NotificationSendCallback.
 */
package app.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.soltator.activities.DummyActivity;
import com.soltator.activities.SecretTestActivity;
import com.soltator.restmanager.jsonModels.PushNotifications;
import com.soltator.retrofit.SoltatorGoRestInterface;

import java.util.ArrayList;

public final class PushTestClickListener implements View.OnClickListener {
    public final int kind;
    public final SecretTestActivity activity;

    public PushTestClickListener(SecretTestActivity secretTestActivity, int btnClickList) {
        kind = btnClickList;
        activity = secretTestActivity;
    }

    @Override
    public final void onClick(View e) {
        if (kind != 0) {
            SecretTestActivity secretTestActivity = activity;
            // An empty user id field stops here with a toast, and nothing is sent.
            if (TextUtils.isEmpty(secretTestActivity.binding.userId.getText().toString())) {
                Toast.makeText(secretTestActivity.getApplicationContext(), "Please provide a user id", Toast.LENGTH_LONG).show();
                return;
            }
            SoltatorGoRestInterface vgri = network2.ApiClient.getApi();
            PushNotifications.Parameters parameters = new PushNotifications.Parameters();
            parameters.ctaText = "Press me!";
            parameters.ctaUrl = "https://www.wineapp.example/DK/en/la-volpe-one-uno-primitivo-di-manduria/w/3390935?year=2018&price_id=25194527";
            parameters.imageUrl = "https://assets.wineapp.example/3nc248mviiRjKfxxCUDWrxHS";
            parameters.url = "wineapp://?vintage_id=23887063";
            parameters.title = "Test url = deep + cta";
            PushNotifications.Notification notification = new PushNotifications.Notification(parameters);
            notification.category = "RICH_PUSH_CRM";
            notification.message = "Test Body";
            try {
                // A non-numeric id is ignored, and the notification is still sent without this
                // assignment.
                notification.userId = Long.parseLong(secretTestActivity.binding.userId.getText().toString());
            } catch (Exception ex) {}
            notification.userNotificationTypeId = 8;
            // relatedObjectId takes the activity's randomId, widened to long.
            notification.relatedObjectId = (long) secretTestActivity.randomId;
            // The endpoint takes a list of notifications; here it holds exactly one.
            ArrayList<PushNotifications.Notification> list = new ArrayList<PushNotifications.Notification>();
            list.add(notification);
            vgri.sendPushNotification(new PushNotifications(list)).enqueue(new NotificationSendCallback(secretTestActivity));
        } else {
            SecretTestActivity secretTestActivity = activity;
            int zero = SecretTestActivity.ZERO;
            secretTestActivity.getClass();
            secretTestActivity.startActivity(new Intent(secretTestActivity, DummyActivity.class));
        }
    }
}
