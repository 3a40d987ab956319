/*
 * Runs one availability request against two local MockWebServers and checks that a SwitchServer
 * answer is followed. The first server answers with a SwitchServer message naming the second
 * server's URL. The second answers with an Availability message whose single result is available.
 * The request is built from an AvailabilityConfig and sent through its HttpClient's executor.
 * RetryingAvailabilityListener handles the reply and completes a TaskCompletionSource2 whose
 * listener counts down a latch. The test then checks the reported status, the listener's request
 * count and the path the second server received.
 */
package availability;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.error.AvailabilitySettings;
import app.task2.Task2;
import app.task2.TaskCompletionSource2;
import call.RequestBuilder;
import com.salesforce.android.chat.core.internal.availability.response.AvailabilityResponse;
import http.HttpClient;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Agent availability follows the server's switch to another endpoint and reports that one's answer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RetryingAvailabilityListenerTest {
    @Test
    public void switchServerIsFollowedAndItsAvailabilityReported() throws Exception {
        MockWebServer first = new MockWebServer();
        MockWebServer second = new MockWebServer();
        first.start();
        second.start();
        // The finally shuts both servers down even when the wait or an assertion fails.
        try {
            first.enqueue(new MockResponse().setBody("{\"messages\":[{\"type\":\"SwitchServer\",\"message\":{\"newUrl\":\""
                    + second.url("/") + "\"}}]}"));
            second.enqueue(new MockResponse().setBody("{\"messages\":[{\"type\":\"Availability\",\"message\":{\"results\":[{\"isAvailable\":true}]}}]}"));

            String host = first.url("/").toString();
            // first.url("/") ends in "/", which is cut off before the URL becomes the settings'
            // host; the path and org id are the other two settings.
            AvailabilitySettings settings = new AvailabilitySettings(host.substring(0, host.length() - 1),
                    "chat/rest/Visitor/Availability", "00D000000000001");
            AvailabilityConfig.Builder builder = new AvailabilityConfig.Builder();
            builder.settings = settings;
            AvailabilityConfig config = builder.build();
            HttpClient client = config.clientBuilder.build();

            TaskCompletionSource2<AvailabilityResponse> availability = new TaskCompletionSource2<>();
            final CountDownLatch done = new CountDownLatch(1);
            // The latch is released on any completion, success or failure, so the wait below does
            // not hang on an error.
            availability.addCompleteListener(new Task2.CompleteListener() {
                @Override
                public void onComplete(Task2<?> task) {
                    done.countDown();
                }
            });
            // The listener gets the same settings, task source, request factory and client, so it
            // can build and send the follow-up request to the new URL itself.
            RetryingAvailabilityListener listener =
                    new RetryingAvailabilityListener(settings, availability, config.requestFactory, client);
            client.executor.execute(RequestBuilder.create(client.baseUrl, client.buildSpec(config.requestFactory, 0),
                    AvailabilityResponse.class, client.gson)).addListener(listener);

            // Waits at most ten seconds; a false return means the task never completed.
            assertTrue("availability not reported", done.await(10, TimeUnit.SECONDS));
            assertEquals(AvailabilityResponse.STATUS_AGENTS_AVAILABLE, availability.result.status);
            // A single switch leaves the listener's count at 1.
            assertEquals(1, listener.requestCount);
            // Waits up to a second for the first request the second server recorded, the one sent
            // after the switch.
            RecordedRequest switched = second.takeRequest(1, TimeUnit.SECONDS);
            // The switched request keeps the availability path from the settings and adds the org
            // id as a query parameter.
            assertEquals("/chat/rest/Visitor/Availability?org_id=00D000000000001", switched.getPath());
        } finally {
            first.shutdown();
            second.shutdown();
        }
    }
}
