/*
 * Adapts a vintage list on top of VintageListAdapter2 with fixed parent options. Both constructors
 * pass the list and the search source through and give the other parent arguments null or false,
 * and the shorter constructor sets the trailing flag to true. Price binding is skipped while
 * pendingId is set.
 */
package app.ui;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.soltator.databasemanager.vivinomodels.Vintage;

import java.util.List;

import app.adapters.VintageListAdapter2;
import app.ui2.SearchSource;

public class VintageListAdapter extends VintageListAdapter2 {

    public VintageListAdapter(FragmentActivity fragmentActivity, List list, SearchSource searchSource, FragmentManager fragmentManager) {
        this(fragmentActivity, list, searchSource, fragmentManager, true);
    }

    @Override
    public synchronized void bindPrice(WineListItemViewHolder wineListItemViewHolder, Vintage vintage) {
        // bindPrice is synchronized on the adapter and returns early while pendingId is non-null;
        // otherwise it binds the price details with the flags false and true.
        if (this.pendingId != null) {
            return;
        }
        bindPriceDetails(wineListItemViewHolder, vintage, false, true);
    }

    public VintageListAdapter(FragmentActivity fragmentActivity, List list, SearchSource searchSource, FragmentManager fragmentManager, boolean z) {
        super(fragmentActivity, null, searchSource, false, fragmentManager, null, null, list, z, null);
    }
}
