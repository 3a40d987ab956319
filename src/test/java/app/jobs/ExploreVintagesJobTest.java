/*
 * Checks the paging arithmetic of the explore request by running the job once against a local mock
 * web server. The test saves the base-URL system property, points ApiClient at the server, then
 * runs the job with offset 0, page size 5 and page 3. It reads the single recorded request and
 * checks its query. Afterwards it puts the property back as it was and stops the server.
 */
package app.jobs;

import static org.junit.Assert.assertTrue;

import com.soltator.start.ManifestAppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

import network2.ApiClient;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The explore request of a vintage lookup asks for the page the caller set. */
@RunWith(ManifestAppRunner.class)
public class ExploreVintagesJobTest {
    @Test
    public void thirdPageStartsTwoPagesPastTheOffset() throws Throwable {
        MockWebServer server = new MockWebServer();
        // One canned empty result is enough, because the job makes a single explore request and
        // needs a body it can parse.
        server.enqueue(new MockResponse().setBody("{\"records_matched\":0,\"matches\":[]}"));
        server.start();
        // The old value is kept so that the finally block can restore it, or clear it if there was
        // none.
        String previous = System.getProperty(ApiClient.BASE_URL_PROPERTY);
        System.setProperty(ApiClient.BASE_URL_PROPERTY, server.url("/api/").toString());
        try {
            ExploreVintagesJob job = new ExploreVintagesJob(null, null, "es", null, ExploreVintagesJobTest.class);
            // Page 3 is two pages past offset 0, so the expected start is 0 + 2 × 5 = 10.
            job.offset = 0;
            job.pageSize = 5;
            job.page = 3;
            job.onRun();

            // A missing request returns null after ten seconds, so the test fails rather than
            // hanging.
            RecordedRequest request = server.takeRequest(10, java.util.concurrent.TimeUnit.SECONDS);
            assertTrue(request.getPath(), request.getPath().contains("offset=10"));
            assertTrue(request.getPath(), request.getPath().contains("per_page=5"));
        } finally {
            // Clearing rather than setting null matters, because System.setProperty rejects a null
            // value.
            if (previous == null) {
                System.clearProperty(ApiClient.BASE_URL_PROPERTY);
            } else {
                System.setProperty(ApiClient.BASE_URL_PROPERTY, previous);
            }
            server.shutdown();
        }
    }
}
