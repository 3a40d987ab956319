package app.clubs.binders;

import androidx.fragment.app.FragmentActivity;

import binding.BinderContext;

/**
 * Adds nothing to TasteProfileBand and passes the constructor arguments through unchanged.
 */
public final class ActivityBinder extends TasteProfileBand{

    public ActivityBinder(BinderContext ctx, FragmentActivity activity, long vintageId) {
        super(ctx, activity, vintageId);
    }
}
