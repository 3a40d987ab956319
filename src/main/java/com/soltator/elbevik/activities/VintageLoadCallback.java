/*
 * Retrofit callback that saves a fetched vintage through VintageUtils.saveVintage only when the
 * response is successful and has a body; failures and empty or unsuccessful responses are dropped
 * without any effect.
 */
package com.soltator.elbevik.activities;

import com.soltator.restmanager.vivinomodels.VintageBackend;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import model.VintageUtils;

public final class VintageLoadCallback implements Callback<VintageBackend>
{
	@Override
	public final void onFailure( Call<VintageBackend> call, Throwable t )
	{
	}

	@Override
	public final void onResponse( Call<VintageBackend> call, Response<VintageBackend> response )
	{
		if ( response.isSuccessful() )
		{
			VintageBackend vintage = response.body();

			if ( vintage != null )
				VintageUtils.saveVintage( vintage, false );
		}
	}
}
