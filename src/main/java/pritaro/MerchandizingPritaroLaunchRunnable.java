/*
 * Snapshots a container and opens the merchandizing pritaro screen over it for a result. Run from
 * the container's message queue, it does nothing if the activity is finishing or no drawing cache
 * can be produced. Otherwise the snapshot reaches the screen through
 * MerchandizingPritaroActivity.sharedBitmap, and the campaign and fab flag go as intent extras.
 */
package pritaro;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.ViewGroup;

import com.soltator.restmanager.jsonModels.MerchandizingCampaign;
import com.soltator.wine_adventure.activities.MerchandizingPritaroActivity;

public final class MerchandizingPritaroLaunchRunnable implements Runnable {
    public static final int DEFAULT_VALUE = 0;
    public final Activity activity;
    public final MerchandizingCampaign campaign;
    public final ViewGroup container;
    public final boolean fab;

    public MerchandizingPritaroLaunchRunnable(Activity activity, ViewGroup container, MerchandizingCampaign campaign, boolean fab) {
        this.activity = activity;
        this.container = container;
        this.campaign = campaign;
        this.fab = fab;
    }

    @Override
    public final void run() {
        if (!this.activity.isFinishing()) {
            this.container.setDrawingCacheEnabled(true);
            // The old cache is destroyed before reading, so the snapshot shows the current content
            // instead of an earlier cached frame.
            this.container.destroyDrawingCache();
            this.container.setDrawingCacheQuality(524288);
            Bitmap drawingCache = this.container.getDrawingCache();
            if (drawingCache != null) {
                // Unlike the adventure pritaro, the whole snapshot is shared with the status bar
                // area kept.
                MerchandizingPritaroActivity.sharedBitmap = Bitmap.createBitmap(drawingCache, 0, 0, drawingCache.getWidth(), drawingCache.getHeight());
                this.container.setDrawingCacheEnabled(false);
                Intent intent = new Intent(this.activity, MerchandizingPritaroActivity.class);
                intent.putExtra("merchandizing campaign", this.campaign);
                // ARG_FAB is the same extra key the adventure pritaro uses.
                intent.putExtra("ARG_FAB", this.fab);
                // Request code 667 keeps this result apart from the
                // adventure pritaro's 666.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                this.activity.startActivityForResult(intent, 667);
            }
        }
    }
}
