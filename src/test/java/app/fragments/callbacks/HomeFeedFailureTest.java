package app.fragments.callbacks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.soltator.databasemanager.othermodels.ActivityObjectType;
import com.soltator.fragments.FakeServer;
import com.soltator.fragments.HomeFeedFragment;
import com.soltator.fragments.PageHost;
import com.soltator.start.ManifestAppRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.LooperMode;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import network2.ApiClient;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** With the server out of reach, the home feed's failure path runs on the main thread and ends the refresh. */
@RunWith(ManifestAppRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class HomeFeedFailureTest {
	@Before
	public void serverOutOfReach() {
		// Nothing listens on port 1: every request fails at once.
		System.setProperty(ApiClient.BASE_URL_PROPERTY, "http://127.0.0.1:1/api/");
	}

	@After
	public void serverBack() {
		System.clearProperty(ApiClient.BASE_URL_PROPERTY);
	}

	@Test
	public void aFailedFeedLoadEndsTheRefreshOnTheMainThread() throws Exception {
		HomeFeedFragment page = PageHost.open(HomeFeedFragment.class);
		final AtomicReference<Thread> failedOn = new AtomicReference<>();
		// The feed's own REST interface, asked as loadActivities asks it.
		page.restApi.getActivities(0L, 25L).enqueue(new Callback<List<com.soltator.jsonModels.ActivityItem>>() {
			@Override
			public void onResponse(Call<List<com.soltator.jsonModels.ActivityItem>> call, Response<List<com.soltator.jsonModels.ActivityItem>> response) {
			}

			@Override
			public void onFailure(Call<List<com.soltator.jsonModels.ActivityItem>> call, Throwable t) {
				failedOn.set(Thread.currentThread());
			}
		});
		app.ui2.ShopServer.idleUntil(() -> shadowOf(Looper.getMainLooper()).idle(), () -> failedOn.get() != null && !page.refreshLayout.isInRefreshState());
		assertEquals(Looper.getMainLooper().getThread(), failedOn.get());
		assertFalse(page.refreshLayout.isInRefreshState());
		assertFalse(page.refreshLayout.isRefreshing());
		// The header row stays; no server rows came.
		assertTrue(page.adapter.getItemCount() <= 2);
	}

	@Test
	public void aPullAfterAFailedPullLoadsTheFeed() throws Exception {
		try (FakeServer server = new FakeServer()) {
			server.answer("activities", "[{\"id\":77,\"subject_id\":5,\"object_id\":9,\"object_type\":\"web_content\",\"object\":{\"id\":9,\"title\":\"Five Barolos\",\"headline\":\"Guide\"}}]");
			// The phone is offline at first: the connection drops before any answer.
			AtomicBoolean offline = new AtomicBoolean(true);
			Dispatcher answers = server.server.getDispatcher();
			server.server.setDispatcher(new Dispatcher() {
				@Override
				public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
					return offline.get() ? new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START) : answers.dispatch(request);
				}
			});
			HomeFeedFragment page = PageHost.open(HomeFeedFragment.class);
			app.ui2.ShopServer.idleUntil(() -> shadowOf(Looper.getMainLooper()).idle(), () -> !page.refreshLayout.isInRefreshState());
			// A pull shows the spinner and tells the feed, as the layout does when the finger lets go; offline it fails.
			SwipeRefreshLayout.OnRefreshListener pull = ReflectionHelpers.getField(page.refreshLayout, "mListener");
			page.refreshLayout.setRefreshing(true);
			pull.onRefresh();
			assertTrue(app.ui2.ShopServer.idleUntil(() -> shadowOf(Looper.getMainLooper()).idle(), () -> !page.refreshLayout.isRefreshing()));

			// Back online, the next pull loads the feed.
			offline.set(false);
			page.refreshLayout.setRefreshing(true);
			pull.onRefresh();
			assertTrue("the feed loads on the pull after a failed one", app.ui2.ShopServer.idleUntil(() -> shadowOf(Looper.getMainLooper()).idle(),
				() -> page.adapter.getItemCount() >= 3 && ActivityObjectType.web_content.equals(page.adapter.getItem(2).object_type)));
			assertFalse(page.refreshLayout.isRefreshing());
		}
	}
}
