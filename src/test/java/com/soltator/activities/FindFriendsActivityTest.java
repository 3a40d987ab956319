package com.soltator.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkManager;

import com.soltator.start.ManifestAppRunner;
import com.soltator.start.SignedIn;
import com.tinder.scarlet.State;
import com.tinder.scarlet.internal.Service;
import com.tinder.scarlet.internal.connection.Connection;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.function.BooleanSupplier;

import network2.ApiClient;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import soltator.web.app.R;

/** Find friends, as the profile's onboarding opens it: the friends page, and the user search over the web socket. */
@RunWith(ManifestAppRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class FindFriendsActivityTest {
	private final MockWebServer server = new MockWebServer();
	private volatile String searched;
	/** The users the search socket answers with. */
	private volatile String users = "[{\"id\":77,\"alias\":\"Anna Rossi\",\"visibility\":\"all\","
		+ "\"user_relationship\":{\"is_followed_by_me\":false}}]";
	/** The users of the pages past the first (offset above 0); null answers them as the first. */
	private volatile String laterUsers;

	@Before
	public void startServer() throws Exception {
		// The search socket answers each query with Anna, whom the user does not follow yet.
		server.setDispatcher(new Dispatcher() {
			@Override
			public MockResponse dispatch(RecordedRequest request) {
				if (!request.getPath().startsWith("/api/search")) {
					return new MockResponse().setResponseCode(404);
				}
				return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
					@Override
					public void onMessage(WebSocket socket, String text) {
						searched = text;
						String page = laterUsers != null && !text.contains("\"offset\":0") ? laterUsers : users;
						socket.send("{\"payload\":{\"users\":" + page + "}}");
					}
				});
			}
		});
		server.start();
		System.setProperty(ApiClient.BASE_URL_PROPERTY, server.url("/api/").toString());
		RuntimeEnvironment.getApplication().getSharedPreferences("wine_list", 0).edit()
			.putLong("userId", 42L).putBoolean("profile_modified", true).putString("prefs_email", "ann@example.com").commit();
	}

	@After
	public void stopServer() throws Exception {
		System.clearProperty(ApiClient.BASE_URL_PROPERTY);
		server.shutdown();
	}

	@Test
	public void opensOnTheFriendsPageWithItsSourcePills() throws Exception {
		FindFriendsActivity screen = Robolectric.buildActivity(FindFriendsActivity.class,
			new Intent(RuntimeEnvironment.getApplication(), FindFriendsActivity.class)).setup().visible().get();
		ShadowLooper.idleMainLooper();
		assertNotNull(screen.friendsFragment);
		assertNotNull(screen.friendsFragment.friendsAdapter);
		assertEquals(View.VISIBLE, screen.friendsFragment.pillsRecyclerView.getVisibility());
		// On a phone, a finger on the social media list's Gmail picks Gmail as the source.
		SignedIn.tap(SignedIn.find(screen.getWindow().getDecorView(), v -> v.getId() == R.id.social_media && v instanceof TextView && "Gmail".contentEquals(((TextView) v).getText())));
		assertEquals(app.adapters.PillsAdapter.FriendSource.GOOGLE, screen.friendsFragment.friendSource);
	}

	@Test
	public void aTypedNameFindsTheUserWhoCanThenBeFollowed() throws Exception {
		FindFriendsActivity screen = Robolectric.buildActivity(FindFriendsActivity.class,
			new Intent(RuntimeEnvironment.getApplication(), FindFriendsActivity.class)).setup().visible().get();
		ShadowLooper.idleMainLooper();
		// A query typed before the app's search socket is open is not sent.
		assertTrue(waitFor(() -> connected(screen)));

		screen.searchView.setQuery("anna", false);
		RecyclerView list = screen.friendsFragment.friendsRecyclerView;
		assertTrue(waitFor(() -> row(list, "Anna Rossi") != null));
		assertTrue(searched.contains("@anna"));

		// On a phone's screen the result lies within the window and a finger's tap at Follow reaches it.
		View window = screen.getWindow().getDecorView();
		window.requestLayout();
		assertTrue(waitFor(() -> !window.isLayoutRequested()));
		ToggleButton follow = row(list, "Anna Rossi").findViewById(R.id.follow);
		SignedIn.tap(follow);
		assertTrue(follow.isChecked());
		// The follow goes to the server as queued work.
		assertTrue(waitFor(() -> queued(screen, "SendFriendActionWorker77")));
	}

	private static boolean queued(FindFriendsActivity screen, String work) {
		try {
			return WorkManager.getInstance(screen).getWorkInfosForUniqueWork(work).get().size() == 1;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void aNameNobodyHasShowsNoMatches() throws Exception {
		users = "[]";
		FindFriendsActivity screen = Robolectric.buildActivity(FindFriendsActivity.class,
			new Intent(RuntimeEnvironment.getApplication(), FindFriendsActivity.class)).setup().visible().get();
		ShadowLooper.idleMainLooper();
		assertTrue(waitFor(() -> connected(screen)));

		screen.searchView.setQuery("zzz", false);
		RecyclerView list = screen.friendsFragment.friendsRecyclerView;
		assertTrue(waitFor(() -> row(list, "We did not find any of your friends on Soltator matching zzz") != null));
		// No further pages are asked for.
		assertTrue(screen.friendsFragment.endReached);
	}

	@Test
	public void aSearchShownAgainAfterAPillIsDroppedStartsAtItsFirstPage() throws Exception {
		// Anna is all there is: the page after hers is empty.
		laterUsers = "[]";
		FindFriendsActivity screen = Robolectric.buildActivity(FindFriendsActivity.class,
			new Intent(RuntimeEnvironment.getApplication(), FindFriendsActivity.class)).setup().visible().get();
		ShadowLooper.idleMainLooper();
		assertTrue(waitFor(() -> connected(screen)));

		screen.searchView.setQuery("anna", false);
		RecyclerView list = screen.friendsFragment.friendsRecyclerView;
		assertTrue(waitFor(() -> row(list, "Anna Rossi") != null));
		// Once her page is in, the next search may go out.
		assertTrue(waitFor(() -> screen.friendsFragment.connectivity.flag.get()));

		// Gmail picked by mistake and tapped again to drop it: the search for "anna" shows again.
		View window = screen.getWindow().getDecorView();
		SignedIn.tap(SignedIn.find(window, v -> v.getId() == R.id.pill && "Gmail".contentEquals(((TextView) v).getText())));
		assertEquals(app.adapters.PillsAdapter.FriendSource.GOOGLE, screen.friendsFragment.friendSource);
		window.requestLayout();
		assertTrue(waitFor(() -> !window.isLayoutRequested()));
		SignedIn.tap(SignedIn.find(window, v -> v.getId() == R.id.pill && "Gmail".contentEquals(((TextView) v).getText())));
		assertNull(screen.friendsFragment.friendSource);
		assertTrue("Anna is found again", waitFor(() -> row(list, "Anna Rossi") != null));
		assertTrue(searched, searched.contains("\"offset\":0"));
	}

	/** Whether the screen's search socket is open on the app's side (the server's side opens first): Scarlet drops what is sent before. */
	static boolean connected(FindFriendsActivity screen) {
		return connected(screen.friendsFragment.searchRequester.client);
	}

	/** Whether the socket of a Scarlet service (the app's side) is open. */
	public static boolean connected(Object client) {
		try {
			Object handler = Proxy.getInvocationHandler(client);
			Field service = handler.getClass().getDeclaredField("$serviceInstance");
			Field connection = Service.class.getDeclaredField("connection");
			service.setAccessible(true);
			connection.setAccessible(true);
			return ((Connection) connection.get(service.get(handler))).getStateManager().getState() instanceof State.Connected;
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** The row of the list showing text, or null. */
	private static View row(RecyclerView list, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			View child = list.getChildAt(i);
			if (contains(child, text)) {
				return child;
			}
		}
		return null;
	}

	private static boolean contains(View view, String text) {
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
			return true;
		}
		if (view instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
				if (contains(((android.view.ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	/** Waits in real time: the search debounce and the socket run on their own threads. */
	private static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
		return app.ui2.ShopServer.idleUntil(ShadowLooper::idleMainLooper, condition);
	}
}
