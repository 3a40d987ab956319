/*
 * Handles the answer to a deals request. Each deal that has a price is cached in
 * VintageAdapter.dealCache under its price id. The vintages carried by those deals are stored
 * together in one call. Then every list row whose position was given at construction is redrawn. A
 * failed call or an unsuccessful response leaves the cache and the list untouched.
 */
package app.clubs.binders;

import app.ui.VintageAdapter;
import model.VintageUtils;

import androidx.recyclerview.widget.RecyclerView;

import app.adapters.VintageListAdapter2;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

import com.soltator.jsonModels.DealResponse;
import com.soltator.restmanager.vivinomodels.VintageBackend;

import java.util.ArrayList;
import java.util.List;

public final class DealsLoadCallback implements Callback<List<DealResponse>> {
    public final List positions;
    public final RecyclerView.Adapter adapter;

    public DealsLoadCallback(ArrayList positions, VintageListAdapter2 adapter) {
        this.positions = positions;
        this.adapter = adapter;
    }

    @Override
    public final void onResponse(Call<List<DealResponse>> call, Response<List<DealResponse>> response) {
        if (response.isSuccessful()) {
            List<DealResponse> deals = response.body();

            // Sized to the deal count; deals lacking a price or vintage are skipped, so fewer
            // vintages than deals may be stored.
            ArrayList<VintageBackend> vintages = new ArrayList<>(deals.size());

            for (DealResponse dealResponse : deals) {
                if (dealResponse != null && dealResponse.price != null) {
                    // A deal is cached even when its vintage is null; only the vintage list skips
                    // it.
                    VintageAdapter.dealCache.put(dealResponse.price.id, dealResponse);
                    if(dealResponse.vintage != null) {
                        vintages.add(dealResponse.vintage);
                    }
                }
            }

            VintageUtils.storeVintages(vintages);

            // Each position is cast to Integer and redrawn whether or not a deal arrived for it.
            for (Integer position : (List<Integer>) positions) {
                adapter.notifyItemChanged(position);
            }
        }
    }

    @Override
    public final void onFailure(Call<List<DealResponse>> call, Throwable t) {
        // Ignore
    }
}
