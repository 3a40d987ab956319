/*
 * Handles the reply to a cart request, which carries the PostCartBody that was sent. On success it
 * pairs the returned cart with the ExplorePrice loaded from the local DAO for that body's
 * price_id, then marks cartState as SUCCESSFUL. On an HTTP error or a network failure it posts an
 * error value and marks the state as FAILED.
 */
package app.countryselect;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

import app.paging.PagingState;

import com.soltator.databasemanager.vivinomodels.ExplorePrice;
import com.soltator.requestbodies.PostCartBody;
import com.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.viewmodels.QuantityPickerViewModel;

import androidx.core.util.Pair;

public final class CartCallback implements Callback<CartBackend> {

    public final QuantityPickerViewModel viewModel;
    public final PostCartBody body;


    public CartCallback(QuantityPickerViewModel viewModel, PostCartBody body) {
        this.viewModel = viewModel;
        this.body = body;
    }

    @Override
    public final void onResponse(Call<CartBackend> call, Response<CartBackend> result) {
        if (result.isSuccessful()) {
            // With no request body, no price lookup is made and the pair carries a null price.
            PostCartBody body = this.body;
            ExplorePrice explorePrice = null;
            if (body != null) {
                ExplorePrice loadExplorePrice = this.viewModel.daoSession.getExplorePriceDao().load(Long.valueOf(body.price_id));

                explorePrice = loadExplorePrice;
            }
            // The pair is posted before the state, so observers that react to SUCCESSFUL can
            // already find the cart item set.
            this.viewModel.cartItem.postValue(new Pair<>(result.body(), explorePrice));
            this.viewModel.cartState.postValue(PagingState.SUCCESSFUL);
        } else {
            // An HTTP error posts the response's status message.
            this.viewModel.cartError.postValue(result.message());
            this.viewModel.cartState.postValue(PagingState.FAILED);
        }
    }


    @Override
    public final void onFailure(Call<CartBackend> call, Throwable t) {
        // A transport failure posts a null error, which lets observers tell it apart from an HTTP
        // error that carries a message.
        this.viewModel.cartError.postValue(null);
        this.viewModel.cartState.postValue(PagingState.FAILED);
    }
}
