/*
 * Builds FourSquareRestInterface with Retrofit and a Gson converter, pointed at a local
 * MockWebServer under /v2/. It calls getVenues, then checks both the request the server recorded
 * and the parsed CompactVenuesResponse. Each test queues one canned reply before calling, since
 * MockWebServer answers requests in queue order. The server is started before each test and shut
 * down after it.
 */
package com.soltator.retrofit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.soltator.jsonModels.CompactVenuesResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** The venue search the "scanned at" screen sends, and how the answer's venues are read. */
public class FourSquareAdapterTest {
	private MockWebServer server;
	private FourSquareAdapter.FourSquareRestInterface api;

	@Before
	public void setUp() throws Exception {
		server = new MockWebServer();
		server.start();
		// The base URL ends in a slash, which Retrofit requires, and the interface's path resolves
		// under it to /v2/venues/search as asserted below.
		api = new Retrofit.Builder()
				.baseUrl(server.url("/v2/"))
				.addConverterFactory(GsonConverterFactory.create())
				.build()
				.create(FourSquareAdapter.FourSquareRestInterface.class);
	}

	@After
	public void tearDown() throws Exception {
		server.shutdown();
	}

	@Test
	public void searchSendsPositionTermAndCategoriesAndReadsTheVenues() throws Exception {
		server.enqueue(new MockResponse().setBody("{\"meta\":{\"code\":200},\"response\":{\"venues\":["
				+ "{\"id\":\"v1\",\"name\":\"Wine Bar\",\"location\":{\"lat\":59.33,\"lng\":18.06,\"address\":\"Street 1\"},"
				+ "\"categories\":[{\"name\":\"Wine Bar\",\"primary\":true}]}]}}"));

		// execute sends the call synchronously on the test thread, so the request has been
		// recorded once it returns.
		Response<CompactVenuesResponse> response = api.getVenues("59.3,18.0", "bar", "a,b").execute();

		// takeRequest returns null if no request arrives within 10 seconds.
		RecordedRequest request = server.takeRequest(10, java.util.concurrent.TimeUnit.SECONDS);
		assertEquals("/v2/venues/search", request.getRequestUrl().encodedPath());
		assertEquals("59.3,18.0", request.getRequestUrl().queryParameter("ll"));
		assertEquals("bar", request.getRequestUrl().queryParameter("query"));
		assertEquals("a,b", request.getRequestUrl().queryParameter("categoryId"));
		// The caller never passes v; the interface adds FourSquareAdapter.API_VERSION by itself.
		assertEquals(FourSquareAdapter.API_VERSION, request.getRequestUrl().queryParameter("v"));
		assertEquals("v1", response.body().response.venues.get(0).id);
		// The nested location object's lat is read through getLatitude, compared within 1e-9.
		assertEquals(59.33, response.body().response.venues.get(0).location.getLatitude(), 1e-9);
	}

	@Test
	public void aSearchWithoutTermSendsNoQuery() throws Exception {
		server.enqueue(new MockResponse().setBody("{\"response\":{\"venues\":[]}}"));

		// A null search term must leave the query parameter out of the URL altogether, not send it
		// empty.
		api.getVenues("1.0,2.0", null, "a").execute();

		assertNull(server.takeRequest(10, java.util.concurrent.TimeUnit.SECONDS).getRequestUrl().queryParameter("query"));
	}
}
