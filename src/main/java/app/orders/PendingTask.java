/*
 * Runnable posted for a HomeFeedAdapter that either reports success or loads the next feed
 * section, chosen by task id. Task 0 takes the first queued band type from sectionOrder and hands
 * its binder a SectionCallback; when no binder exists it posts task 1, which reports success. Any
 * other id calls onSuccess directly.
 */
package app.orders;

import android.util.Log;

import com.soltator.CoreApplication;

import app.clubs.binders.BaseMarketBandAdapter;

import com.badoo.mobile.util.WeakHandler;

import on.BandType;

public final class PendingTask implements Runnable{
    public final HomeFeedAdapter target;
    public final int taskId;

    public PendingTask(final HomeFeedAdapter target, final int taskId) {
        this.taskId = taskId;
        this.target = target;
    }

    @Override
    public void run() {
        switch (this.taskId){
            default: {
                this.target.onSuccess();
                break;
            }
            case 0: {
                final WeakHandler handler = this.target.mainHandler;
                try {
                    // remove(0) consumes the band, so each run moves one step through the order.
                    final BandType bandType = (BandType) this.target.sectionOrder.remove(0);
                    final BaseMarketBandAdapter bandAdapter = (BaseMarketBandAdapter) this.target.getDataBinder(bandType);
                    if (bandAdapter == null) {
                        handler.post(new PendingTask(this.target, 1));
                        final CoreApplication application = CoreApplication.instance;
                    }
                    else {
                        bandAdapter.handleError(new SectionCallback(this.target, bandType));
                    }
                }
                catch (Exception ex) {
                    // An empty sectionOrder or a wrong element type lands here; the failure is
                    // logged and a DeferredActionRunnable with id 0 is posted for the target.
                    Log.e("v", "Exception", ex);
                    handler.post(new DeferredActionRunnable(this.target, 0));
                }
                break;
            }
        }
    }

}
