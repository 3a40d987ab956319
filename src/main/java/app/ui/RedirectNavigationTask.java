package app.ui;

import com.soltator.activities.RedirectActivity;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.workers.LoadServerDataWorker;

import app.ui2.SearchSource;
import app.ui2.VintageLauncher;

/**
 * Opens the vintage screen for a redirect, then finishes the redirect activity.
 */
public final class RedirectNavigationTask implements Runnable {
    public final RedirectActivity activity;
    public final Vintage vintage;
    public final long vintageId;
    public final Long priceId;
    public final String referrer;
    public final Long merchantId;
    public final Long cartId;

    public RedirectNavigationTask(RedirectActivity redirectActivity, Vintage vintage, long vintageId, Long priceId, String referrer, Long merchantId, Long cartId) {
        this.activity = redirectActivity;
        this.vintage = vintage;
        this.vintageId = vintageId;
        this.priceId = priceId;
        this.referrer = referrer;
        this.merchantId = merchantId;
        this.cartId = cartId;
    }

    @Override
    public final void run() {
        long vintageId = this.vintageId;
        Long priceId = this.priceId;
        String referrer = this.referrer;
        Long merchantId = this.merchantId;
        Long cartId = this.cartId;
        int i = RedirectActivity.DEFAULT_VALUE;
        RedirectActivity redirectActivity = this.activity;
        redirectActivity.getClass();
        // The background data load is scheduled before either navigation path, so it runs whether
        // or not the vintage is known.
        LoadServerDataWorker.Scheduler.schedule(redirectActivity);
        // Without a known vintage the activity resolves it itself; otherwise the vintage screen is opened directly
        if (vintage == null) {
            redirectActivity.openVintageById(vintageId, priceId, referrer, merchantId, cartId);
        } else {
            VintageLauncher launcher = new VintageLauncher(redirectActivity);
            launcher.setVintageId(vintageId);
            // The source records whether the user came from the notification center or from a deep
            // link.
            launcher.screen = redirectActivity.fromNotification ? SearchSource.NOTIFICATION_CENTER : SearchSource.DEEP_LINK;
            launcher.deepLinkPriceId = priceId;
            launcher.referrer = referrer;
            launcher.merchantId = merchantId;
            launcher.cartId = cartId;
            launcher.openVintageDetails();
        }
        // Finish runs after both branches, so the redirect activity never stays open once
        // navigation has been started.
        redirectActivity.finish();
    }
}
