package androidx.compose.ui.platform;

import com.google.gson.JsonParseException;
import com.soltator.jsonModels.ErrorResponse;

import java.io.IOException;
import java.util.concurrent.Executor;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.ExecutorsKt;

import network2.ApiClient;
import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * Static helpers merged into one class: the network layer's error parsing, a null-safe compare
 * and a coroutine dispatcher over an executor.
 */
public final class n2_2 {
    private n2_2() {
    }

    /**
     * The ErrorResponse of a failed call, read from its error body; null for a successful
     * response, a missing body, or a body that is not an error object.
     */
    public static ErrorResponse b0(Response<?> response) {
        if (response == null || response.isSuccessful()) {
            return null;
        }
        return c0(response.errorBody());
    }

    /**
     * Parses an error body into an ErrorResponse; null when the body is missing, unreadable, or
     * holds no error object. The body is consumed.
     */
    public static ErrorResponse c0(ResponseBody errorBody) {
        if (errorBody == null) {
            return null;
        }
        try {
            String text = errorBody.string();
            ErrorResponse errorResponse = ApiClient.gson.fromJson(text, ErrorResponse.class);
            return errorResponse != null && errorResponse.getError() != null ? errorResponse : null;
        } catch (IOException | JsonParseException | IllegalStateException e) {
            return null;
        } finally {
            errorBody.close();
        }
    }

    /**
     * Compares two values that may be null; null sorts before any value and two nulls are equal.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static int P(Comparable a, Comparable b) {
        if (a == b) {
            return 0;
        }
        if (a == null) {
            return -1;
        }
        if (b == null) {
            return 1;
        }
        return a.compareTo(b);
    }

    /** A coroutine dispatcher that runs its blocks on executor. */
    public static CoroutineDispatcher S(Executor executor) {
        return ExecutorsKt.from(executor);
    }
}
