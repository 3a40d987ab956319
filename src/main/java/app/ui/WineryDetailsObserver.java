/*
 * Applies the winery load Result to WineryDetailsActivity. Success copies the id, SEO name and
 * winery into the activity and hands the winery to the pager adapter when one exists. It then
 * refreshes the wines. When initialLoad is false it also indexes the winery view and queues a
 * background WineryWinesJob. Any other Result switches to the error screen, worded by
 * connectivity.
 */
package app.ui;

import androidx.lifecycle.Observer;

import app.ui2.Result;
import com.soltator.activities.WineryDetailsActivity;
import com.soltator.viewModels.WineryDetailsViewModel;

import app.jobs.WineryWinesJob;
import soltator.web.app.R;

public final class WineryDetailsObserver implements Observer {
    public final WineryDetailsActivity activity;
    public final boolean initialLoad;

    public WineryDetailsObserver(WineryDetailsActivity activity, boolean initialLoad) {
        this.activity = activity;
        this.initialLoad = initialLoad;
    }

    @Override
    public void onChanged(Object obj) {
        Result result = (Result) obj;
        int i = WineryDetailsActivity.DEFAULT_TAB;
        WineryDetailsActivity activity = this.activity;
        activity.getClass();
        if (result instanceof Result.Success) {
            // The Success body must be a WineryData, or the cast throws ClassCastException.
            WineryDetailsViewModel.WineryData wineryData = (WineryDetailsViewModel.WineryData) ((Result.Success) result).body;
            activity.wineryId = wineryData.getWineryId();
            activity.seoName = wineryData.getWinerySeo();
            activity.winery = wineryData.getWinery();
            WineryDetailsActivity.WineryPagerAdapter wineryPagerAdapter = activity.pagerAdapter;
            // With no pager adapter yet, only the activity fields are updated.
            if (wineryPagerAdapter != null) {
                wineryPagerAdapter.winery = activity.winery;
                wineryPagerAdapter.notifyDataSetChanged();
            }
            // refreshWines() runs after the fields are set, so it sees the new winery.
            activity.refreshWines();
            if (!this.initialLoad) {
                activity.indexWineryView(activity.winery);
                // The job gets the id just stored and true, and runs off the calling thread.
                activity.jobManager.addJobInBackground(new WineryWinesJob(activity.wineryId, true));
            }
        } else {
            // Shows flipper child 2 and fills its offline screen texts.
            activity.binding.flipper.setDisplayedChild(2);
            // With a connection reported, the failure reads as a connectivity problem. Without
            // one, it reads as being offline, with a prompt to try again once online.
            if (app.ui.AppUtils.isNetworkConnected()) {
                activity.binding.offlineScreen.txtErrorMessage.setText(activity.getResources().getString(R.string.networkconnectivity_title));
                activity.binding.offlineScreen.txtTryAgain.setText(activity.getResources().getString(R.string.networkconnectivity_desc));
            } else {
                activity.binding.offlineScreen.txtErrorMessage.setText(activity.getResources().getString(R.string.no_internet_connection));
                activity.binding.offlineScreen.txtTryAgain.setText(activity.getResources().getString(R.string.try_again_when_you_are_online));
            }
        }
    }
}
