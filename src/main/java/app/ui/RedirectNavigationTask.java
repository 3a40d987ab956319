/*
 * Finishes a redirect by opening vintage details. It first schedules the server-data worker, then
 * either lets the redirect activity open the vintage by id or builds a VintageLauncher with the
 * deep-link merchant, SKU, price and pid. The redirect activity finishes on both paths.
 */
package app.ui;

import com.soltator.activities.RedirectActivity;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.workers.LoadServerDataWorker;

import app.ui2.SearchSource;
import app.ui2.VintageLauncher;

public final class RedirectNavigationTask implements Runnable {
    public final RedirectActivity activity;
    public final Vintage vintage;
    public final long vintageId;
    public final Long merchantId;
    public final String sku;
    public final Long priceId;
    public final Long pid;

    public RedirectNavigationTask(RedirectActivity redirectActivity, Vintage vintage, long vintageId, Long merchantId, String sku, Long priceId, Long pid) {
        this.activity = redirectActivity;
        this.vintage = vintage;
        this.vintageId = vintageId;
        this.merchantId = merchantId;
        this.sku = sku;
        this.priceId = priceId;
        this.pid = pid;
    }

    @Override
    public final void run() {
        long vintageId = this.vintageId;
        Long merchantId = this.merchantId;
        String sku = this.sku;
        Long priceId = this.priceId;
        Long pid = this.pid;
        int i = RedirectActivity.DEFAULT_INT;
        RedirectActivity redirectActivity = this.activity;
        redirectActivity.getClass();
        // The server-data load is scheduled before either navigation path, so it runs no matter
        // which screen opens.
        LoadServerDataWorker.Scheduler.INSTANCE.enqueue(redirectActivity);
        // Without a known vintage the activity resolves it itself; otherwise the vintage screen is opened directly
        if (vintage == null) {
            redirectActivity.openVintageInfo(vintageId, merchantId, sku, priceId, pid);
        } else {
            VintageLauncher launcher = new VintageLauncher(redirectActivity);
            launcher.setVintageId(vintageId);
            // Opened from notifications, the source is NOTIFICATION_CENTER; otherwise DEEP_LINK.
            // The nullable merchant, price and pid values are copied through as given.
            launcher.screen = redirectActivity.fromNotifications ? SearchSource.NOTIFICATION_CENTER : SearchSource.DEEP_LINK;
            launcher.exclusiveMerchantId = merchantId;
            launcher.deepLinkSku = sku;
            launcher.deepLinkPriceId = priceId;
            launcher.deepLinkPid = pid;
            launcher.openVintageDetails();
        }
        // Finishing after starting the next screen keeps the redirect screen out of the back
        // stack.
        redirectActivity.finish();
    }
}
