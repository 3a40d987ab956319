/*
 * Builds the HTTP POST that reports a chosen menu item to the chat RichMessage endpoint.
 * buildRequest assembles the URL, the session headers and a JSON body from this object, and toJson
 * gives the same body text on its own. The actions array holds exactly one MenuAction. sessionKey
 * and affinity are transient, so Gson leaves them out of the body and they are sent only as
 * headers.
 */
package app.rendavan.richmessage;

import app.rendavan.ReconnectRequest;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import http.HttpRequest;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Reports one menu selection to the RendaVan RichMessage endpoint. Gson serializes it as
 * {"actions":[{type,index,value}]}.
 */
public final class RichMessageMenuPayload implements ReconnectRequest {

    /**
     * Sent as x-rendavan-session-key, and affinity as x-rendavan-affinity. OkHttp's addHeader
     * throws NullPointerException for a null value, so both fields must be non-null when
     * buildRequest runs.
     */
    public final transient String sessionKey;
    public final transient String affinity;

    @SerializedName("actions")
    private MenuAction[] actions;

    public RichMessageMenuPayload(String selectionMade, int selectionIndex, String sessionKey, String affinity) {
        // A single-element array, so each payload reports exactly one selection at its index with
        // its value.
        this.actions = new MenuAction[]{new MenuAction(selectionIndex, selectionMade)};
        this.sessionKey = sessionKey;
        this.affinity = affinity;
    }

    /**
     * buildUrl runs first, so a null pod throws before any header is set. sequence goes into
     * x-rendavan-sequence as a decimal string.
     */
    @Override
    public final HttpRequest buildRequest(String pod, Gson gson, int sequence) {
        HttpRequest.Builder httpRequestBuilder = new HttpRequest.Builder();

        String url = buildUrl(pod);
        Request.Builder requestBuilder = httpRequestBuilder.requestBuilder;
        requestBuilder.url(url);
        requestBuilder.addHeader("Accept", "application/json; charset=utf-8");
        requestBuilder.addHeader("x-rendavan-api-version", "43");
        requestBuilder.addHeader("x-rendavan-session-key", sessionKey);
        requestBuilder.addHeader("x-rendavan-affinity", affinity);
        requestBuilder.addHeader("x-rendavan-sequence", Integer.toString(sequence));

        // Produces the same text as toJson. Because the transient fields are skipped, the body
        // holds only the actions array.
        String json = gson.toJson(this);
        requestBuilder.post(RequestBody.create(JSON_MEDIA_TYPE, json));

        return new HttpRequest(httpRequestBuilder);
    }

    @Override
    public final String toJson(final Gson gson) {
        return gson.toJson(this);
    }

    @Override
    public final String buildUrl(String pod) {
        if (pod == null) {
            throw new NullPointerException("RendaVan Pod must not be null");
        }
        // The pod becomes the host of an https URL, followed by the fixed path
        // chat/rest/Chasitor/RichMessage.
        return String.format("https://%s/chat/rest/%s", pod, "Chasitor/RichMessage");
    }

    public static final class MenuAction {

        @SerializedName("type")
        private final String type;

        @SerializedName("index")
        private int index;

        @SerializedName("value")
        private String value;

        public MenuAction(int selectionIndex, String selectionMade) {
            // type is fixed for this class as ChatWindowMenu. It is the only field the constructor
            // does not take from its arguments.
            this.type = "ChatWindowMenu";
            this.index = selectionIndex;
            this.value = selectionMade;
        }
    }
}
