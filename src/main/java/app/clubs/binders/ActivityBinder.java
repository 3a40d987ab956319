/*
 * Makes TasteProfileBand usable as a final concrete binder, passing the adapter, activity and
 * vintage id straight to it.
 */
package app.clubs.binders;

import androidx.fragment.app.FragmentActivity;

import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter;

public final class ActivityBinder extends TasteProfileBand{

    public ActivityBinder(DataBindAdapter ctx, FragmentActivity activity, long vintageId) {
        super(ctx, activity, vintageId);
    }
}
