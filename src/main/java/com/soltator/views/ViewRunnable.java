package com.soltator.views;

/** Runnable that performs one of several view actions, selected by {@code kind}. */
public final class ViewRunnable implements Runnable {
    public final int kind;
    public final Object target;

    @Override
    public final void run() {
        int i = this.kind;
        Object obj = this.target;
        // kind 0 runs the blur task and 1 draws one frame. Any other kind invalidates, so target
        // must then be a MixedCaseBottlesView or the cast throws.
        switch (i) {
            case 0:
                BottleCapView.runBlurTask((BottleCapView) obj);
                return;
            case 1:
                ((BubblesGameTextureView) obj).drawFrame();
                return;
            default:
                ((MixedCaseBottlesView) obj).invalidate();
                return;
        }
    }

    /**
     * Argument order is (target, kind).
     */
    public ViewRunnable(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }
}
