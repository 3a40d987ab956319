/*
 * Runs one of three redraw or frame-drawing actions on a stored view, chosen by kind; the view
 * must be of the type that kind's branch casts to.
 */
package com.soltator.views;

import android.view.View;

/** Runnable that performs one of several actions on a view, selected by {@code kind}. */
public final class ViewActionRunnable implements Runnable {
    public final int kind;

    public final View view;

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                ((InactiveCircleAnimationView) view).invalidate();
                return;
            case 1:
                StardustTextureView.drawFrame((StardustTextureView) view);
                return;
            // Any kind other than 0 or 1 draws a frame of the logo texture view.
            default:
                SoltatorLogoTextureView.drawFrame((SoltatorLogoTextureView) view);
                return;
        }
    }

    public ViewActionRunnable(View view, int kind) {
        this.kind = kind;
        this.view = view;
    }
}
