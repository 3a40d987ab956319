// Stand-in for a Salesforce Cases SDK internal class (com.salesforce.service:cases-core, not served; real name unknown).
package client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Comparator;
import java.util.Date;

import com.salesforce.android.service.common.utilities.threading.JobQueue;

import model.CaseSummary;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import request.RequestBuilder;

/**
 * The Salesforce REST API of one org: its URLs, the JSON serializer, the queue that runs prepared
 * requests, and the order in which case lists are shown.
 */
public class ApiClient {
    public final OkHttpClient httpClient;
    public final HttpUrl instanceUrl;
    public final String apiVersion;
    public final Serializer serializer;
    public final Runner runner;

    /** Most recently modified cases first, as the local store lists them; cases without a date last. */
    public final Comparator<CaseSummary> comparator = new Comparator<CaseSummary>() {
        @Override
        public int compare(CaseSummary a, CaseSummary b) {
            Date da = a.lastModifiedOn;
            Date db = b.lastModifiedOn;
            if (da == null || db == null) {
                return da == db ? 0 : (da == null ? 1 : -1);
            }
            return db.compareTo(da);
        }
    };

    public ApiClient(OkHttpClient httpClient, HttpUrl instanceUrl, String apiVersion, JobQueue queue) {
        this.httpClient = httpClient;
        this.instanceUrl = instanceUrl;
        this.apiVersion = apiVersion;
        this.serializer = new Serializer(new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXX").create());
        this.runner = new Runner(queue);
    }

    /** services/data/v{version} of the org. */
    public HttpUrl dataUrl() {
        return instanceUrl.newBuilder().addPathSegments("services/data").addPathSegment("v" + apiVersion).build();
    }

    /** The sObjects root, under which a new record is posted to its type. */
    public HttpUrl createCaseUrl() {
        return dataUrl().newBuilder().addPathSegment("sobjects").build();
    }

    /** The Case sObject. */
    public HttpUrl caseUrl() {
        return createCaseUrl().newBuilder().addPathSegment("Case").build();
    }

    /** The communities of the org (connect/communities); a community's Chatter API is under its id. */
    public HttpUrl baseUrl() {
        return dataUrl().newBuilder().addPathSegments("connect/communities").build();
    }

    /** The quick actions of the org; a quick action's description, with its layout, is under its name. */
    public HttpUrl cacheUrl() {
        return dataUrl().newBuilder().addPathSegment("quickActions").build();
    }

    /** The Chatter API root. */
    public HttpUrl chatterUrl() {
        return dataUrl().newBuilder().addPathSegment("chatter").build();
    }

    /** A request builder that asks for JSON. */
    public static Request.Builder newRequestBuilder() {
        return new Request.Builder().header("Accept", "application/json");
    }

    /** A request whose JSON answer is read as the given type when it runs. */
    public RequestBuilder prepare(Request request, Class<?> responseType) {
        return new RequestBuilder(httpClient, request, responseType, serializer.gson);
    }

    /** Writes and reads the API's JSON. */
    public static final class Serializer {
        public final Gson gson;

        public Serializer(Gson gson) {
            this.gson = gson;
        }

        public String serialize(Object value) {
            return gson.toJson(value);
        }
    }

    /** Runs prepared requests on the API's job queue. */
    public static final class Runner {
        public final JobQueue queue;

        public Runner(JobQueue queue) {
            this.queue = queue;
        }

        public JobQueue.Handle run(RequestBuilder request) {
            return queue.add(request);
        }
    }
}
