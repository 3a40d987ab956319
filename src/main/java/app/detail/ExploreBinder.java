/*
 * Binds Explore items without filling any views itself. The first bind of each item, keyed by its
 * localUniqueId, hands the binder, the item and the holder to a TaskRunnable run through
 * TaskExecutor.runOnce. Later binds of the same id start nothing.
 */
package app.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import adventure.ui.ChapterAdapter;

import com.soltator.models.Explore;
import com.soltator.wine_adventure.R;

import java.util.HashSet;
import executors.TaskExecutor;

import chapters.ChapterClickHandler;
import app.campaign.PriceUpdateListener;
import app.ui2.SearchSource;

public final class ExploreBinder extends CoreBinder {

    /**
     * Raw set of the localUniqueIds already handed to a task; nothing in this class removes
     * entries, so each id starts at most one task per binder instance.
     */
    public final HashSet loadedIds = new HashSet<>(10);
    public final ChapterAdapter.ChapterCallbacks callbacks;

    public ExploreBinder(ChapterAdapter chapterAdapter, Context context, FragmentManager fragmentManager, SearchSource searchSource, PriceUpdateListener priceUpdateListener, ChapterClickHandler callbacks) {
        super(chapterAdapter, context, fragmentManager, searchSource, priceUpdateListener);

        this.callbacks = callbacks;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ExploreHolder holder = (ExploreHolder) viewHolder;
        Explore explore = (Explore) getItem(position);

        // The check and the add run on every bind, so scrolling back to an item that was already
        // bound does not start a second task.
        if (!loadedIds.contains(explore.localUniqueId)) {
            loadedIds.add(explore.localUniqueId);
            TaskExecutor.runOnce(new androidx.room.TaskRunnable(10, this, explore, holder));
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.explore_binder_item, parent, false);
        return new ExploreHolder(view);
    }

    public static final class ExploreHolder extends RecyclerView.ViewHolder {
        public ExploreHolder(@NonNull View view) {
            super(view);

            view.findViewById(R.id.wine_card_loading);
        }
    }
}
