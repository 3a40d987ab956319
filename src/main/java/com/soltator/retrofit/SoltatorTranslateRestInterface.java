/*
 * Declares the Retrofit calls for a version 3.0 translation endpoint. translate posts a list of
 * Translation bodies, with the source and target languages as query parameters.
 * getLanguagesForTranslate fetches the supported languages. Both calls take the Authorization
 * header from the caller.
 */
package com.soltator.retrofit;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

import com.soltator.restmanager.jsonModels.BingTranslate;
import com.soltator.restmanager.jsonModels.Language;
import com.soltator.restmanager.jsonModels.Translation;

import java.util.List;

public interface SoltatorTranslateRestInterface {
    @POST("translate?api-version=3.0")
    Call<BingTranslate[]> translate(@Header("Authorization") String authHeader, @Body List<Translation> jsonBody, @Query("from") String from, @Query("to") String to);

    @GET("languages?api-version=3.0")
    Call<Language> getLanguagesForTranslate(@Header("Authorization") String authHeader);
}
