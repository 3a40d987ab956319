package animations;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * Hands the tab's main content over to what is shown next: a snapshot of the content is laid over
 * the root and fades out, so the new content appears beneath it. Nothing happens when there is
 * nothing to hand over (no items) or the content has not been laid out yet.
 */
public final class TabTransferAnimator {

    public static final long DURATION = 400L;

    public final ImageView snapshotView;

    public TabTransferAnimator(Activity activity, ViewGroup root, View tabContent, List<?> items) {
        if (items == null || items.isEmpty() || tabContent == null
                || tabContent.getWidth() <= 0 || tabContent.getHeight() <= 0) {
            snapshotView = null;
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(tabContent.getWidth(), tabContent.getHeight(), Bitmap.Config.ARGB_8888);
        tabContent.draw(new Canvas(bitmap));
        int[] contentOnScreen = new int[2];
        int[] rootOnScreen = new int[2];
        tabContent.getLocationOnScreen(contentOnScreen);
        root.getLocationOnScreen(rootOnScreen);

        final ImageView overlay = new ImageView(activity);
        overlay.setImageBitmap(bitmap);
        root.addView(overlay, new ViewGroup.LayoutParams(tabContent.getWidth(), tabContent.getHeight()));
        overlay.setTranslationX(contentOnScreen[0] - rootOnScreen[0]);
        overlay.setTranslationY(contentOnScreen[1] - rootOnScreen[1]);
        snapshotView = overlay;

        final ViewGroup parent = root;
        overlay.animate().alpha(0f).setDuration(DURATION).withEndAction(new Runnable() {
            @Override
            public void run() {
                parent.removeView(overlay);
            }
        }).start();
    }
}
