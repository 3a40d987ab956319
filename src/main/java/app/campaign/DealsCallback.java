package app.campaign;

import app.ui.VintageAdapter;

import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.jsonModels.DealResponse;
import com.soltator.restmanager.vivinomodels.VintageBackend;

import java.util.ArrayList;
import java.util.List;

import model.VintageUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callback used for fetching deals from remote API.
 */
public final class DealsCallback implements Callback<List<DealResponse>> {
  public final SparseArrayCompat<Long> holder;
  public final RecyclerView.Adapter adapter;

  public DealsCallback(SparseArrayCompat<Long> holder, RecyclerView.Adapter adapter) {
    this.holder = holder;
    this.adapter = adapter;
  }

  @Override
  public void onResponse(Call<List<DealResponse>> call, Response<List<DealResponse>> response) {
    // Unsuccessful responses and failures refresh nothing and leave the cache unchanged.
    if (response.isSuccessful()) {
      List<DealResponse> resultList = response.body();

      // Collect the vintages and price ids of the received deals.
      ArrayList<VintageBackend> result = new ArrayList<>(resultList.size());
      ArrayList<Long> dealIds = new ArrayList<>();
      for (DealResponse dealResponse : resultList) {
        // Null deals and deals without a price are skipped, because the price id is the cache key.
        if (dealResponse == null || dealResponse.price == null) {
          continue;
        }
        // Cache deal responses
        VintageAdapter.dealCache.put(dealResponse.price.id, dealResponse);
        // Remember which items need a refresh
        dealIds.add(dealResponse.price.id);
        // A deal with no vintage is still cached and still refreshes its row.
        if (dealResponse.vintage != null) {
          result.add(dealResponse.vintage);
        }
      }

      // Save Vintages in our database.
      VintageUtils.cacheVintages(result);

      // Refresh the items whose price was loaded
      for (Long dealId : dealIds) {
        // Holder keys are adapter positions and its values are ids. Each id notifies only its
        // first matching position, with a "prices" payload so the row can bind partially.
        for (int i = 0; i < holder.size(); i++) {
          // Holder values must be non-null, or equals is called on null.
          if (holder.valueAt(i).equals(dealId)) {
            final int position = holder.keyAt(i);
            adapter.notifyItemChanged(position, "prices");
            break;
          }
        }
      }
    }
  }

  @Override
  public void onFailure(Call<List<DealResponse>> call, Throwable t) {
  }
}
