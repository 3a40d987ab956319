/*
 * Starts the app's screens with their intent extras: camera capture, a label scan's screen, a user
 * profile, the decimal review screen, and a share chooser. The label-scan path picks its activity
 * from the scan's match and upload status and may use a scene transition. The review path picks
 * request code 3001 or 3002, then dismisses the caller through CloseCallback or a DeferredAction
 * posted on the root view. The short open methods delegate to their Full variants with nulls and
 * false.
 */
package app.ui.helpers;

import app.ui.CloseCallback;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.soltator.AnalyticsHelper;
import com.soltator.activities.CaptureCameraActivity;
import com.soltator.activities.DecimalReviewActivity;
import com.soltator.activities.VintageDetailsActivity;
import com.soltator.databasemanager.othermodels.MatchStatus;
import com.soltator.databasemanager.othermodels.UploadStatus;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.profile.UserProfileActivity;
import com.soltator.winedetails.NonVintageLabelActivity;

import java.util.ArrayList;

import app.scan.ScanType;

import app.dispatch4.PermissionCompat;
import app.dispatch4.TransitionOptions;

import app.dispatch5.DeferredAction;

import androidx.core.util.Pair;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import androidx.core.content.ContextCompat;

import soltator.web.app.R;

public final class WineNavigator {

    /** The flags callers start this class's screens with: none. */
    public static final int initialFlag = 0;

    /**
     * Records "Retake" as "false" in the shared analytics properties before starting the camera in
     * the given mode.
     */
    public static void openCapture(FragmentActivity fragmentActivity, ScanType scanType) {
        AnalyticsHelper.properties.put("Retake", "false");

        Intent intent = new Intent(fragmentActivity, CaptureCameraActivity.class);
        intent.putExtra("arg_mode", scanType);

        fragmentActivity.startActivity(intent);
    }

    /**
     * A null scan or activity logs and returns without starting anything. The shared elements are
     * the activity's fab, if found, and shared_element. A transition is built only when both
     * exist, since the list must hold more than one.
     */
    public static void openLabelScan(FragmentActivity fragmentActivity, LabelScan label_scan, UserVintage user_vintage, View shared_element, Integer request_code) {
        ArrayList<Pair> bottle_items = new ArrayList<>();

        if(label_scan == null || fragmentActivity == null){
            Log.w("a", "Bail out");
            return;
        }

        // Shared elements for the transition
        if (fragmentActivity.findViewById(R.id.fab) != null) {
            View fab = fragmentActivity.findViewById(R.id.fab);
            bottle_items.add(new Pair(fab, "FAB"));
        }
        if (shared_element != null) {
            bottle_items.add(new Pair(shared_element, "SHARED_ELEMENT"));
        }

        Intent intent;

        // No match status or a failed upload opens NonVintageLabelActivity, and Matched opens
        // VintageDetailsActivity. In the last branch the status is not Matched, so the ternary
        // yields NonVintageLabelActivity.
        if (label_scan.getMatch_status() == null) {
            intent = new Intent(fragmentActivity, NonVintageLabelActivity.class);
        } else {
            if (UploadStatus.Failed.equals(label_scan.getUpload_status())) {
                intent = new Intent(fragmentActivity, NonVintageLabelActivity.class);
            } else if (MatchStatus.Matched.equals(label_scan.getMatch_status())) {
                // Matched scans open the vintage details screen.
                intent = new Intent(fragmentActivity, VintageDetailsActivity.class);
            } else {
                Class<? extends Activity> activity = MatchStatus.Matched.equals(label_scan.getMatch_status()) ? VintageDetailsActivity.class : NonVintageLabelActivity.class;
                intent = new Intent(fragmentActivity, activity);
            }

        }


        TransitionOptions.Options transitionOptions = null;
        if (bottle_items.size() > 1) {
            transitionOptions = TransitionOptions.makeSceneTransition(fragmentActivity, bottle_items.toArray(new Pair[bottle_items.size()]));
        }


        // The scan's local id is always sent; the user vintage's only when one is given.
        intent.putExtra("local_label_id", label_scan.getLocal_id());
        if (user_vintage != null) {
            intent.putExtra("LOCAL_USER_VINTAGE_ID", user_vintage.getLocal_id());
        }

        // arg_has_shared_element is set only when the transition bundle is used. A non-null
        // request_code starts the screen for a result either way.
        if (request_code == null) {
            if (transitionOptions != null) {
                intent.putExtra("arg_has_shared_element", true);
                ContextCompat.startActivity(fragmentActivity, intent, transitionOptions.toBundle());
            } else {
                fragmentActivity.startActivity(intent);
            }
        } else {
            if (transitionOptions != null) {
                intent.putExtra("arg_has_shared_element", true);
                PermissionCompat.ActivityStarter.startActivityForResult(fragmentActivity, intent, request_code, transitionOptions.toBundle());
            } else {
                fragmentActivity.startActivityForResult(intent, request_code);
            }
        }
    }

    public static void openUserProfile(FragmentActivity fragmentActivity, long user_id) {
        openUserProfileFull(fragmentActivity, user_id, null, false);
    }

    /**
     * ARG_USER_PRIVATE is always sent, and openUserProfile passes false. A null request_code
     * starts without expecting a result.
     */
    public static void openUserProfileFull(FragmentActivity fragmentActivity, long user_id, Integer request_code, boolean user_private) {
        Intent intent = new Intent(fragmentActivity, UserProfileActivity.class);
        intent.putExtra("arg_user_id", user_id);
        intent.putExtra("ARG_USER_PRIVATE", user_private);
        if (request_code == null) {
            fragmentActivity.startActivity(intent);
        } else {
            fragmentActivity.startActivityForResult(intent, request_code);
        }
    }

    public static void openDecimalReview(FragmentActivity fragmentActivity, UserVintage user_vintage, Vintage vintage, Float rating) {
        openDecimalReviewFull(fragmentActivity, user_vintage, vintage, rating, null, null, false);
    }

    /**
     * Only non-null arguments become extras. An explicit local_label_id is put later under the
     * same key, so it overwrites the one from user_vintage: label 5 on the vintage and 9 passed
     * sends 9.
     */
    public static void openDecimalReviewFull(FragmentActivity fragmentActivity, UserVintage user_vintage, Vintage vintage, Float rating, Long local_label_id, Long label_id, boolean is_forced_new_rating) {
        Intent intent = new Intent(fragmentActivity, DecimalReviewActivity.class);

        // Request code 3002 is used only when the user vintage has a local review and a new rating
        // is not forced; otherwise 3001.
        boolean has_rating = user_vintage != null && user_vintage.getLocal_review() != null;
        if (user_vintage != null) {
            intent.putExtra("LOCAL_USER_VINTAGE_ID", user_vintage.getLocal_id());
            intent.putExtra("local_label_id", user_vintage.getLocal_label_id());
        }
        if (local_label_id != null) {
            intent.putExtra("local_label_id", local_label_id);
        }
        if (label_id != null) {
            intent.putExtra("LABEL_ID", label_id);
        }
        if (vintage != null) {
            intent.putExtra("VINTAGE_ID", vintage.getId());
        }
        if (rating != null) {
            intent.putExtra("rating", rating);
        }
        intent.putExtra("forced_new_rating", is_forced_new_rating);
        fragmentActivity.startActivityForResult(intent, has_rating && !is_forced_new_rating ? 3002 : 3001);
        FirebaseCrashlytics.getInstance().log("blurActivity");
        // The caller is dismissed after the start: through onDismiss when it is a CloseCallback,
        // otherwise by a DeferredAction built from 27, the activity and the root, posted 50 ms
        // later.
        if (fragmentActivity instanceof CloseCallback) {
            ((CloseCallback) fragmentActivity).onDismiss();
        } else {
            View root = (ViewGroup) fragmentActivity.findViewById(android.R.id.content).getRootView();

            root.postDelayed(new DeferredAction(27, fragmentActivity, root), 50L);
        }
    }

    /**
     * Sends the share_app_content text as plain text through a chooser with no title. If no
     * activity handles it, the exception is logged and nothing else happens.
     */
    public static void shareApp(Activity fragmentActivity){

          final Intent sendIntent = new Intent();

        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, fragmentActivity.getString(R.string.share_app_content));
        sendIntent.setType("text/plain");

        try{
            fragmentActivity.startActivity(Intent.createChooser(sendIntent, null));
        }catch (android.content.ActivityNotFoundException ex){
            Log.e("a", "ActivityNotFoundException");
        }
    }

}
