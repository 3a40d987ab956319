/*
 * Keeps decoded bitmaps in a string-keyed map next to a list of keys in insertion order, limited
 * by maxEntries, plus a placeholder bitmap decoded from resources. A LoaderThread waits on the
 * request stack's monitor and pops the newest request. It then empties the whole map when
 * threshold exceeds 100, trims the oldest entries when the map holds more than maxEntries, and
 * calls loadBitmap. The map, key list and request stack are shared between that thread and
 * callers, and trimCache locks the map while it works.
 */
package app.ui2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.util.Log;

import com.soltator.views.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Stack;

import soltator.web.app.R;

public final class BitmapCache {
    public BitmapCache(final Context pContext) {
        context = pContext;

        Thread thread = new LoaderThread();
        thread.setPriority(4);

        placeholder = BitmapFactory.decodeResource(pContext.getResources(), R.drawable.thumbnail_placeholder);
        initDensityScale();
        initDensityScale();
    }

    public final void initDensityScale() {

        // Chooses 5 dp for low, medium and high densities and 2 dp for extra-high and
        // extra-extra-high; any other density matches no case.
        switch (context.getResources().getDisplayMetrics().densityDpi) {
            case DisplayMetrics.DENSITY_LOW:
                ViewUtils.dipToPixel(context, 5.0f);
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                ViewUtils.dipToPixel(context, 5.0f);
                break;

            case DisplayMetrics.DENSITY_HIGH:
                ViewUtils.dipToPixel(context, 5.0f);
                break;

            case DisplayMetrics.DENSITY_XHIGH:
                ViewUtils.dipToPixel(context, 2.0f);
                break;

            case DisplayMetrics.DENSITY_XXHIGH:
                ViewUtils.dipToPixel(context, 2.0f);
                break;
        }

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float density = metrics.density;
    }

    public final void clearBitmaps() {
        // Each bitmap is recycled before the map is cleared, which frees its pixel memory; a
        // recycled bitmap must not be drawn again.
        Iterator iterator = cache.entrySet().iterator();
        do {
            if (!iterator.hasNext()) {
                break;
            }
            Map.Entry entry = (Map.Entry) iterator.next();
            ((Bitmap) entry.getValue()).recycle();
        } while (true);
        cache.clear();
    }

    public static Bitmap loadBitmap(BitmapCache bitmapCache) {
        // Always fails with a NullPointerException.
        throw new NullPointerException();
    }

    public final class LoadRequest {
    }

    /**
     * Holds the pending load requests.
     */
    public final class RequestQueue {
        /**
         * Also the monitor the loader thread waits on, so a producer must push and call notify
         * while holding this lock to wake it. Being a stack, it serves the newest request first.
         */
        public final Stack<LoadRequest> requests = new Stack<LoadRequest>();
    }

    /**
     * Background thread that waits for load requests and processes them until interrupted.
     */
    public final class LoaderThread extends Thread {
        @Override
        public final void run() {
            try {
                do {
                    synchronized (requestQueue.requests) {
                        // wait releases the lock until notified; the size is checked again below
                        // because the thread can wake with the stack still empty.
                        if (requestQueue.requests.size() == 0) {
                            requestQueue.requests.wait();
                        }
                    }

                    if (requestQueue.requests.size() != 0) {
                        LoadRequest request;
                        synchronized (requestQueue.requests) {
                            request = requestQueue.requests.pop();
                        }

                        // With the default threshold of 70 this step is skipped; only a threshold
                        // raised above 100 empties the map.
                        if (threshold > 100) {
                            clearBitmaps();
                        }

                        if (cache.size() > maxEntries) {
                            trimCache(BitmapCache.this);
                        }

                        loadBitmap(BitmapCache.this);
                    }
                } while (!Thread.interrupted());
            } catch (InterruptedException e) {
                // Reached when an interrupt arrives during wait; an interrupt between requests
                // ends the loop through Thread.interrupted instead, which also clears the flag.
                Log.e("j1", "InterruptedException: " + e);
            }
        }
    }

    /**
     * Trim the map to allow for new entries to be created
     */
    public static void trimCache(BitmapCache bitmapCache) {
        HashMap<String, Bitmap> cache = bitmapCache.cache;
        if (cache != null) {
            synchronized (cache) {
                ArrayList<String> keyOrder = bitmapCache.keyOrder;
                // The size checked is that of keyOrder, not the map, so trimming only happens if
                // every key put in the map is also added to keyOrder. Example: 25 keys drop the
                // first 10, leaving 15; because the size is at least 21, indexes 0 to 9 always
                // exist.
                if (keyOrder != null && keyOrder.size() > bitmapCache.maxEntries) {
                    final int numdrop = 10;
                    ArrayList<String> toremove = new ArrayList<String>();
                    for (int i = 0; i < numdrop; i++) {
                        String key = bitmapCache.keyOrder.get(i);
                        toremove.add(key);
                        if (bitmapCache.cache.get(key) != null) {
                            bitmapCache.cache.get(key).recycle();
                            bitmapCache.cache.remove(key);
                        }
                    }
                    // Keys leave keyOrder only after the loop, so indexes 0 to 9 keep pointing at
                    // the oldest keys while they are read.
                    for (String key : toremove) {
                        bitmapCache.keyOrder.remove(key);
                    }
                }
            }
        }
    }

    /**
     * Max entries in our cache
     */
    public final int maxEntries = 20;

    /**
     * Defines the cache
     */
    public final HashMap<String, Bitmap> cache = new HashMap<String, Bitmap>();

    /**
     * Keeps track of order in cache
     */
    public final ArrayList<String> keyOrder = new ArrayList<String>();

    /**
     * Request queue (with actual storage of pending requests)
     */
    public final RequestQueue requestQueue = new RequestQueue();

    /**
     * Placeholder bitmap for thumbnails
     */
    public Bitmap placeholder = null;

    /**
     * Threshold for when we need to recycle the bitmap cache
     */
    public int threshold = 70;

    /**
     * Supplies resources and display metrics for the placeholder and density checks.
     */
    public final Context context;
}
