/*
 * Supplies the intro, title, detail text and icon resources for one signup-flow row. The
 * constructor passes the click listener to SignupFlowBinder.
 */
package app.clubs.binders;

import android.view.View;

import com.soltator.elbevik.R;

import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter;

public final class FirstBoxBinder extends SignupFlowBinder{
    public FirstBoxBinder(DataBindAdapter ctx, View.OnClickListener clickListener) {
        super(ctx, clickListener);
    }

    @Override
    public final int getDetailRes() {
        return R.string.see_your_first_box;
    }

    @Override
    public final int getIconRes() {
        return R.drawable.ic_vwc_phonestar;
    }

    @Override
    public final int getTitleRes() {
        return R.string.skip_cancel_any_time;
    }

    @Override
    public final int getIntroRes() {
        return R.string.youre_in_control;
    }
}
