/*
 * Builds ids from view type and binder position: type 2 at binder position 5 gives 205, which
 * stays unique only while binder positions stay below 100.
 */
package app.orders;

import com.yqritc.recyclerviewmultipleviewtypesadapter.ListBindAdapter;

/**
 * Custom stable ID with viewtype
 */
public final class StableIdAdapter extends ListBindAdapter {



    public StableIdAdapter() {
        setHasStableIds(true);
    }

    @Override
    public long getItemId(int position) {
        int viewType = getItemViewType(position);
        long stableId = getBinderPosition(position);
        return viewType * 100 + stableId;
    }
}
