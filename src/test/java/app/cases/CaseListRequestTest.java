/*
 * Checks CaseListRequest when it is built with a default CaseListKey and null for its other two
 * arguments. The first test calls the CaseDateMapper step directly and expects the very list it
 * was given to become the task's result. The second serves one record from a MockWebServer and
 * runs fetchFromServer through an ApiClient backed by a single-thread JobQueue. It then polls the
 * task and expects the record's Id as the first case's id.
 */
package app.cases;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;

import org.junit.Test;

import app.task2.TaskCompletionSource2;
import client.ApiClient;
import com.salesforce.android.service.common.utilities.threading.JobQueue;
import keys.CaseListKey;
import model.CaseSummary;
import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import server.ServerSource;

public class CaseListRequestTest {

    private static final CaseSummary CASE = new CaseSummary("subject", "500a", "1", null, null, true, false, null);

    @Test
    public void withoutACacheTheLastReadStepPassesTheCasesOn() {
        CaseListRequest request = new CaseListRequest(new CaseListKey(new CaseListKey.Builder()), null, null);
        List<CaseSummary> cases = Collections.singletonList(CASE);

        TaskCompletionSource2 task = (TaskCompletionSource2) request.new CaseDateMapper().apply(cases);

        // assertSame requires the same list object to be passed on, not an equal copy.
        assertSame(cases, task.result);
    }

    @Test
    public void aRequestWithoutACacheGivesTheFetchedCases() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            // Holds one record, and its Id 500a is the value checked at the end.
            server.enqueue(new MockResponse().setBody("{\"totalSize\":1,\"records\":[{\"Id\":\"500a\",\"CaseNumber\":\"1\","
                    + "\"Subject\":\"s\",\"LastModifiedDate\":\"2023-01-01T10:00:00.000+0000\"}]}"));
            // The base URL points at the mock server, and the queue runs on its own thread, so the
            // test has to wait for the task.
            ApiClient api = new ApiClient(new OkHttpClient(), server.url("/"), "52.0",
                    new JobQueue(Executors.newSingleThreadExecutor()));
            CaseListRequest request = new CaseListRequest(new CaseListKey(new CaseListKey.Builder()), null, null);

            TaskCompletionSource2 task = (TaskCompletionSource2) request.fetchFromServer(new ServerSource(api, null), request.options);
            // Polls for at most 500 × 10 ms, about five seconds, and stops early once the task
            // completes or fails.
            for (int i = 0; i < 500 && !task.isComplete() && !task.isFailed(); i++) {
                Thread.sleep(10);
            }

            assertEquals("500a", ((CaseSummary) ((List) task.result).get(0)).id);
        }
    }
}
