/*
 * Puts one loading row into its container adapter while loadingVisible is true and none once it is
 * false. The row comes from the stardust loading layout, and binding it sets no data.
 */
package app.adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mixpanel.android.mpmetrics.SharedHelpers;
import com.soltator.views.StardustTextureView;

import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBinder;
import soltator.web.app.R;

public final class LoadingAdapter extends DataBinder {
    /**
     * getItemCount reads this flag on each call, so the binder reports 1 or 0 rows. Setting it
     * does not notify the container by itself.
     */
    public boolean loadingVisible = true;

    public LoadingAdapter(StableIdListAdapter container) {
        super(container);
    }

    @Override
    public final int getItemCount() {
        return loadingVisible ? 1 : 0;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new LoadingViewHolder(SharedHelpers.inflate(parent, R.layout.binder_stardust_loading, parent, false));

    }

    public static final class LoadingViewHolder extends RecyclerView.ViewHolder {
        public LoadingViewHolder(View itemView) {
            super(itemView);
            StardustTextureView stardustView = (StardustTextureView) itemView.findViewById(R.id.chip_group_stardust);
        }
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        LoadingViewHolder viewHolder = (LoadingViewHolder) holder;
    }
}
