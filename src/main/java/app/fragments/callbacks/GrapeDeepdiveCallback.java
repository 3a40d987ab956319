/*
 * Finishes a search lookup by fetching a grape deepdive and passing it to the owner's result
 * display, together with the wines, grape, style and country given at construction. The owner is
 * called once per request with the same first four values. Only the deepdive differs: it is the
 * response body on success, and null on an error status or a failed call.
 */
package app.fragments.callbacks;

import com.soltator.databasemanager.vivinomodels.Country;
import com.soltator.databasemanager.vivinomodels.Grape;
import com.soltator.databasemanager.vivinomodels.WineStyle;
import com.soltator.restmanager.jsonModels.GrapeDeepdive;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class GrapeDeepdiveCallback implements Callback<GrapeDeepdive> {
   public final SearchAllFragment owner;
   public final List wines;
   public final Grape grape;
   public final WineStyle style;
   public final Country country;

   public GrapeDeepdiveCallback(SearchAllFragment owner, List wines, Grape grape, WineStyle style, Country country) {
      this.owner = owner;
      this.wines = wines;
      this.grape = grape;
      this.style = style;
      this.country = country;
   }

   @Override
   public final void onFailure(Call<GrapeDeepdive> call, Throwable error) {
      this.owner.showLookupResults(this.wines, this.grape, this.style, this.country, null);
   }

   @Override
   public final void onResponse(Call<GrapeDeepdive> call, Response<GrapeDeepdive> response) {
      GrapeDeepdive deepdive;
      if (response.isSuccessful()) {
         deepdive = response.body();
      } else {
         deepdive = null;
      }

      this.owner.showLookupResults(this.wines, this.grape, this.style, this.country, deepdive);
   }
}
