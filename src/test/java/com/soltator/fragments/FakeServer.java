package com.soltator.fragments;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import network2.ApiClient;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The app's backend on this machine: answers each path given with its body (other paths 404), and
 * points the app's ApiClient at itself until closed.
 */
public final class FakeServer implements AutoCloseable {
	public final MockWebServer server = new MockWebServer();
	private final Map<String, String> bodies = new ConcurrentHashMap<>();
	private final String previous = System.getProperty(ApiClient.BASE_URL_PROPERTY);

	public FakeServer() throws IOException {
		server.setDispatcher(new Dispatcher() {
			@Override
			public MockResponse dispatch(RecordedRequest request) {
				String path = request.getRequestUrl().encodedPath().replaceFirst("^/api/", "");
				String body = bodies.get(path);
				return body == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(body);
			}
		});
		server.start();
		System.setProperty(ApiClient.BASE_URL_PROPERTY, server.url("/api/").toString());
	}

	/** Answers GETs of path (relative to the API's base, no query) with json. */
	public FakeServer answer(String path, String json) {
		bodies.put(path, json);
		return this;
	}

	@Override
	public void close() throws IOException {
		if (previous == null) {
			System.clearProperty(ApiClient.BASE_URL_PROPERTY);
		} else {
			System.setProperty(ApiClient.BASE_URL_PROPERTY, previous);
		}
		server.shutdown();
	}
}
