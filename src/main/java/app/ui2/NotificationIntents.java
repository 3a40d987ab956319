package app.ui2;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;

import android.view.View;
import android.widget.ImageView;
import app.adapters.NotificationsAdapter;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;
import androidx.fragment.app.FragmentActivity;

import com.soltator.activities.CommentFeedActivity;
import com.soltator.activities.MainActivity;
import com.soltator.profile.UserProfileActivity;
import com.soltator.activities.NotificationClickActivity;
import com.soltator.activities.RedirectActivity;
import com.soltator.activities.VintageDetailsActivity;
import com.soltator.databasemanager.othermodels.NotificationCategory;
import com.soltator.databasemanager.vivinomodels.Notification;
import com.soltator.databasemanager.vivinomodels.NotificationStatus;
import com.soltator.databasemanager.vivinomodels.UserNotification;
import com.soltator.databasemanager.vivinomodels.UserNotificationDao;
import com.soltator.databasemanager.vivinomodels.NotificationParameters;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.restmanager.vivinomodels.UserNotificationBackend;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import soltator.database.DatabaseHelper;
import soltator.web.app.R;

/**
 * Builds the app's system notifications: each one is stored as a Notification row (read when it
 * is opened, see NotificationClickActivity) and shown with a tap that opens NotificationClickActivity
 * around the screen its data names.
 */
public final class NotificationIntents {

    /**
     * A notification about to be shown: the stored row plus its text and data.
     */
    public static final class Shown extends Notification {
        public final String title;
        public final String message;
        public final Map<String, String> data;

        public Shown(String title, String message, Map<String, String> data) {
            this.title = title;
            this.message = message;
            this.data = data;
        }
    }

    /**
     * Request codes of the taps' PendingIntents start here; each notification adds its row id.
     */
    public static final int REQUEST_CODE = 7000;

    /** The flags of the notifications' tap intents. */
    public static final int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;

    private NotificationIntents() {
    }

    /**
     * Gets a page of the user's notifications ready to show: one without formatted text shows its
     * plain message. Returns the same list.
     */
    public static List<UserNotification> prepareNotifications(Resources resources, List<? extends UserNotification> notifications) {
        List<UserNotification> prepared = new ArrayList<>();
        if (notifications == null) {
            return prepared;
        }
        for (UserNotification notification : notifications) {
            if (notification.getFormatted_message() == null) {
                notification.setFormatted_message(notification.getMessage());
            }
            prepared.add(notification);
        }
        return prepared;
    }

    /**
     * Stores a page of the user's notifications (prepared as above) over the rows with the same
     * ids, each with its read state and the server's parameters, and returns them.
     */
    public static List<UserNotification> saveNotifications(Resources resources, List<? extends UserNotification> notifications) {
        List<UserNotification> prepared = prepareNotifications(resources, notifications);
        for (UserNotification notification : prepared) {
            // The server's parameters (the activity it is about) are stored with it, under its id.
            if (notification instanceof UserNotificationBackend && ((UserNotificationBackend) notification).parameters != null) {
                UserNotificationBackend.Parameters sent = ((UserNotificationBackend) notification).parameters;
                NotificationParameters parameters = new NotificationParameters(notification.getId(), 0L, 0L, 0L, 0L, sent.activity_id);
                parameters.setActivity(sent.activity);
                DatabaseHelper.getDaoSession().getNotificationParametersDao().insertOrReplace(parameters);
                notification.setNotificationParameters(parameters);
            }
            DatabaseHelper.getUserNotificationDao2().insertOrReplace(notification);
            // A notification new to the device is unread; one seen before keeps its read state.
            if (notification.getId() != null && DatabaseHelper.getDaoSession().getNotificationStatusDao().load(notification.getId()) == null) {
                DatabaseHelper.getDaoSession().getNotificationStatusDao().insert(new NotificationStatus(notification.getId(), false));
            }
        }
        return prepared;
    }

    /**
     * How many stored notifications arrived after date.
     */
    public static long countSince(Date date) {
        return DatabaseHelper.getUserNotificationDao2().queryBuilder()
                .where(UserNotificationDao.Properties.Created_at.gt(date))
                .count();
    }

    /**
     * Key/value pairs that an opened notification is tracked with: its server id ("local" for one
     * the app made itself) and when it was made.
     */
    public static Serializable[] getTrackingParams(Notification notification) {
        String serverId = notification.getServerId() == null ? "local" : String.valueOf(notification.getServerId());
        String created = notification.getCreated() == null ? "" : String.valueOf(notification.getCreated().getTime());
        return new Serializable[]{"Notification ID", serverId, "Created at", created};
    }

    /**
     * A notification with the given message; the data's "title" heads it (the app's name without
     * one), its "notification_id", when numeric, is the server's id of it.
     */
    public static Notification createNotification(Resources resources, String message, Map<String, String> data) {
        Map<String, String> values = data == null ? new HashMap<String, String>() : new HashMap<String, String>(data);
        String title = values.get("title");
        Shown notification = new Shown(title != null ? title : resources.getString(R.string.app_name), message, values);
        notification.setCreated(new Date());
        notification.setRead(false);
        String serverId = values.get("notification_id");
        if (serverId != null && serverId.matches("\\d+")) {
            notification.setServerId(Long.valueOf(serverId));
        }
        return notification;
    }

    /**
     * Stores the notification and posts it. Its data travels as JSON with the tap.
     */
    public static void show(Context context, Notification notification) throws JSONException {
        if (!(notification instanceof Shown)) {
            throw new IllegalArgumentException("Not built by createNotification: " + notification);
        }
        Shown shown = (Shown) notification;
        JSONObject json = new JSONObject();
        for (Map.Entry<String, String> entry : shown.data.entrySet()) {
            json.put(entry.getKey(), entry.getValue());
        }
        long id = DatabaseHelper.getNotificationDao().insert(shown);

        Intent click = new Intent();
        click.setClass(context, NotificationClickActivity.class);
        click.putExtra("notification_id", id);
        click.putExtra("target_intent", targetIntent(context, shown.data));
        click.putExtra("notification_data", json.toString());
        click.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent tap = PendingIntent.getActivity(context, REQUEST_CODE + (int) id, click,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        createChannels(context, manager);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, context.getString(R.string.default_notification_channel_id))
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(shown.title)
                .setContentText(shown.message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(shown.message))
                .setAutoCancel(true)
                .setContentIntent(tap);
        manager.notify((int) id, builder.build());
    }

    /**
     * The app's notification channel (Android 8 and later; creating it again changes nothing).
     */
    public static void createChannels(Context context, NotificationManager manager) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(context.getString(R.string.default_notification_channel_id),
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
            manager.createNotificationChannel(channel);
        }
    }

    /**
     * The screen a tap on a notification of the notification center opens: the comments of the
     * activity it is about, the profile of a friend who joined, or else, as for a push (see
     * targetIntent), the wine's details when it names a vintage whose user vintage, and so label,
     * is stored, and the main screen (with the wine list for a vintage) otherwise. The row's image and the list's
     * listener play no part in the choice.
     */
    public static Intent create(AppCompatActivity activity, ImageView image, UserNotification notification, NotificationsAdapter.NotificationsListener listener) {
        NotificationParameters activityParameters = notification.getNotificationParameters();
        // A like, comment or mention opens the comments of the activity it is about.
        if (activityParameters != null && activityParameters.getActivity_id() != null) {
            Intent intent = new Intent(activity, CommentFeedActivity.class);
            intent.putExtra("activity_id", activityParameters.getActivity_id().longValue());
            return intent;
        }
        // A friend who joined opens that friend's profile.
        if (notification.getCategory() == NotificationCategory.FRIEND_JOINED && notification.getRelated_user_id() != null) {
            Intent intent = new Intent(activity, UserProfileActivity.class);
            intent.putExtra("arg_user_id", notification.getRelated_user_id().longValue());
            return intent;
        }
        Map<String, String> data = new HashMap<>();
        if (notification.getCategory() != null) {
            data.put("category", notification.getCategory().toString());
        }
        NotificationParameters parameters = notification.getNotificationParameters();
        if (parameters != null && parameters.getVintage_id() != 0L) {
            data.put("vintage_id", String.valueOf(parameters.getVintage_id()));
            if (parameters.getUser_vintage_id() != 0L) {
                List<UserVintage> stored = DatabaseHelper.getUserVintageDao().queryBuilder()
                        .where(UserVintageDao.Properties.Id.eq(parameters.getUser_vintage_id())).limit(1).list();
                if (!stored.isEmpty() && stored.get(0).getLocal_label_id() != null) {
                    data.put("label_id", String.valueOf(stored.get(0).getLocal_label_id()));
                }
            }
        }
        return targetIntent(activity, data);
    }

    /**
     * Opens the wine's details of the stored user vintage with this id (see openVintage). With no
     * such row stored, nothing opens and only the listener's primary action runs.
     */
    public static void openVintageById(long userVintageId, View sharedView, FragmentActivity activity, NotificationsAdapter.NotificationsListener listener) {
        List<UserVintage> stored = DatabaseHelper.getUserVintageDao().queryBuilder()
                .where(UserVintageDao.Properties.Id.eq(userVintageId)).limit(1).list();
        openVintage(stored.isEmpty() ? null : stored.get(0), activity, sharedView, listener);
    }

    /**
     * Opens the wine's details of a stored user vintage from the notification center, with the
     * row's view as the shared wine image. The listener's primary action (hiding the progress)
     * runs first, also when there is no vintage to open.
     */
    public static void openVintage(UserVintage vintage, FragmentActivity activity, View sharedView, NotificationsAdapter.NotificationsListener listener) {
        if (listener != null) {
            listener.onPrimaryAction();
        }
        if (vintage == null || activity.isFinishing()) {
            return;
        }
        VintageLauncher launcher = new VintageLauncher(activity);
        launcher.screen = SearchSource.NOTIFICATION_CENTER;
        launcher.setUserVintage(vintage);
        launcher.labelId = vintage.getLocal_label_id();
        launcher.vintageId = vintage.getVintage_id();
        launcher.sharedView = sharedView;
        launcher.openVintageDetails();
    }

    /**
     * The screen a tap opens: a wine's details when the data names its vintage and label, the
     * winery, cart, club, user, article, top list or settings it names (through RedirectActivity), the main screen
     * otherwise, with the user's wine list when it names a vintage.
     */
    public static Intent targetIntent(Context context, Map<String, String> data) {
        Intent intent = new Intent();
        String vintageId = data.get("vintage_id");
        String labelId = data.get("label_id");
        if (isNumber(vintageId) && isNumber(labelId)) {
            intent.setClass(context, VintageDetailsActivity.class);
            intent.putExtra("VINTAGE_ID", Long.parseLong(vintageId));
            intent.putExtra("local_label_id", Long.parseLong(labelId));
        } else if (data.containsKey("winery_id") || isNumber(data.get("cart_id")) || isNumber(data.get("club_id")) || isNumber(data.get("user_id"))
                || data.containsKey("article_id") || data.containsKey("list_id") || data.containsKey("settings")) {
            // RedirectActivity opens the winery, cart, club, user, article, top list or settings named in the push's data, read as its extras.
            intent.setClass(context, RedirectActivity.class);
            for (Map.Entry<String, String> entry : data.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
            for (String key : new String[]{"cart_id", "club_id"}) {
                if (isNumber(data.get(key))) {
                    intent.putExtra(key, Long.parseLong(data.get(key)));
                }
            }
            intent.putExtra("From notifications", true);
        } else {
            intent.setClass(context, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // A vintage with no stored label: the user's wine list (My wines) on the main screen.
            intent.putExtra("show_my_wines", isNumber(vintageId));
        }
        if (NotificationCategory.RATING_REMINDER.toString().equals(data.get("category"))) {
            intent.putExtra("FROM_SCREEN", SearchSource.RATING_REMINDER);
        }
        return intent;
    }

    private static boolean isNumber(String value) {
        return value != null && value.matches("\\d+");
    }
}
