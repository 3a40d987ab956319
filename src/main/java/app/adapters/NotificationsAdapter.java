package app.adapters;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.activities.NotificationsActivity;
import com.soltator.databasemanager.othermodels.NotificationActivityType;
import com.soltator.databasemanager.vivinomodels.Activity;
import com.soltator.databasemanager.vivinomodels.User;
import com.soltator.databasemanager.vivinomodels.UserNotification;
import com.soltator.views.PicassoHelper;
import com.soltator.views.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import soltator.web.app.R;

import com.squareup.picasso.Picasso;

import app.tallelia.holders.ActivityViewHolder;
import app.locale.LocaleProvider;
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBinder;
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter;
import soltator.database.DatabaseHelper;
import androidx.core.graphics.drawable.DrawableCompat;

/**
 * Handles notification items
 */

public final class NotificationsAdapter extends DataBinder {

    public final AppCompatActivity activity;
    public final List<List<UserNotification>> groups;
    public final NotificationsListener listener;

    public NotificationsAdapter(DataBindAdapter context, AppCompatActivity activity, ArrayList<List<UserNotification>> groups, NotificationsActivity.ProgressCallback listener) {
        super(context);
        this.activity = activity;
        this.groups = groups;
        this.listener = listener;
    }

    /**
     * Refreshes the groups that contain any of the given notifications
     */
    /** Redraws the row of the group at this index (after its notifications were marked read). */
    public void refreshGroup(int groupIndex) {
        if (groupIndex >= 0) {
            notifyItemChanged(groupIndex);
        }
    }

    public void refreshChangedItems(List<UserNotification> changedByMessage) {
        int groupCtr = 0;
        for (List<UserNotification> userNotifications : groups) {
            for (UserNotification u : userNotifications) {
                for (UserNotification n : changedByMessage) {
                    if (n.getId().equals(u.getId())) {
                        notifyItemChanged(groupCtr);
                    }
                }

            }
            groupCtr++;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder anyViewHolder, int position) {
        ActivityViewHolder vh = (ActivityViewHolder) anyViewHolder;
        // Hidden first because holders are recycled and only some categories show the featured
        // badge below.
        vh.userType.setVisibility(View.GONE);
        List<UserNotification> group = groups.get(position);

        // Keyed by user id so a user who appears several times is counted once. LinkedHashMap
        // keeps the order in which users were first seen in the group.
        final Map<Long, User> dedupUsers = new LinkedHashMap<>(group.size());
        final List<User> popularUsers = new ArrayList<>(3);
        String targetDrinkedWine = "";
        // The group must not be empty. Its first element supplies the icon, category, parameters,
        // time and click target.
        final UserNotification last = group.get(0);
        // The group counts as read only if every notification in it is read. A single unread one
        // makes the whole row unread.
        boolean read = last.getNotificationStatus().getRead();
        for (UserNotification activity : group) {
            if (!activity.getNotificationStatus().getRead()) {
                if (read) {
                    read = false;
                }
            }
            User u = activity.getRelatedUser();
            if (u != null) {
                dedupUsers.put(u.getId(), u);
            }
        }


        // Keeps at most the first three distinct users for the names in the message.
        int index = 0;
        final Iterator<Map.Entry<Long, User>> iterator = dedupUsers.entrySet().iterator();
        while (iterator.hasNext()) {
            final Map.Entry<Long, User> user = iterator.next();
            popularUsers.add(user.getValue());
            index++;
            if (index == 3) {
                break;
            }
        }

        Drawable userTypeDrawable = null;

        final ImageView imageView = vh.image;
        if (last.getLargeIcon() != null) {
            final com.squareup.picasso.RequestCreator request = Picasso.get().load(last.getLargeIcon());
            request.fit();
            request.centerCrop();
            request.transform(PicassoHelper.profileImageTransformation);
            request.into(imageView, null);
        } else {
            imageView.setImageResource(R.mipmap.ic_launcher);
        }


        // For ACOMMENT, the alias of the user who is the subject of the commented activity is used
        // in the text. If the activity or the user is not found, the alias stays empty.
        if (last.getNotificationParameters() != null && last.getNotificationParameters().getActivity() == NotificationActivityType.ACOMMENT) {
            Activity activity = DatabaseHelper.getActivityDao2().load(last.getNotificationParameters().getActivity_id());
            if (activity != null) {
                User u = DatabaseHelper.getUserDao2().load(activity.getSubject_id());
                if (u != null) {
                    targetDrinkedWine = u.getAlias();
                }
            }
        }

        // switches on the ordinal of the notification category
        switch (last.getCategory().ordinal()) {
            case 3:
                User relatedUser = last.getRelatedUser();
                if (relatedUser != null && relatedUser.getIs_featured()) {
                    vh.userType.setVisibility(View.VISIBLE);
                    vh.userType.setImageResource(R.drawable.badge_small_featured);
                }

                userTypeDrawable = androidx.appcompat.widget.AppCompatDrawableManager.get().getDrawable(activity, R.drawable.icon_friend);
                break;
            case 1:
                User user = last.getRelatedUser();
                if (user != null && user.getIs_featured()) {
                    vh.userType.setVisibility(View.VISIBLE);
                    vh.userType.setImageResource(R.drawable.badge_small_featured);
                }

                userTypeDrawable = androidx.appcompat.widget.AppCompatDrawableManager.get().getDrawable(activity, R.drawable.icon_friend);
                break;
            case 2:
                User relatedUser2 = last.getRelatedUser();
                if (relatedUser2 != null && relatedUser2.getIs_featured()) {
                    vh.userType.setVisibility(View.VISIBLE);
                    vh.userType.setImageResource(R.drawable.badge_small_featured);
                }
                final int drawable;
                if ((last.getNotificationParameters() != null && last.getNotificationParameters().getActivity() == NotificationActivityType.LIKE)) {
                    drawable = R.drawable.icon_thumbsup;
                } else {
                    drawable = R.drawable.icon_comment;
                }
                userTypeDrawable = androidx.appcompat.widget.AppCompatDrawableManager.get().getDrawable(activity, drawable);
                break;
            case 0:
                userTypeDrawable = androidx.appcompat.widget.AppCompatDrawableManager.get().getDrawable(activity, R.drawable.icon_checkmark);
                break;

        }

        final TextView createdView = vh.created;
        createdView.setCompoundDrawablesWithIntrinsicBounds(userTypeDrawable, null, null, null);
        String text;
        // A single notification uses its own formatted message. Larger groups build a summary from
        // the distinct users.
        if (group.size() == 1) {
            text = last.getFormattedMessage();
        } else {
            final int distinctUsers = dedupUsers.size();
            final NotificationActivityType relatedActivity = last.getNotificationParameters() != null
                    ? last.getNotificationParameters().getActivity()
                    : NotificationActivityType.NONE;
            final StringBuilder builder = new StringBuilder(100);
            int userCount = popularUsers.size();
            if (userCount > 0) {
                // When all distinct users are named, the last two are joined with " & ". Otherwise
                // commas are used, because the "and others" wording follows. For example, with
                // three distinct users A, B and C the result is "A, B & C". With five, it is "A,
                // B, C" and 2 remaining.
                final String separator = distinctUsers <= 3 ? " & " : ", ";
                final StringBuilder andUserAlias = new StringBuilder(100);
                index = 0;
                for (User user : popularUsers) {
                    andUserAlias.append(user.getAlias());
                    index++;
                    if (index < popularUsers.size()) {
                        if (index == popularUsers.size() - 1) {
                            andUserAlias.append(separator);
                        } else {
                            andUserAlias.append(", ");
                        }
                    }
                }
                final String likedBy = andUserAlias.toString();
                // This is never negative because popularUsers is drawn from dedupUsers. A value
                // above 0 selects the plural form, and 0 selects the _zero string.
                final int remainingUsers = distinctUsers - userCount;
                switch (relatedActivity) {
                    case LIKE:
                        if (remainingUsers > 0) {
                            text = activity.getResources().getQuantityString(R.plurals.and_others_liked_your_post, remainingUsers, likedBy, remainingUsers);
                        } else {
                            text = activity.getResources().getString(R.string.and_others_liked_your_post_zero, likedBy);
                        }
                        break;
                    case MENTION:
                        if (remainingUsers > 0) {
                            text = activity.getResources().getQuantityString(R.plurals.others_mentioned_you, remainingUsers, likedBy, remainingUsers);
                        } else {
                            text = activity.getResources().getString(R.string.others_mentioned_you_zero, likedBy);
                        }
                        break;
                    case ACOMMENT:
                        if (remainingUsers > 0) {
                            text = activity.getResources().getQuantityString(R.plurals.others_also_commented_on_the_post, remainingUsers, likedBy, remainingUsers, targetDrinkedWine);
                        } else {
                            text = activity.getResources().getString(R.string.others_also_commented_on_the_post_zero, likedBy, targetDrinkedWine);
                        }
                        break;
                    case COMMENT:
                        if (remainingUsers > 0) {
                            text = activity.getResources().getQuantityString(R.plurals.others_commented_on_your_post, remainingUsers, likedBy, remainingUsers);
                        } else {
                            text = activity.getResources().getString(R.string.others_commented_on_your_post_zero, likedBy);
                        }
                        break;
                    default:
                        // Other activity types, or a group with no related users, produce an empty
                        // message.
                        text = "";
                }
                builder.append(text);
            }
            text = builder.toString();
        }


        final Resources resources = activity.getResources();
        // The message carries style tag names. Read rows rewrite both styles to the
        // non-interactive one, while unread rows strip the book-dark tags. replaceAll treats its
        // first argument as a regex, but these patterns contain no special characters.
        if (read) {
            if (userTypeDrawable != null) {
                DrawableCompat.setTint(userTypeDrawable, resources.getColor(R.color.glass));
            }
            vh.message.setText(text.replaceAll("book-dark", "medium-none-interactive-14")
                    .replaceAll("medium-interactive-14", "medium-none-interactive-14"));
            createdView.setTextColor(resources.getColor(R.color.glass));
        } else {
            createdView.setTextColor(resources.getColor(R.color.smoke));
            vh.message.setTextColor(resources.getColor(R.color.smoke));
            vh.message.setText(text.replaceAll("<book-dark>", "").replaceAll("</book-dark>", ""));
        }

        createdView.setText(TextUtils.getTime(last.getCreated_at(), LocaleProvider.getInstance().getLocale(), activity));

        // A new listener is created on each bind so a recycled holder carries the group it now
        // shows.
        vh.itemView.setOnClickListener(new NotificationClickListener(this, last, group, vh, 0));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new ActivityViewHolder(com.mixpanel.android.mpmetrics.SharedHelpers.inflate(parent, R.layout.notification_item, parent, false));
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    public interface NotificationsListener {
        void onPrimaryAction();

        void onSecondaryAction();
    }
}
