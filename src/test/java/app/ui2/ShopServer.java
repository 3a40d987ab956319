package app.ui2;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import network2.ApiClient;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The backend of the shopping tests, on this machine: answers each request with the body of the
 * first "METHOD /path" prefix that matches (404 otherwise) and keeps what was sent. Signs a user in
 * where the app keeps the signed-in user, and points ApiClient here.
 */
public final class ShopServer extends Dispatcher implements AutoCloseable {
	public final Map<String, String> bodies = new LinkedHashMap<>();
	final Map<String, Integer> statuses = new LinkedHashMap<>();
	public final CopyOnWriteArrayList<String> requests = new CopyOnWriteArrayList<>();
	public final MockWebServer server = new MockWebServer();

	public ShopServer() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("wine_list", 0).edit().putLong("userId", 1234567L).commit();
		server.setDispatcher(this);
		server.start();
		System.setProperty(ApiClient.BASE_URL_PROPERTY, server.url("/api/").toString());
	}

	public ShopServer on(String methodAndPath, String body) {
		bodies.put(methodAndPath, body);
		return this;
	}

	/** As {@link #on(String, String)}, answering with the HTTP status given (an error's body, say). */
	public ShopServer on(String methodAndPath, int status, String body) {
		statuses.put(methodAndPath, status);
		return on(methodAndPath, body);
	}

	@Override
	public MockResponse dispatch(RecordedRequest request) {
		String key = request.getMethod() + " " + request.getPath().substring("/api".length());
		requests.add(key + " " + request.getBody().readUtf8());
		for (Map.Entry<String, String> entry : bodies.entrySet()) {
			if (key.startsWith(entry.getKey())) {
				return new MockResponse().setResponseCode(statuses.getOrDefault(entry.getKey(), 200)).setBody(entry.getValue());
			}
		}
		return new MockResponse().setResponseCode(404);
	}

	/**
	 * Runs the main looper until done holds (background threads and this server answer meanwhile), for up to 60 s of wall
	 * time: a CI run beside a second one on the same machine gave up after 500 passes of 20 ms.
	 */
	public static void idleUntil(BooleanSupplier done) throws InterruptedException {
		for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && !done.getAsBoolean(); ) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * As {@link #idleUntil(BooleanSupplier)}, with step (a looper step, a layout) in place of the idle: runs step, then checks
	 * done, 20 ms between rounds, and runs nothing after the round that finds done. Returns whether done held within the 60 s.
	 */
	public static boolean idleUntil(Runnable step, BooleanSupplier done) throws InterruptedException {
		for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end; Thread.sleep(20)) {
			step.run();
			if (done.getAsBoolean()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The view (by id) of the shop tab's band row of the given type, once the band has loaded: the
	 * list scrolls to the row and lays it out, as a user scrolling down the shop sees it.
	 */
	public static android.view.View shopRow(com.soltator.elbevik.MerchandizingFragment shop, on.BandType band, int id) throws InterruptedException {
		androidx.recyclerview.widget.RecyclerView list = shop.getView().findViewById(soltator.web.app.R.id.market_list);
		android.view.View[] found = new android.view.View[1];
		idleUntil(() -> {
			int at = shop.adapter.items.indexOf(band);
			// Until the band is in, the user scrolls down to the loading row, whose showing loads the next band.
			list.scrollToPosition(at < 0 ? shop.adapter.getItemCount() - 1 : at);
			list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
					android.view.View.MeasureSpec.makeMeasureSpec(2000, android.view.View.MeasureSpec.EXACTLY));
			list.layout(0, 0, 1080, 2000);
			if (at < 0) {
				return false;
			}
			android.view.View row = list.getLayoutManager().findViewByPosition(at);
			return row != null && (found[0] = row.findViewById(id)) != null;
		});
		return found[0];
	}

	@Override
	public void close() throws Exception {
		System.clearProperty(ApiClient.BASE_URL_PROPERTY);
		server.shutdown();
	}
}
