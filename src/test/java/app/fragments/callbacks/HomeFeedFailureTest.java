package app.fragments.callbacks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.soltator.fragments.HomeFeedFragment;
import com.soltator.fragments.PageHost;
import com.soltator.start.ManifestAppRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.LooperMode;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import network2.ApiClient;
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
}
