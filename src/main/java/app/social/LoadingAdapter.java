/*
 * Binds one loading row, hidden until shown, whose layout is inflated once and needs no
 * per-position binding.
 */
package app.social;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.mixpanel.android.mpmetrics.SharedHelpers;

import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter;

import soltator.web.app.R;

public final class LoadingAdapter extends BaseBinderAdapter {

    /**
     * Left empty because the loading row has no data to bind.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        return new LoadingViewHolder(SharedHelpers.inflate(viewGroup, R.layout.loading_binder, viewGroup, false));
    }

    public static final class LoadingViewHolder extends RecyclerView.ViewHolder {
        public LoadingViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Starts hidden, so getItemCount is zero until show is called.
     */
    public LoadingAdapter(DataBindAdapter binderContext, FragmentActivity fragmentActivity) {
        super(binderContext, fragmentActivity, false);
    }
}
