package com.soltator.retrofit;

import retrofit2.Call;

import retrofit2.http.POST;

public interface SoltatorTranslateTokenRestInterface {
    /** A short-lived access token for the translate API, sent back as the plain response body. */
    @POST("issueToken")
    Call<String> issueToken();
}
