package listeners;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Receives the answer to a price click report. The report is fire-and-forget: neither its answer
 * nor a failure changes anything on screen.
 */
public final class PriceClickCallback implements Callback<Void> {
    @Override
    public void onResponse(Call<Void> call, Response<Void> response) {
    }

    @Override
    public void onFailure(Call<Void> call, Throwable t) {
    }
}
