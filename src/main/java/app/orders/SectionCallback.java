package app.orders;

import java.util.Objects;

import callback.LoadCallback;
import on.BandType;

/**
 * Both outcomes are posted to the adapter's main-looper handler, so their effects run on the main
 * thread in posting order, with the band type captured when the callback fires.
 */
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
        // On the main thread the band goes in above the loading row with its first loaded object,
        // then the next band in the order loads.
        this.section.mainHandler.post(() -> {
            HomeFeedAdapter adapter = this.section;
            if (objectArray.length > 0) {
                int position = adapter.getLastContentPosition();
                adapter.addSection(position, bandType, objectArray[0]);
                adapter.notifyItemInserted(position);
            }
            adapter.updateLoadingRow();
            adapter.onSuccess();
        });
    }

    @Override
    public final void onError() {
        int defaultIndex = HomeFeedAdapter.DEFAULT_INDEX;
        BandType bandType = this.type;
        Objects.toString(bandType);
        // A band that failed to load is left out; the next band in the order loads.
        this.section.mainHandler.post(() -> {
            this.section.updateLoadingRow();
            this.section.onSuccess();
        });
    }
}
