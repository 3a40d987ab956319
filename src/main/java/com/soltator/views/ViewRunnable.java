/*
 * Runs one of three view updates on a stored target, picked by kind: a blur task, a texture frame
 * draw, or an invalidate; the target must match the type its branch casts to.
 */
package com.soltator.views;

/** Runnable that performs one of several view actions, selected by {@code kind}. */
public final class ViewRunnable implements Runnable {
    public final int kind;
    public final Object target;

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                BottleCapView.runBlurTask((BottleCapView) target);
                return;
            case 1:
                ((BubblesGameTextureView) target).drawFrame();
                return;
            // Every kind other than 0 or 1 lands here.
            default:
                ((MixedCaseBottlesView) target).invalidate();
                return;
        }
    }

    public ViewRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
