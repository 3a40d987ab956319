// Stand-in for Twitter Kit (com.twitter.sdk.android:twitter-core), not served by any registry.
package com.twitter.sdk.android.core.services;

import com.twitter.sdk.android.core.models.Media;

import okhttp3.RequestBody;
import retrofit2.Call;

/** Uploads an image a tweet then refers to by the returned media id. */
public interface MediaService {
    Call<Media> upload(RequestBody media, RequestBody mediaData, RequestBody additionalOwners);
}
