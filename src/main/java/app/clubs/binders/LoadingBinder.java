/*
 * Shows a loading row at the end of a list. Each time that row is bound, onSuccess is called on
 * the task given at construction. Its own load yields no data and reports an error at once.
 */
package app.clubs.binders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.orders.StableIdAdapter;

import callback.ResultCallback;

import com.soltator.elbevik.BinderLoadTask;
import com.soltator.elbevik.R;

import java.io.IOException;

public final class LoadingBinder extends VintageBinder {

    /**
     * Holds the task given at construction, which is notified on every bind.
     */
    public final ResultCallback loadCallback;

    public LoadingBinder(StableIdAdapter adapter, BinderLoadTask binderLoadTask) {
        super(adapter);
        this.loadCallback = binderLoadTask;
    }

    @Override
    public final synchronized void load(ResultCallback callback) throws IOException {
        callback.onError();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.market_loading, viewGroup, false);
        return new LoadingHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder vvh, int position) {
        LoadingHolder vh = (LoadingHolder) vvh;

        // Runs on every bind, including rebinds of the same row, so the task can be notified more
        // than once.
        loadCallback.onSuccess();
    }

    public static final class LoadingHolder extends RecyclerView.ViewHolder {

        public LoadingHolder(View itemView) {
            super(itemView);
        }
    }
}
