/*
 * Rewrites each outgoing OkHttp request before it is sent. It adds app, device, country, user,
 * uuid and language query parameters, and copies ApiClient's default headers onto every host
 * except S3. It then sets Cache-Control by connectivity. Offline requests are served from cache
 * and their URL is kept in forcedCacheHosts, which is persisted under "forced_cached". The next
 * online request for the same URL is forced to revalidate and removed from the set. Any exception
 * while building leaves the original request unchanged.
 */
package network2;

import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.soltator.CoreApplication;

import java.io.IOException;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Interceptor.Chain;

public final class CacheControlInterceptor implements Interceptor {
    /**
     * Holds full URL strings, not bare hosts, and is changed in place on each call.
     */
    public final Set<String> forcedCacheHosts;
    public final String appVersion;
    public final SharedPreferences prefs;

    public CacheControlInterceptor(SharedPreferences prefs, Set<String> forcedCacheHosts) {
        String appVersion = "2023.4.2";
        this.appVersion = appVersion;
        this.forcedCacheHosts = forcedCacheHosts;
        this.prefs = prefs;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        SharedPreferences prefs = this.prefs;

        Request request = chain.request();

        // On any exception the error is logged and the untouched request still proceeds.
        try {
            HttpUrl url = request.url();
            HttpUrl.Builder urlBuilder = url.newBuilder();
            Request.Builder builder = new Request.Builder(request);

            // App info
            urlBuilder.addQueryParameter("app_version", appVersion);
            urlBuilder.addQueryParameter("app_platform", "android");
            String versionsString =
                    Build.BRAND + " " + Build.MODEL + " " + Build.DEVICE + " " + Build.VERSION.RELEASE;
            urlBuilder.addQueryParameter("app_phone", versionsString);
            urlBuilder.addQueryParameter("os_version", Build.VERSION.RELEASE);

            // The country code is added only when the URL has no country and no non-empty
            // country_code; the default is "us".
            if (url.queryParameter("country") == null && TextUtils.isEmpty(url.queryParameter("country_code"))) {
                String country_code = CoreApplication.instance.getAppPreferences().getString("pref_key_country", "us");
                urlBuilder.addQueryParameter("country_code", country_code);
            }

            long userSoltatorId = 0L;
            // getLong throws if the preference was stored as a String, so the fallback parses the
            // string form. An id of 0 or below sends no user_id.
            try {
                userSoltatorId = prefs.getLong("userId", 0L);
            } catch (Exception ignored) {
                userSoltatorId = Long.parseLong(prefs.getString("userId", "0"));
            }
            if (userSoltatorId > 0L) {
                urlBuilder.addQueryParameter("user_id", Long.toString(userSoltatorId));
            }
            urlBuilder.addQueryParameter("uuid", CoreApplication.getUuid(prefs));
            if (TextUtils.isEmpty(url.queryParameter("language"))) {
                String language = ApiClient.getLanguage();
                urlBuilder.addQueryParameter("language", language);
            } else {
                url.queryParameter("language");
            }
            try {
                if (!url.host().contains("s3.amazonaws.com")) {
                    for (Map.Entry<String, String> entry : ApiClient.defaultHeaders.entrySet()) {
                        builder.header(entry.getKey(), entry.getValue());
                    }
                }
            } catch (Exception e) {
            }
            // The key is the original URL, query included, taken before the parameters added here.
            String mHost = url.toString();
            // Offline: serve from cache and remember the url for revalidation later
            if (!app.ui.AppUtils.isNetworkConnected()) {
                // The maximum staleness is 60*60*24*28 = 2,419,200 seconds, which is 28 days.
                builder.header("Cache-Control", "public, only-if-cached, max-stale=" + (60 * 60 * 24 * 28));
                forcedCacheHosts.add(mHost);
                CoreApplication.instance.getAppPreferences().edit().putStringSet("forced_cached", new HashSet<>(forcedCacheHosts)).apply();
            } else if (forcedCacheHosts.contains(mHost)) {
                // The cached copy from offline use is bypassed once: the URL is dropped from the
                // set and the request must revalidate.
                forcedCacheHosts.remove(mHost);
                CoreApplication.instance.getAppPreferences().edit().putStringSet("forced_cached", new HashSet<>(forcedCacheHosts)).apply();
                // Override current cached response
                builder.header("Cache-Control", "max-age=0, private, must-revalidate");
            }
            // The rebuilt URL is applied last, after all headers have been set on the same
            // builder.
            builder.url(urlBuilder.build());
            request = builder.build();
        } catch (Exception e) {
            Log.e("a", "Exception: " + e);
        }
        final Request finalRequest = request;
        return chain.proceed(finalRequest);
    }
}
