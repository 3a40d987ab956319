/*
 * Defers small UI actions, such as hiding a loader, dismissing a dialog, clicking a button,
 * refreshing a list or restarting the app, by pairing a target object with an integer code. The
 * run method casts the target to the class that code expects, so a mismatched pair throws
 * ClassCastException. Codes 0 to 6 select fixed cases, and every other value, negatives included,
 * falls through to the default binder refresh.
 */
package app.fragments;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.soltator.elbevik.activities.BaseMixedCaseActivity;
import com.soltator.elbevik.activities.UserPreferenceActivity;
import com.soltator.views.designcomponents.CustomGenericBannerDialog;
import com.soltator.wine_adventure.fragments.WineAdventureChapterFragment;

import app.elbevik.ui.MixedCaseCheckoutActivity;

import app.settings.SettingsFragment2.RestartAppAction;

import adventure.compare.FilterFragment;

import app.detail.OneVintageBinder;

import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBinder;

/* Runs one of several posted actions on the target, chosen by type. */
public final class TaskRunnable implements Runnable {
    /**
     * Selects the action in run; 0 to 6 are explicit cases, anything else means the default.
     */
    public final int type;
    /**
     * Must be an instance of the class the matching case casts to.
     */
    public final Object target;

    public TaskRunnable(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.type;
        Object obj = this.target;
        switch (i) {
            // Stops the refresh indicator of the list fragment's swipeRefreshLayout field.
            case 0:
                ((MerchandizingListFragment) obj).swipeRefreshLayout.setInRefreshState(false);
                break;
            case 1:
                BaseMixedCaseActivity mixedCaseCheckoutActivity = (MixedCaseCheckoutActivity) obj;
                mixedCaseCheckoutActivity.loadingBar.hide();
                break;
            case 2:
                UserPreferenceActivity userPreferenceActivity = (UserPreferenceActivity) obj;
                // Moves the animation view onto the first chip; an empty chip group gives
                // getChildAt(0) null.
                userPreferenceActivity.binding.animationView.moveTo(userPreferenceActivity.chipGroup.getChildAt(0));
                break;
            case 3:
                // Relaunch the app's launch activity in a fresh task, then end the process
                Fragment fragment = ((RestartAppAction) obj).fragment;
                // The launch intent comes from the app's own package, and makeRestartActivityTask
                // starts it as the root of a new task.
                Intent launchIntentForPackage = fragment.getContext().getPackageManager().getLaunchIntentForPackage(fragment.getContext().getPackageName());
                fragment.getContext().startActivity(Intent.makeRestartActivityTask(launchIntentForPackage.getComponent()));
                // exit(0) does not return normally, so the break below is not reached once the
                // process is ending.
                Runtime.getRuntime().exit(0);
                break;
            case 4:
                CustomGenericBannerDialog bannerDialog = (CustomGenericBannerDialog) obj;
                // The post may run after the dialog has already closed, so dismiss is called only
                // while it is showing.
                if (bannerDialog.isShowing()) {
                    bannerDialog.dismiss();
                }
                break;
            case 5:
                ((FilterFragment) obj).actionButton.performClick();
                break;
            // Redraws every item, since notifyDataSetChanged gives the adapter no position range.
            case 6:
                ((WineAdventureChapterFragment) obj).recyclerView.getAdapter().notifyDataSetChanged();
                break;
            default:
                // Any code other than 0 to 6, for example 7 or -1, lands here and requires a
                // OneVintageBinder target.
                DataBinder binder = (OneVintageBinder) obj;
                binder.refresh();
                break;
        }
    }
}
