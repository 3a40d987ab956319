/*
 * Runnable that smoothly scrolls the scan screen's results list to adapter position 3, the fourth
 * item.
 */
package app.ui;

public final class ScrollToThirdRunnable implements Runnable {
    public final WineListScanActivity activity;

    public ScrollToThirdRunnable(WineListScanActivity wineListScanActivity) {
        this.activity = wineListScanActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.activity.resultsList.smoothScrollToPosition(3);
    }
}
