package app.ui2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.soltator.activities.SplashActivity;
import com.soltator.activities.MainActivity;
import com.soltator.databasemanager.othermodels.RequestStatusType;
import com.soltator.databasemanager.vivinomodels.UserRelationship;
import com.soltator.databasemanager.vivinomodels.UsersFbFriends;
import com.soltator.restmanager.vivinomodels.UserStatisticsBackend;
import com.soltator.restmanager.vivinomodels.WineImageBackend;
import com.soltator.restmanager.vivinomodels.UserBackend;
import com.soltator.views.R;

import user.util.UserUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Shared date formats and small screen helpers: the date shown in lists ("Mar 3, 2021"), the
 * soft keyboard, rank placements and changes, the Facebook read permissions the app asks for, and
 * opening the main screen on a link.
 */
public final class DateFormats {

    /** The date a list row shows, e.g. "Mar 3, 2021". */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy", Locale.getDefault());

    /** Same format as {@link #dateFormat}. */
    public static final SimpleDateFormat DATE_FORMAT = dateFormat;

    /** Same format as {@link #dateFormat}. */
    public static final SimpleDateFormat DEFAULT_FORMAT = dateFormat;

    /** Same format as {@link #dateFormat}, used for expiry dates. */
    public static final SimpleDateFormat formatter = dateFormat;

    /** The Facebook read permissions: the profile, the e-mail address and the friends list. */
    public static final String[] FRIENDS_AND_EMAIL_PERMISSION = {"public_profile", "email", "user_friends"};

    /** Same as {@link #FRIENDS_AND_EMAIL_PERMISSION}. */
    public static final String[] permissions = FRIENDS_AND_EMAIL_PERMISSION;

    /** Same as {@link #FRIENDS_AND_EMAIL_PERMISSION}. */
    public static final String[] facebookPermissions = FRIENDS_AND_EMAIL_PERMISSION;

    private DateFormats() {
    }

    /** Hides the soft keyboard of the activity's focused view, if any. */
    /**
     * Remembers that the user opened the top list with this id ("seen_top_list_ids", a set of
     * ids in the app's preferences).
     */
    public static void markSeen(int topListId) {
        android.content.SharedPreferences preferences = com.soltator.CoreApplication.instance.getPreferences();
        java.util.Set<String> seen = new java.util.HashSet<>(preferences.getStringSet("seen_top_list_ids", java.util.Collections.<String>emptySet()));
        if (seen.add(String.valueOf(topListId))) {
            preferences.edit().putStringSet("seen_top_list_ids", seen).apply();
        }
    }

    public static void hideKeyboard(Activity activity) {
        View focused = activity.getCurrentFocus();
        hideKeyboard(activity, focused != null ? focused : activity.getWindow().getDecorView());
    }

    /** Hides the soft keyboard that {@code view} opened. */
    public static void hideKeyboard(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** The ordinal suffix of {@code rank}: "st" for 1, 21; "nd" for 2; "rd" for 3; "th" for 11 to 13 and others. */
    public static String getPlacement(Context context, Integer rank) {
        int value = rank == null ? 0 : Math.abs(rank);
        int lastTwo = value % 100;
        int res;
        if (lastTwo >= 11 && lastTwo <= 13) {
            res = R.string.th;
        } else if (value % 10 == 1) {
            res = R.string.st;
        } else if (value % 10 == 2) {
            res = R.string.nd;
        } else if (value % 10 == 3) {
            res = R.string.rd;
        } else {
            res = R.string.th;
        }
        return context.getString(res);
    }

    /**
     * Shows whether a rank went up (a smaller number than before) or down; an unchanged or
     * unknown rank hides the icon.
     */
    public static void setRankChangeIcon(ImageView icon, Integer currentRank, Integer previousRank) {
        if (icon == null) {
            return;
        }
        if (currentRank == null || previousRank == null || currentRank.equals(previousRank)) {
            icon.setVisibility(View.GONE);
            return;
        }
        icon.setImageResource(currentRank < previousRank ? R.drawable.trend_up : R.drawable.trend_down);
        icon.setVisibility(View.VISIBLE);
    }

    /** Stores the signed-in user's account, as the server returned it, in the local database. */
    /**
     * After another account was merged into the signed-in one: the entities kept in memory are
     * dropped and the account's data syncs again, so the merged wines show.
     */
    public static void reset() {
        app.campaign.UserDataCache.clear();
        app.campaign.SyncManager.getInstance().start();
    }

    public static void updateUser(UserBackend user) {
        UserUtils.syncUser(user);
    }

    /** Same as {@link #updateUser(UserBackend)}, used once a new account is created. */
    public static void storeUser(UserBackend user) {
        updateUser(user);
    }

    /**
     * The friend list entry of {@code user} as the friend screens keep it: its id, alias, picture,
     * bio, visibility and counts, and how the signed-in user relates to it (following, or a
     * request pending or ignored). {@code userId} is the owner of the list and {@code facebookId}
     * the friend's Facebook id; either may be null.
     */
    public static UsersFbFriends toFbFriend(UserBackend user, Long userId, String facebookId) {
        UsersFbFriends friend = new UsersFbFriends();
        friend.setUser_id(userId);
        friend.setFriend_facebook_id(facebookId);
        friend.setFriend_soltatorId(user.getId());
        friend.setAlias(user.getAlias());
        friend.setBio(user.getBio());
        friend.setVisibility(user.getVisibility());
        friend.setFeatured(user.getIs_featured());
        friend.setIs_soltator_member(user.getId() != null && user.getId() != 0);
        if (user.image != null) {
            friend.setIcon_url(user.image.getLocation());
        }
        if (user.background_image != null) {
            friend.setBackground_image_url(user.background_image.getLocation());
        }
        if (user.statistics != null) {
            friend.setNo_of_followers(user.statistics.getFollowers_count());
            friend.setNo_of_following(user.statistics.getFollowings_count());
            Integer ratings = user.statistics.getRatings_count();
            friend.setWine_rating(ratings != null ? ratings : 0);
        }
        UserRelationship relationship = user.relationship;
        friend.setIs_following(relationship != null && relationship.getIs_followed_by_me());
        if (relationship == null) {
            friend.setRequest_status(RequestStatusType.none);
        } else if (relationship.getIgnored_my_follow_request()) {
            friend.setRequest_status(RequestStatusType.ignored);
        } else if (relationship.getFollow_requested()) {
            friend.setRequest_status(RequestStatusType.pending);
        } else {
            friend.setRequest_status(relationship.getIs_followed_by_me() ? RequestStatusType.approved : RequestStatusType.none);
        }
        return friend;
    }

    /** Same as {@link #toFbFriend(UserBackend, Long, String)}. */
    public static UsersFbFriends toFriend(UserBackend user, Long userId, String facebookId) {
        return toFbFriend(user, userId, facebookId);
    }

    /** Same as {@link #toFbFriend(UserBackend, Long, String)}. */
    public static UsersFbFriends toUsersFbFriends(UserBackend user, Long userId, String facebookId) {
        return toFbFriend(user, userId, facebookId);
    }

    /**
     * The user behind a friend list entry, as the lists of users show it: the reverse of
     * {@link #toFbFriend(UserBackend, Long, String)}, so a friend changed on its profile can go
     * back into a list.
     */
    public static UserBackend toUserBackend(UsersFbFriends friend) {
        UserBackend user = new UserBackend();
        user.setId(friend.getFriend_soltatorId());
        user.setAlias(friend.getAlias());
        user.setBio(friend.getBio());
        user.setVisibility(friend.getVisibility());
        user.setIs_featured(friend.getFeatured());
        if (friend.getIcon_url() != null) {
            user.image = new WineImageBackend();
            user.image.setLocation(friend.getIcon_url());
        }
        if (friend.getBackground_image_url() != null) {
            user.background_image = new WineImageBackend();
            user.background_image.setLocation(friend.getBackground_image_url());
        }
        user.statistics = new UserStatisticsBackend();
        user.statistics.setFollowers_count(friend.getNo_of_followers());
        user.statistics.setFollowings_count(friend.getNo_of_following());
        user.statistics.setRatings_count(friend.getWine_rating());
        RequestStatusType status = friend.getRequest_status();
        user.relationship = new UserRelationship();
        user.relationship.setIs_followed_by_me(Boolean.TRUE.equals(friend.getIs_following()));
        user.relationship.setFollow_requested(status == RequestStatusType.pending);
        user.relationship.setIgnored_my_follow_request(status == RequestStatusType.ignored);
        return user;
    }

    /** Same as {@link #toUserBackend(UsersFbFriends)}. */
    public static UserBackend toBackend(UsersFbFriends friend) {
        return toUserBackend(friend);
    }

    /**
     * Once a user has signed in: starts the splash screen, which sends a signed-in user on to the
     * main screen. newTask starts it on a cleared task, so back does not return to the sign-in
     * screens; without animate the switch happens without a transition.
     */
    public static void navigate(Activity activity, boolean newTask, boolean animate) {
        Intent intent = new Intent(activity, SplashActivity.class);
        if (newTask) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        activity.startActivity(intent);
        if (!animate) {
            activity.overridePendingTransition(0, 0);
        }
    }

    /**
     * Opens the main screen with {@code uri} as its data: the deep link the sign-in screen was
     * opened with, or the step a finished flow leads to (MERGE_USERS_SUCCESS,
     * sisu_create_password). Unless {@code keepTask} the task is cleared, so back does not return
     * to the calling screen; with keepTask the caller finishes itself.
     */
    /**
     * The social sign-in met an account that already uses the profile's e-mail address (the
     * server refused the social login): says to sign in with that address and the password.
     * provider is a SocialMediaDialogFragmentCompat.SocialProvider. On a sign-up screen
     * (backToSignIn) OK also closes that screen, back to where the user chose how to sign in.
     */
    public static void showSocialMediaDialog(final Activity activity, Enum<?> provider, final boolean backToSignIn) {
        String network = "GOOGLE".equals(provider.name()) ? "Google" : "Facebook";
        new androidx.appcompat.app.AlertDialog.Builder(activity)
                .setMessage(activity.getString(R.string.social_profile_email_has_account, network))
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    if (backToSignIn) {
                        activity.finish();
                    }
                })
                .show();
    }

    public static void openUri(Activity activity, Uri uri, boolean keepTask) {
        Intent intent = new Intent(activity, MainActivity.class);
        if (uri != null) {
            intent.setData(uri);
        }
        intent.addFlags(keepTask ? Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP
                : Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }
}
