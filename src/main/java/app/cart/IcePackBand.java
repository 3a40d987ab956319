/*
 * Shows an ice-pack row by handing all view work to an IcePackPresenter. load reports success at
 * once. The public presenter field is never set here, so it must be assigned before the list
 * creates or binds the row. Listeners are wired once when each holder is created, and content is
 * refreshed on every bind.
 */
package app.cart;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.clubs.binders.VintageBinder;
import callback.ResultCallback;
import app.checkout4.IcePackPresenter;
import com.yqritc.recyclerviewmultipleviewtypesadapter.ListBindAdapter;

import com.soltator.elbevik.R;

public final class IcePackBand extends VintageBinder {
    public IcePackPresenter presenter;

    public IcePackBand(ListBindAdapter adapter) {
        super(adapter);
    }

    @Override
    public final void load(ResultCallback callback) {
        setCallback(callback);
        notifySuccess();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        IcePackPresenter.IcePackViewHolder holder = (IcePackPresenter.IcePackViewHolder) viewHolder;
        // Runs on every bind, so a recycled holder always gets current ice-pack content.
        presenter.bindIcePack(holder);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        IcePackPresenter presenter = this.presenter;
        IcePackPresenter.IcePackViewHolder viewHolder = new IcePackPresenter.IcePackViewHolder(com.mixpanel.android.mpmetrics.SharedHelpers.inflate(parent, R.layout.item_ice_pack_rounded, parent, false));
        presenter.bindListeners(viewHolder);
        return viewHolder;
    }
}
