/*
 * Intercepts every HTTP call and turns transport failures and error statuses into side effects.
 * intercept first proceeds down the chain; an IOException is recorded to Crashlytics and, with
 * DEBUG off, replaced by a synthetic 408 response. For a non-success status it reads the body
 * once, rebuilds the response around a copy and parses the text with Gson into ErrorResponse.
 * Then, per status code, it sends an analytics event, records an exception to Crashlytics, and may
 * post to EventBus or show a toast. DEBUG gates the extra toasts and all of refreshAccessToken's
 * work.
 */
package network2

import analytics.Analytics
import app.analytics.AnalyticsTracker
import com.google.gson.Gson
import com.soltator.CoreApplication
import com.soltator.jsonModels.ErrorResponse
import app.holders.ErrorMessage
import org.greenrobot.eventbus.EventBus
import okio.Buffer
import com.google.firebase.crashlytics.FirebaseCrashlytics
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import java.io.IOException
import java.net.HttpURLConnection

class ErrorResponseInterceptor(private val analytics: AnalyticsTracker) : Interceptor {
    /**
     * Fixed at false, so every DEBUG-only toast and the whole body of refreshAccessToken are
     * skipped at runtime.
     */
    private val DEBUG = false

    /**
     * When DEBUG is on, copies the request body into a buffer and reads it as UTF-8 text, ignoring
     * a failed write. It then calls ApiClient.getAccessToken() for GET or POST; other methods get
     * no call.
     */
    private fun refreshAccessToken(request: Request) {
        if (DEBUG) {
            val requestBody: RequestBody? = request.body
            try {
                val buffer = Buffer()
                if (requestBody != null) {
                    requestBody.writeTo(buffer)
                    buffer.readUtf8()
                }
            } catch (ignored: IOException) {
            }
            when (request.method) {
                "GET" -> ApiClient.getAccessToken()
                "POST" ->
                    ApiClient.getAccessToken()
            }
        }
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        var response: Response
        try {
            response = chain.proceed(request)
        } catch (e: IOException) {
            // network error
            FirebaseCrashlytics.getInstance().recordException(e)
            if (DEBUG) {
                CoreApplication.showToast("network error: " + e.message)
            } else {
                // Returning instead of throwing lets callers see a 408 with an empty JSON body and
                // the message "network error"; this early return also skips all status handling
                // below.
                return Response.Builder().request(request).protocol(Protocol.HTTP_2)
                    .body("".toResponseBody("application/json".toMediaTypeOrNull()))
                    .code(HttpURLConnection.HTTP_CLIENT_TIMEOUT)
                    .message("network error")
                    .build()
            }
            // Only reached with DEBUG on, after the toast.
            throw e
        }
        val message: String
        val body = response.body
        // A response without a body throws NullPointerException here; the media type is kept so
        // the rebuilt body matches the original.
        val mediaType = body!!.contentType()
        var errorData: ErrorResponse? = null
        var errorMessage: String? = ""
        if (response.isSuccessful) {
            // everything went ok
        } else {
            try {
                // string() consumes the one-shot body, so the response is rebuilt from the same
                // text and media type; without this, later readers would find the body already
                // consumed.
                val responseString = body.string()
                val newBody = responseString.toResponseBody(mediaType)
                response = response.newBuilder().body(newBody).build()
                // Any failure, such as non-JSON text or a missing error object, leaves
                // errorMessage as the fallback text; errorData may still be set if only the
                // message lookup failed.
                errorData = Gson().fromJson(responseString, ErrorResponse::class.java)
                errorMessage = errorData!!.error.message
            } catch (e: Exception) {
                errorMessage = "unparseable error message"
            }
            val responseCode = response.code
            // Statuses not listed here, such as 404, are returned unchanged with no analytics
            // event, Crashlytics record or toast.
            when (responseCode) {
                HttpURLConnection.HTTP_BAD_REQUEST -> {
                    refreshAccessToken(request)
                    // Wrapped so that a failure in analytics or Crashlytics cannot break the
                    // request; the other branches have no such guard.
                    try {
                        analytics.trackEvent(
                            Analytics.Event.API_RESPONSES_ERROR,
                            "localizeddescription", errorMessage,
                            "usermessage", "HTTP_BAD_REQUEST",
                            "status code", responseCode
                        )
                        FirebaseCrashlytics.getInstance().recordException(Exception("HTTP_BAD_REQUEST"))
                    } catch (ignored: Exception) {
                    }
                    if (DEBUG) {
                        CoreApplication.showToast("HTTP_BAD_REQUEST")
                        refreshAccessToken(request)
                    }
                }
                HttpURLConnection.HTTP_UNAUTHORIZED -> {
                    refreshAccessToken(request)
                    analytics.trackEvent(
                        Analytics.Event.API_RESPONSES_ERROR,
                        "localizeddescription", errorMessage,
                        "usermessage", "HTTP_UNAUTHORIZED",
                        "status code", responseCode
                    )
                    FirebaseCrashlytics.getInstance().recordException(Exception("HTTP_UNAUTHORIZED"))
                    if (DEBUG) {
                        CoreApplication.showToast("HTTP_UNAUTHORIZED")
                    }
                }
                HttpURLConnection.HTTP_FORBIDDEN -> {
                    refreshAccessToken(request)
                    if (errorData != null
                        && errorData.error != null
                        && errorData.error.code != null
                    ) {
                        // Example: a 403 whose error code is "17" always toasts the server
                        // message, while "1" or "1138" posts it as an ErrorMessage event. Any
                        // other code toasts only in DEBUG, and with no code none of these run.
                        message = errorData.error.code
                        when (message) {
                            "1", "1138" -> {
                                EventBus.getDefault().post(ErrorMessage(errorMessage))
                                if (DEBUG) {
                                    CoreApplication.showToast(errorMessage)
                                }
                            }
                            "17" -> {
                                CoreApplication.showToast(errorMessage)
                            }
                            else -> {
                                if (DEBUG) {
                                    CoreApplication.showToast(errorMessage)
                                }
                            }
                        }
                    }
                    // forbidden responses are reported the same way as unauthorized ones
                    refreshAccessToken(request)
                    // The status code field still carries 403, which is what tells these events
                    // apart from real 401s.
                    analytics.trackEvent(
                        Analytics.Event.API_RESPONSES_ERROR,
                        "localizeddescription", errorMessage,
                        "usermessage", "HTTP_UNAUTHORIZED",
                        "status code", responseCode
                    )
                    FirebaseCrashlytics.getInstance().recordException(Exception("HTTP_UNAUTHORIZED"))
                    if (DEBUG) {
                        CoreApplication.showToast("HTTP_UNAUTHORIZED")
                    }
                }
                HttpURLConnection.HTTP_INTERNAL_ERROR -> {
                    refreshAccessToken(request)
                    analytics.trackEvent(
                        Analytics.Event.API_RESPONSES_ERROR,
                        "localizeddescription", errorMessage,
                        "usermessage", "HTTP_INTERNAL_ERROR",
                        "status code", responseCode
                    )
                    FirebaseCrashlytics.getInstance().recordException(Exception("HTTP_INTERNAL_ERROR"))
                    // The server message is toasted only when the body parsed into an error with a
                    // code; other 500s stay silent unless DEBUG is on.
                    if (errorMessage != null && null != errorData && null != errorData.error && null != errorData.error.code) {
                        CoreApplication.showToast(errorMessage)
                    } else {
                        if (DEBUG) {
                            CoreApplication.showToast("HTTP_INTERNAL_ERROR")
                        }
                    }
                }
                HttpURLConnection.HTTP_UNAVAILABLE -> {
                    refreshAccessToken(request)
                    analytics.trackEvent(
                        Analytics.Event.API_RESPONSES_ERROR,
                        "localizeddescription", errorMessage,
                        "usermessage", "HTTP_UNAVAILABLE",
                        "status code", responseCode
                    )
                    FirebaseCrashlytics.getInstance().recordException(Exception("HTTP_UNAVAILABLE"))
                    if (DEBUG) {
                        CoreApplication.showToast("HTTP_UNAVAILABLE")
                    }
                }
                // Handles only a 408 sent by the server, since the synthetic 408 for a network
                // error returns before reaching this point.
                HttpURLConnection.HTTP_CLIENT_TIMEOUT -> {
                    refreshAccessToken(request)
                    analytics.trackEvent(
                        Analytics.Event.API_RESPONSES_ERROR,
                        "localizeddescription", errorMessage,
                        "usermessage", "HTTP_CLIENT_TIMEOUT",
                        "status code", responseCode
                    )
                    FirebaseCrashlytics.getInstance().recordException(Exception("HTTP_CLIENT_TIMEOUT"))
                    if (DEBUG) {
                        CoreApplication.showToast("HTTP_CLIENT_TIMEOUT")
                    }
                }
            }
        }
        // Error responses go back with the rebuilt body, successes exactly as received.
        return response
    }
}
