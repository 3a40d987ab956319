/*
 * Runnable that, when run, asks the view held by its host to redo its layout.
 */
package app.layout;

public final class RequestLayoutRunnable implements Runnable {
    public final EventBatchConfig host;

    public RequestLayoutRunnable(EventBatchConfig host) {
        this.host = host;
    }

    @Override
    public final void run() {
        host.view.requestLayout();
    }
}
