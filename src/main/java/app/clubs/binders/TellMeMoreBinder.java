/*
 * Signup-flow row that describes the basic box offer. It supplies its resources like the other
 * steps. On each bind, it rewrites the title through ClubDiscountHelper, using the same string
 * resource and the club data given at construction.
 */
package app.clubs.binders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.jsonModels.IxdaTix;
import com.soltator.elbevik.R;

import app.checkout4.ClubDiscountHelper;

import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter;

public final class TellMeMoreBinder extends SignupFlowBinder {

    public final IxdaTix ixdaTix;

    public TellMeMoreBinder(DataBindAdapter ctx, IxdaTix ixdaTix, View.OnClickListener listener) {
        super(ctx, listener);
        this.ixdaTix = ixdaTix;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The superclass binds first, so the title written below is the last one set.
        super.onBindViewHolder(holder, position);
        SignupFlowBinder.SignupFlowViewHolder vvh = (SignupFlowBinder.SignupFlowViewHolder) holder;
        ClubDiscountHelper.bindBoxIntervalText(vvh.title, R.string.six_bottles_every_6_weeks_pick_price_range, ixdaTix);
    }

    @Override
    public final int getDetailRes() {
        return R.string.tell_me_more;
    }

    @Override
    public final int getIconRes() {
        return R.drawable.ic_vwc_box;
    }

    @Override
    public final int getTitleRes() {
        // The same resource is handed to ClubDiscountHelper during binding.
        return R.string.six_bottles_every_6_weeks_pick_price_range;
    }

    @Override
    public final int getIntroRes() {
        return R.string.get_to_know_the_basics;
    }
}
