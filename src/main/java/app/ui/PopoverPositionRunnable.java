/*
 * Places a popover arrow and its scrolling content on one side of an anchor, depending on which
 * half of the screen the anchor is in, and then reveals the root view. All inputs are captured in
 * the constructor, so the runnable can be posted and run after layout.
 */
package app.ui;

import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import soltator.web.app.R;
import android.view.View;

public final class PopoverPositionRunnable implements Runnable {
    public final ImageView arrow;
    public final RelativeLayout.LayoutParams arrowParams;
    /**
     * Left margin for the arrow, in pixels.
     */
    public final int arrowX;
    public final PopoverHostActivity activity;
    /**
     * Vertical position of the anchor, compared against half the screen height.
     */
    public final int anchorY;
    public final DisplayMetrics metrics;
    /**
     * Height subtracted from the anchor position when the popover opens upward.
     */
    public final int popoverHeight;
    public final ScrollView scrollView;

    public PopoverPositionRunnable(PopoverHostActivity translationActivity2, int anchorY, DisplayMetrics displayMetrics, ImageView imageView, ScrollView scrollView, RelativeLayout.LayoutParams layoutParams, int arrowX, int popoverHeight) {
        this.activity = translationActivity2;
        this.anchorY = anchorY;
        this.metrics = displayMetrics;
        this.arrow = imageView;
        this.scrollView = scrollView;
        this.arrowParams = layoutParams;
        this.arrowX = arrowX;
        this.popoverHeight = popoverHeight;
    }

    @Override // java.lang.Runnable
    public final void run() {
        PopoverHostActivity translationActivity2 = this.activity;
        translationActivity2.getClass();
        int screenMidY = this.metrics.heightPixels / 2;
        int anchorY = this.anchorY;
        RelativeLayout.LayoutParams layoutParams = this.arrowParams;
        int popoverHeight = this.popoverHeight;
        int arrowX = this.arrowX;
        ScrollView scrollView = this.scrollView;
        ImageView imageView = this.arrow;
        // The anchor is in the lower half, so the popover opens upward. Example: heightPixels 2000
        // gives a midpoint of 1000, and anchorY 1200 is greater than 1000, so this branch runs.
        if (anchorY > screenMidY) {
            // The inverted arrow image points down toward the anchor. The scroll view gets rule 8
            // (ALIGN_BOTTOM) against the anchor, plus a 4 px bottom margin.
            imageView.setImageResource(R.drawable.popover_arrow_inverted);
            ((RelativeLayout.LayoutParams) scrollView.getLayoutParams()).addRule(8, R.id.anchor);
            ((RelativeLayout.LayoutParams) scrollView.getLayoutParams()).setMargins(0, 0, 0, 4);
            // Arrow top = anchorY - popoverHeight - 12. With anchorY 1200 and height 300, that is
            // 888.
            layoutParams.setMargins(arrowX, (anchorY - popoverHeight) - 12, 0, 0);
        } else {
            ((RelativeLayout.LayoutParams) scrollView.getLayoutParams()).addRule(3, R.id.anchor);
            // Upper half: the scroll view gets rule 3 (BELOW) on the anchor, and the arrow sits at
            // anchorY with a -4 bottom margin, which lets it overlap the content.
            layoutParams.setMargins(arrowX, anchorY, 0, -4);
        }
        imageView.setLayoutParams(layoutParams);
        // The root is shown only after positioning, so the popover never appears in its default
        // place.
        translationActivity2.findViewById(R.id.root).setVisibility(View.VISIBLE);
    }
}
