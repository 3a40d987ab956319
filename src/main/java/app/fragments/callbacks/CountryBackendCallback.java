/*
 * Finishes a lookup in the search screen by fetching a country from the backend, then hands the
 * wines, grape, style and country to the owner's result display, with no grape deepdive. On a
 * successful response the fetched country is stored locally and replaces the one passed in. On
 * failure or an error status the original country is shown instead, so the owner is called once
 * either way.
 */
package app.fragments.callbacks;

import com.soltator.databasemanager.vivinomodels.Country;
import com.soltator.databasemanager.vivinomodels.Grape;
import com.soltator.databasemanager.vivinomodels.WineStyle;
import com.soltator.restmanager.vivinomodels.CountryBackend;

import java.util.List;

import app.ui2.CountryQueries;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class CountryBackendCallback implements Callback<CountryBackend> {
   public final SearchAllFragment owner;
   public final List wines;
   public final Grape grape;
   public final WineStyle style;
   public final Country country;

   public CountryBackendCallback(SearchAllFragment owner, List wines, Grape grape, WineStyle style, Country country) {
      this.owner = owner;
      this.wines = wines;
      this.grape = grape;
      this.style = style;
      this.country = country;
   }

   @Override
   public final void onFailure(Call<CountryBackend> call, Throwable error) {
      this.owner.showLookupResults(this.wines, this.grape, this.style, this.country, null);
   }

   @Override
   public final void onResponse(Call<CountryBackend> call, Response<CountryBackend> response) {
      if (response.isSuccessful()) {
         CountryBackend fetchedCountry = response.body();
         // Stored locally before the owner displays it.
         CountryQueries.saveCountry(fetchedCountry);
         this.owner.showLookupResults(this.wines, this.grape, this.style, fetchedCountry, null);
         return;
      }
      this.owner.showLookupResults(this.wines, this.grape, this.style, this.country, null);
   }
}
