package com.soltator.retrofit;

import retrofit.Call;

import retrofithttp.Body;
import retrofithttp.GET;
import retrofithttp.Header;
import retrofithttp.POST;
import retrofithttp.Query;

import com.soltator.restmanager.jsonModels.BingTranslate;
import com.soltator.restmanager.jsonModels.Language;
import com.soltator.restmanager.jsonModels.Translation;

import java.util.List;

public interface SoltatorTranslateRestInterface {
    /**
     * Both endpoints fix api-version=3.0 in the relative path, and Retrofit appends the from and
     * to query parameters after it.
     */
    @POST("translate?api-version=3.0")
    Call<BingTranslate[]> translate(@Header("Authorization") String authHeader, @Body List<Translation> jsonBody, @Query("from") String from, @Query("to") String to);

    @GET("languages?api-version=3.0")
    Call<Language> getLanguagesForTranslate(@Header("Authorization") String authHeader);
}
