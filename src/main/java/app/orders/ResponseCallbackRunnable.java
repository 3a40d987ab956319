/*
 * Wraps, as a Runnable to be run later, a BaseMarketBandAdapter request's error handling with an
 * InsertCallback built from the same request id, feed adapter and request.
 */
package app.orders;

import android.util.Log;

import java.io.IOException;

import app.clubs.binders.BaseMarketBandAdapter;

public final class ResponseCallbackRunnable implements Runnable {
    public final HomeFeedAdapter owner;
    public final BaseMarketBandAdapter request;
    public final int requestId;

    @Override
    public void run() {
        try {
            request.handleError(new InsertCallback(requestId, owner, request));
        } catch (IOException e) {
            // An IOException is only logged, under tag v, so whoever runs this sees no failure.
            Log.e("v", "IOException", e);
        }
    }

    public ResponseCallbackRunnable(int requestId, HomeFeedAdapter owner, BaseMarketBandAdapter request) {
        this.owner = owner;
        this.request = request;
        this.requestId = requestId;
    }
}
