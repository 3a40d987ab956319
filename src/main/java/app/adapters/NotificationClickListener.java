/*
 * A click handler used for two different forms, whose behaviour depends on kind: kind 0 opens a
 * notification from the notifications list, and any other kind submits a deals subscription form.
 * The four Object fields hold different types for each kind and are cast on every click. For kind
 * 0 it builds the target intent, records an analytics event, marks the whole group as read,
 * refreshes the group's row and only then starts the intent.
 */
package app.adapters;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import analytics.Analytics;
import app.tallelia.holders.ActivityViewHolder;
import com.soltator.databasemanager.vivinomodels.NotificationParameters;
import com.soltator.databasemanager.vivinomodels.UserNotification;
import com.soltator.views.designcomponents.CustomTextInputFieldWithError;
import app.ui2.NotificationIntents;
import app.ui2.SubscribeDealsController;
import soltator.database.DatabaseHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class NotificationClickListener implements View.OnClickListener {

    /**
     * A NotificationsAdapter for kind 0, a SubscribeDealsController otherwise.
     */
    public final Object owner;

    public final int kind;

    /**
     * The clicked UserNotification for kind 0, the submit Button otherwise.
     */
    public final Object notification;

    /**
     * The notification's group for kind 0, the text input field otherwise.
     */
    public final Object notifications;
    /**
     * The ActivityViewHolder for kind 0, and otherwise the View passed as the first argument of
     * submitSubscription.
     */
    public final Object holder;

    public NotificationClickListener(Object owner, Object notification, Object notifications, Object holder,
                                     int kind) {
        super();

        this.kind = kind;
        this.owner = owner;
        this.notification = notification;
        this.notifications = notifications;
        this.holder = holder;
    }

    @Override
    public final void onClick(final View view) {
        switch (this.kind) {
            case 0: {
                final NotificationsAdapter alphaAdapter = (NotificationsAdapter)this.owner;
                final UserNotification clickedNotification = (UserNotification)this.notification;
                final ActivityViewHolder smokeHolder = (ActivityViewHolder)this.holder;
                final List<UserNotification> alphaGroup = (List<UserNotification>)this.notifications;

                final ImageView cyanImageView = smokeHolder.image;
                final AppCompatActivity activity = alphaAdapter.activity;

                // An exception from any step below ends the click with no report, and the steps
                // after the failing one do not run.
                try {
                    // The holder's image is passed along with the notification and the adapter's
                    // listener. A null intent still lets the group be marked read and refreshed;
                    // only the launch is skipped.
                    final Intent intent = NotificationIntents.create(activity, cyanImageView, clickedNotification, alphaAdapter.listener);
                    // Properties go in as alternating name and value entries. The read flag is
                    // taken before this click marks the group read, so it records the earlier
                    // state, and Grouped is true when the group holds more than one notification.
                    final ArrayList eventProperties = new ArrayList();

                    eventProperties.add("Read");
                    eventProperties.add(clickedNotification.getNotificationStatus().getRead());
                    eventProperties.add("Grouped");
                    eventProperties.add(alphaGroup.size() > 1);
                    eventProperties.add("Category");
                    eventProperties.add(clickedNotification.getCategory().toString());
                    eventProperties.add("Message");
                    eventProperties.add(clickedNotification.getMessage());
                    eventProperties.add("Redirect_id");
                    eventProperties.add(((clickedNotification.getNotificationParameters() != null) ? clickedNotification.getNotificationParameters().getActivity_id() : null));

                    if (clickedNotification.getNotificationParameters() != null) {
                        final NotificationParameters notificationParameters = clickedNotification.getNotificationParameters();
                        // Each id is added only when it is nonzero, so an event lists just the ids
                        // the notification carries.
                        if (notificationParameters.getVintage_id() != 0L) {
                            eventProperties.add("vintage_id");
                            eventProperties.add(notificationParameters.getVintage_id());
                        }
                        if (notificationParameters.getUser_vintage_id() != 0L) {
                            eventProperties.add("user_vintage_id");
                            eventProperties.add(notificationParameters.getUser_vintage_id());
                        }
                        if (notificationParameters.getCart_id() != 0L) {
                            eventProperties.add("cart_id");
                            eventProperties.add(notificationParameters.getCart_id());
                        }
                        if (notificationParameters.getClub_id() != 0L) {
                            eventProperties.add("club_id");
                            eventProperties.add(notificationParameters.getClub_id());
                        }
                    }

                    Analytics.getInstance().track(Analytics.EventName.NOTIFICATION_CENTER_BUTTON_NOTIFICATION, (Serializable[]) eventProperties.toArray(new Serializable[0]));

                    // mark every notification of the group as read
                    for (final UserNotification groupNotification : alphaGroup) {
                        groupNotification.getNotificationStatus().setRead(true);
                        groupNotification.getNotificationStatus().update();
                        DatabaseHelper.getUserNotificationDao2().detach(groupNotification);
                    }

                    // Refreshes the group's row by its index in the adapter's groups; indexOf
                    // gives -1 when the group is no longer in that list.
                    alphaAdapter.refreshGroup(alphaAdapter.groups.indexOf(alphaGroup));
                    if (intent != null) {
                        intent.putExtra("From notifications", true);
                        activity.startActivity(intent);
                    }
                } catch (final Exception exception) {
                }
                break;
            }
            default:{

                final SubscribeDealsController asNotificationsController = (SubscribeDealsController)this.owner;
                final Button smokeButton = (Button)this.notification;
                final CustomTextInputFieldWithError cyanTextInputField = (CustomTextInputFieldWithError)this.notifications;
                // The fields are forwarded in the order holder view, button, text field.
                asNotificationsController.submitSubscription((View)this.holder, smokeButton, cyanTextInputField);
                break;
            }
        }
    }
}
