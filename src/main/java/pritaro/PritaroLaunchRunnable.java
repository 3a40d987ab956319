/*
 * Snapshots the container below the status bar and opens the adventure pritaro screen over it for
 * a result. Posted by showPritaro, it does nothing if the activity is finishing or the drawing
 * cache is null. Otherwise the cropped image travels through PritaroActivity.sharedBitmap, while
 * the user adventures, challenges, fab flag and optional pritaro types go as intent extras.
 */
package pritaro;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.ViewGroup;

import com.soltator.wine_adventure.activities.PritaroActivity;

import java.util.ArrayList;

public final class PritaroLaunchRunnable implements Runnable {
    public final Activity activity;
    public final ArrayList challenges;
    public final ViewGroup container;
    public final boolean fab;
    public final ArrayList pritaroTypes;
    public final ArrayList userAdventures;

    public PritaroLaunchRunnable(Activity activity, ViewGroup container, ArrayList userAdventures, ArrayList challenges, boolean fab, ArrayList pritaroTypes) {
        this.activity = activity;
        this.container = container;
        this.userAdventures = userAdventures;
        this.challenges = challenges;
        this.fab = fab;
        this.pritaroTypes = pritaroTypes;
    }

    @Override
    public final void run() {
        if (!this.activity.isFinishing()) {
            this.container.setDrawingCacheEnabled(true);
            // Destroying the cache first forces a fresh snapshot rather than a stale one.
            this.container.destroyDrawingCache();
            this.container.setDrawingCacheQuality(524288);
            Bitmap drawingCache = this.container.getDrawingCache();
            if (drawingCache != null) {
                // The status bar area is cut off the snapshot.
                PritaroActivity.sharedBitmap = Bitmap.createBitmap(drawingCache, 0, CheckoutBaseActivity.statusBarHeight(this.container.getResources()), drawingCache.getWidth(), drawingCache.getHeight() - CheckoutBaseActivity.statusBarHeight(this.container.getResources()));
                this.container.setDrawingCacheEnabled(false);
                Intent intent = new Intent(this.activity, PritaroActivity.class);
                // Index i of this list and of the challenges list come from the same pair.
                intent.putExtra("ARG_WINE_USER_ADVENTURE", this.userAdventures);
                intent.putExtra("ARG_CHALLENGE", this.challenges);
                intent.putExtra("ARG_FAB", this.fab);
                ArrayList pritaroTypes = this.pritaroTypes;
                if (pritaroTypes != null) {
                    // The pritaro types extra is left out entirely when the list is null.
                    intent.putExtra("pritaro types", pritaroTypes);
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                // Request code 666 keeps this result apart from the merchandizing pritaro's 667.
                this.activity.startActivityForResult(intent, 666);
            }
        }
    }
}
