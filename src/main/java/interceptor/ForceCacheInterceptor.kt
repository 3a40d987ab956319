/*
 * Rewrites caching for marked requests only. When a request carries a force_caching header, the
 * request is forwarded unchanged and the Cache-Control header of its response is replaced.
 * Requests without that header pass straight through.
 */
package interceptor

import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.Interceptor.Chain
import java.io.IOException
import java.util.Locale

/**
 * Replaces the Cache-Control header of responses to requests that carry a force_caching header.
 */
class ForceCacheInterceptor(val maxStaleSeconds: Long) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Chain): Response {
        var request = chain.request()
        // Only the header's presence matters, and its value is never read.
        val forceCachingHeader = request.headers["force_caching"]
        if (forceCachingHeader == null) {
            return chain.proceed(request)
        }

        var originalResponse: Response = chain.proceed(request)
        val responseBuilder = originalResponse.newBuilder()

        // header() replaces any existing Cache-Control values. For example, maxStaleSeconds 300
        // gives "max-age=300, only-if-cached, max-stale=0", and Locale.ENGLISH keeps the digits
        // ASCII.
        responseBuilder.header("Cache-Control",
            String.format(Locale.ENGLISH, "max-age=%d, only-if-cached, max-stale=0", maxStaleSeconds))

        originalResponse = responseBuilder.build()

        return originalResponse
    }
}
