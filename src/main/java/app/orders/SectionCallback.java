/*
 * Relays a band type's load result to the main thread. Success posts a task carrying the band type
 * and the loaded objects, and failure posts one carrying only the band type, both through the
 * adapter's main-looper handler.
 */
package app.orders;

import java.util.Objects;

import callback.LoadCallback;
import on.BandType;

public final class SectionCallback implements LoadCallback {
    public final HomeFeedAdapter section;
    public final BandType type;

    public SectionCallback( HomeFeedAdapter homeFeedAdapter,  BandType bandType) {
        this.section = homeFeedAdapter;
        this.type = bandType;
    }

    @Override
    public final void onLoaded(Object ... objectArray) {
        int defaultIndex = HomeFeedAdapter.DEFAULT_INDEX;
        BandType bandType = this.type;
        Objects.toString(bandType);
        this.section.mainHandler.post(new androidx.room.TaskRunnable(8, this, bandType, objectArray));
    }

    @Override
    public final void onError() {
        int defaultIndex = HomeFeedAdapter.DEFAULT_INDEX;
        BandType bandType = this.type;
        Objects.toString(bandType);
        this.section.mainHandler.post(new androidx.room.m_2(29, this, bandType));
    }
}
