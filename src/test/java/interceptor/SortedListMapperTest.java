/*
 * Parses JSON with the ApiClient's own Gson into the response types and applies the mappers to the
 * results, so deserialization and mapping are tested together. SortedListMapper turns a records
 * response into CaseSummary objects ordered by LastModifiedDate, latest first. SingletonMapper
 * turns a create response into a PairModel.
 */
package interceptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.concurrent.Executors;

import org.junit.Test;

import client.ApiClient;
import com.salesforce.android.service.common.utilities.threading.JobQueue;
import model.CaseSummary;
import model.PairModel;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import response.PairResponse;
import response.SortableResponse;

public class SortedListMapperTest {

    /**
     * The client needs an OkHttpClient, a base URL, an API version string and a job queue to be
     * built. These tests use its serializer and hand the client to SortedListMapper.
     */
    private final ApiClient api = new ApiClient(new OkHttpClient(), HttpUrl.get("https://org.example/"), "52.0",
            new JobQueue(Executors.newSingleThreadExecutor()));

    @Test
    public void casesComeNewestFirstWithTheirLatestPost() {
        String json = "{\"totalSize\":3,\"records\":["
                + "{\"Id\":\"a\",\"CaseNumber\":\"1\",\"Subject\":\"old\",\"LastModifiedDate\":\"2023-01-01T10:00:00.000+0000\"},"
                + "{\"Id\":\"b\",\"CaseNumber\":\"2\",\"Subject\":\"new\",\"LastModifiedDate\":\"2023-03-01T10:00:00.000+0000\","
                + "\"Feeds\":{\"records\":[{\"Body\":\"hi\",\"CreatedById\":\"u\",\"LastModifiedDate\":\"2023-03-01T10:00:00.000+0000\"}]}},"
                + "{\"Id\":\"c\",\"CaseNumber\":\"3\",\"Subject\":\"mid\",\"LastModifiedDate\":\"2023-02-01T10:00:00.000+0000\"}]}";
        SortableResponse response = api.serializer.gson.fromJson(json, SortableResponse.class);

        // Expected order by LastModifiedDate, latest first: b, then c, then a.
        List<?> cases = (List<?>) new SortedListMapper(api).apply(response);

        assertEquals("b", ((CaseSummary) cases.get(0)).id);
        assertEquals("c", ((CaseSummary) cases.get(1)).id);
        assertEquals("a", ((CaseSummary) cases.get(2)).id);
        CaseSummary newest = (CaseSummary) cases.get(0);
        assertEquals("hi", newest.latestFeed.body);
        // Case b has a feed record and reads as unread. Case a has no Feeds, so latestFeed stays
        // null and it reads as read.
        assertFalse(newest.isRead());
        assertNull(((CaseSummary) cases.get(2)).latestFeed);
        assertTrue(((CaseSummary) cases.get(2)).isRead());
    }

    @Test
    public void createdCaseGivesSuccessAndId() {
        PairResponse response = api.serializer.gson.fromJson("{\"id\":\"500x\",\"success\":true,\"errors\":[]}",
                PairResponse.class);

        PairModel model = (PairModel) new SingletonMapper().apply(response);

        assertTrue(model.success);
        assertEquals("500x", model.id);
    }
}
