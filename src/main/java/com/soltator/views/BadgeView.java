/*
 * Wraps a target view and this badge together in a FrameLayout, so the badge can sit in a corner
 * of the target without the target's parent having to be a frame. The constructor styles the
 * badge, starts it hidden and attaches it when a target is given. attachTo either reuses an
 * existing tagged frame or builds one in the target's slot. applyPosition then turns the position
 * constant into frame gravity. Position set before the badge is in a frame is only stored, and it
 * takes effect at the next applyPosition call.
 */
package com.soltator.views;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A small rounded label ("New") pinned to a corner of another view. The badge puts itself and
 * its target view into a frame that takes the target's place in the layout.
 */
public class BadgeView extends AppCompatTextView {

    public static final int POSITION_TOP_LEFT = 1;
    public static final int POSITION_TOP_RIGHT = 2;
    public static final int POSITION_BOTTOM_LEFT = 3;
    public static final int POSITION_BOTTOM_RIGHT = 4;

    /**
     * Tag that marks a frame built by a badge, so a later badge for the same target finds and
     * reuses it instead of nesting a second frame.
     */
    private static final String BADGE_FRAME = "badge_frame";

    private final GradientDrawable background = new GradientDrawable();
    /**
     * Until setBadgePosition is called, the badge sits top-right.
     */
    private int position = POSITION_TOP_RIGHT;

    public BadgeView(Context context, View target) {
        super(context);
        int padH = Util.dpToPx(context, 5);
        int padV = Util.dpToPx(context, 1);
        setPadding(padH, padV, padH, padV);
        setTextSize(11);
        background.setCornerRadius(Util.dpToPx(context, 8));
        setBackground(background);
        // Hidden until show() is called, even when attached.
        setVisibility(GONE);
        if (target != null) {
            attachTo(target);
        }
    }

    private void attachTo(View target) {
        ViewParent parent = target.getParent();
        // A detached target, or one whose parent is not a ViewGroup, cannot be wrapped, so the
        // badge stays unattached.
        if (!(parent instanceof ViewGroup)) {
            return;
        }
        ViewGroup group = (ViewGroup) parent;
        if (BADGE_FRAME.equals(group.getTag())) {
            // The target was badged before (a recycled row): the new badge replaces the old one.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                if (group.getChildAt(i) instanceof BadgeView) {
                    group.removeViewAt(i);
                }
            }
            group.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            applyPosition();
            return;
        }
        // The index and layout params are read before removal, so the frame can take exactly the
        // target's old slot and size in the parent.
        int index = group.indexOfChild(target);
        ViewGroup.LayoutParams params = target.getLayoutParams();
        group.removeView(target);
        FrameLayout frame = new FrameLayout(getContext());
        frame.setTag(BADGE_FRAME);
        // The frame gets the target's original params, and the target is re-added inside it at
        // wrap size, so the surrounding layout sees no change.
        group.addView(frame, index, params);
        frame.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        frame.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        applyPosition();
    }

    public void setBadgeBackgroundColor(int color) {
        background.setColor(color);
        // Redraws so the new fill colour shows at once.
        invalidate();
    }

    /** One of the POSITION_ corners of the target. */
    public void setBadgePosition(int position) {
        this.position = position;
        applyPosition();
    }

    private void applyPosition() {
        // Before attachment there are no frame params to change, so this is a no-op.
        if (!(getLayoutParams() instanceof FrameLayout.LayoutParams)) {
            return;
        }
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        switch (position) {
            case POSITION_TOP_LEFT:
                params.gravity = Gravity.TOP | Gravity.START;
                break;
            case POSITION_BOTTOM_LEFT:
                params.gravity = Gravity.BOTTOM | Gravity.START;
                break;
            case POSITION_BOTTOM_RIGHT:
                params.gravity = Gravity.BOTTOM | Gravity.END;
                break;
            // Any value other than 1, 3 or 4, including POSITION_TOP_RIGHT and unknown numbers,
            // puts the badge top-right.
            default:
                params.gravity = Gravity.TOP | Gravity.END;
                break;
        }
        // Setting the params again makes the changed gravity trigger a new layout.
        setLayoutParams(params);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
