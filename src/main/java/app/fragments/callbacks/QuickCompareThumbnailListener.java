/*
 * Drives the thumbnail step when an item is animated into the quick compare strip. When the
 * animation starts, a background thread scales and rounds the image view's bitmap into thumbnail
 * while holding the fragment's lock. When it ends, the listener joins that thread, caches the
 * thumbnail, adds the item from the image view's tag to the adapter, resets the view and scrolls
 * to the end. Both callbacks do nothing once the fragment is no longer added.
 */
package app.fragments.callbacks;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.soltator.android.camera.R;
import com.soltator.databasemanager.vivinomodels.QuickCompare;
import com.soltator.fragments.QuickCompareFragment;

/**
 * Listens on the thumbnail animation that adds an item to the quick compare list
 *
 */
public final class QuickCompareThumbnailListener extends AnimatorListenerAdapter {
    public final ImageView imageView;
    public final QuickCompareFragment fragment;
    /**
     * Stays null until the draw thread finishes. While it is null, the add branch in
     * onAnimationEnd is skipped.
     */
    public Bitmap thumbnail;
    /**
     * Null if onAnimationStart returned early, in which case onAnimationEnd does not wait.
     */
    private Thread drawThread;

    public QuickCompareThumbnailListener(final QuickCompareFragment fragment, final ImageView imageView) {
        super();
        this.fragment = fragment;
        this.imageView = imageView;
    }

    @Override
    public final void onAnimationStart(final Animator animation) {
        if (!fragment.isAdded()) {
            return;
        }
        int debugLevel = QuickCompareFragment.debugLevel;
        imageView.setVisibility(View.VISIBLE);
        final Runnable drawCache = new Runnable() {
            @Override
            public void run() {
                // onAnimationEnd joins this thread before it reads thumbnail.
                synchronized (fragment) {
                    // Throws ClassCastException if the drawable is not a BitmapDrawable. The
                    // dimension values are truncated to whole pixels.
                    Bitmap bitmap = Bitmap.createScaledBitmap(((BitmapDrawable) imageView.getDrawable()).getBitmap(),
                            (int) fragment.getResources().getDimension(R.dimen.quick_compare_thumb_width),
                            (int) fragment.getResources().getDimension(R.dimen.quick_compare_thumb_height), false);
                    thumbnail = QuickCompareFragment.roundCorners(bitmap,
                            (int) fragment.getResources().getDimension(R.dimen.quick_compare_thumb_corner));
                    // Recycling the scaled copy relies on roundCorners returning a separate
                    // bitmap.
                    bitmap.recycle();
                }
            }
        };
        drawThread = new Thread(drawCache);
        drawThread.start();
    }

    @Override
    public final void onAnimationEnd(final Animator animation) {
        if (!fragment.isAdded()) {
            return;
        }
        int debugLevel = QuickCompareFragment.debugLevel;
        imageView.clearAnimation();
        // Waits until the thumbnail thread has finished and released the fragment
        if (drawThread != null) {
            try {
                drawThread.join();
            } catch (InterruptedException e) {
                // Restores the interrupt flag. thumbnail may then still be null, so the compare is
                // not added.
                Thread.currentThread().interrupt();
            }
        }
        synchronized (fragment) {
        }
        // The last adapter item is removed first. When the new item is added, a fresh
        // QuickCompare(0L) is appended 200 ms after it, so that entry ends up last again.
        if (fragment.adapter.getItemCount() > 0) {
            fragment.adapter.removeCompare(fragment.adapter.getItemCount() - 1);
        }
        final QuickCompare qc = (QuickCompare) imageView.getTag();
        if (qc != null && thumbnail != null) {
            long id = qc.getId();
            // The cache key is the prefix plus the id; for example, id 42 gives quickcompare42.
            fragment.adapter.thumbnailCache.set("quickcompare" + id, thumbnail);
            fragment.adapter.addCompare(qc);
            imageView.setVisibility(View.GONE);
            imageView.setScaleX(1.0F);
            imageView.setScaleY(1.0F);
            imageView.setTranslationX(0.0F);
            imageView.setTranslationY(0.0F);
            fragment.recyclerView.smoothScrollToPosition(fragment.adapter.getItemCount() - 1);
            fragment.recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    fragment.adapter.addCompare(new QuickCompare(0L));
                }
            } , 200L);
        }
    }
}
