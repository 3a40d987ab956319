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
    public static void updateUser(UserBackend user) {
        UserUtils.syncUser(user);
    }

    /** Same as {@link #updateUser(UserBackend)}, used once a new account is created. */
    public static void storeUser(UserBackend user) {
        updateUser(user);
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
