/*
 * Describes a signup card by its icon, title and intro string resources and no detail text;
 * SignupFlowBinder inflates and binds it.
 */
package app.clubs.binders;

import com.soltator.elbevik.R;

import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter;

public final class CheersSignupBinder extends SignupFlowBinder {

    public CheersSignupBinder(DataBindAdapter context) {
        super(context, null);
    }

    @Override
    public final int getIconRes() {
        return R.drawable.ic_vwc_cheers;
    }

    @Override
    public final int getTitleRes() {
        return R.string.sip_rate_love;
    }

    @Override
    public final int getIntroRes() {
        return R.string.your_ratings_and_prefs;
    }

    @Override
    public final int getDetailRes() {
        // Zero tells bindSignup to leave the button text alone.
        return 0;
    }
}
