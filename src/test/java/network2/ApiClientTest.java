/*
 * Runs ApiClient against a MockWebServer bound to loopback, with the base URL pointed at the
 * server's /api/ path. Each test queues canned JSON replies in the order the client will ask for
 * them and makes its calls. It then takes the recorded requests in the same order to check method,
 * path, headers and body. The session is signed out before and after every test, so tokens and
 * users cannot leak between tests through ApiClient's static state.
 */
package network2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.compose.ui.platform.n2_2;

import com.google.gson.JsonElement;
import com.soltator.databasemanager.othermodels.ActivityVerb;
import com.soltator.jsonModels.ActivityItem;
import com.soltator.jsonModels.ErrorResponse;
import com.soltator.restmanager.jsonModels.OAuth;
import com.soltator.requestbodies.AddressPrecision;
import com.soltator.requestbodies.CartContext;
import com.soltator.requestbodies.PutCartBody;
import com.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.restmanager.vivinomodels.UserBackend;
import com.soltator.restmanager.vivinomodels.UserVintageBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.InetAddress;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import retrofit2.Response;

/** ApiClient against a MockWebServer on loopback: login, authenticated calls, token refresh. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiClientTest {
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        // Port 0 lets the system pick a free port, so repeated runs do not collide.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        ApiClient.init(RuntimeEnvironment.getApplication());
        // This clears any session left by an earlier test before the base URL is pointed at this
        // test's server.
        ApiClient.signOut();
        ApiClient.setBaseUrl(server.url("/api/").toString());
    }

    @After
    public void tearDown() throws Exception {
        ApiClient.signOut();
        server.shutdown();
    }

    private static MockResponse json(int code, String body) {
        return new MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json").setBody(body);
    }

    @Test
    public void passwordLoginThenFetchUserSendsTheBearerTokenAndParsesTheUser() throws Exception {
        // The token reply is queued first for the login, then the user for the GET that follows.
        server.enqueue(json(200, "{\"access_token\":\"tok-1\",\"refresh_token\":\"ref-1\",\"expires_in\":3600}"));
        server.enqueue(json(200, "{\"id\":42,\"alias\":\"Ann\",\"email\":\"ann@example.com\",\"is_featured\":true,"
                + "\"image\":{\"location\":\"img/42\",\"variations\":{\"small_square\":\"https://images.example/42_s.jpg\"}}}"));

        Response<OAuth> login = ApiClient.loginWithPassword("ann@example.com", "secret");
        assertTrue(login.isSuccessful());
        assertEquals("tok-1", ApiClient.getAccessToken());
        assertTrue(ApiClient.isSessionValid());

        Response<UserBackend> userResponse = ApiClient.getVGRI().getUser(null).execute();
        assertTrue(userResponse.isSuccessful());
        UserBackend user = userResponse.body();
        assertEquals(Long.valueOf(42L), user.getId());
        assertEquals("Ann", user.getAlias());
        assertTrue(user.getIs_featured());
        assertEquals("https://images.example/42_s.jpg", user.image.variations.small_square.toString());
        ApiClient.setUser(user);
        // The user id is taken from the user passed to setUser, 42 here.
        assertEquals(42L, ApiClient.getUserId());
        assertTrue(ApiClient.isLoggedIn());

        // takeRequest returns null if nothing arrives within one second, and the next line then
        // fails. Requests come back in arrival order, so the token request is first.
        RecordedRequest tokenRequest = server.takeRequest(1, TimeUnit.SECONDS);
        assertEquals("POST", tokenRequest.getMethod());
        assertEquals("/api/oauth2/token", tokenRequest.getPath());
        String form = tokenRequest.getBody().readUtf8();
        assertTrue(form, form.contains("grant_type=password"));
        // The form body is URL-encoded, so the @ in the username arrives as %40.
        assertTrue(form, form.contains("username=ann%40example.com"));
        // The token request must carry no Authorization header, while the user request after it
        // must carry the new bearer token.
        assertNull(tokenRequest.getHeader("Authorization"));

        RecordedRequest userRequest = server.takeRequest(1, TimeUnit.SECONDS);
        assertEquals("GET", userRequest.getMethod());
        assertEquals("/api/users/me", userRequest.getPath());
        assertEquals("Bearer tok-1", userRequest.getHeader("Authorization"));
    }

    @Test
    public void expiredTokenIsRefreshedOnceAndTheRequestRepeated() throws Exception {
        // The stored token has an expiry of 0, yet the first request still goes out with it; only
        // the server's 401 leads to the refresh.
        ApiClient.setAuth(new OAuth("old", "ref-1", 0L));
        // Three replies are queued in order: the 401 for the first try, the refresh result with
        // new tokens, and the user for the repeated request.
        server.enqueue(json(401, "{\"error\":{\"code\":\"invalid_token\",\"message\":\"expired\"}}"));
        server.enqueue(json(200, "{\"access_token\":\"new\",\"refresh_token\":\"ref-2\",\"expires_in\":3600}"));
        server.enqueue(json(200, "{\"id\":7,\"alias\":\"Bo\"}"));

        Response<UserBackend> response = ApiClient.getService().getUser(null).execute();

        assertTrue(response.isSuccessful());
        assertEquals(Long.valueOf(7L), response.body().getId());
        assertEquals("new", ApiClient.getAccessToken());
        // The refresh reply replaces both the access token and the refresh token.
        assertEquals("ref-2", ApiClient.currentOAuth.getRefreshToken());
        // The recorded requests show the sequence: the old token first, then the refresh posting
        // the old refresh token, then the retry with the new token.
        assertEquals("Bearer old", server.takeRequest(10, java.util.concurrent.TimeUnit.SECONDS).getHeader("Authorization"));
        RecordedRequest refresh = server.takeRequest(10, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(refresh.getBody().readUtf8().contains("refresh_token=ref-1"));
        assertEquals("Bearer new", server.takeRequest(10, java.util.concurrent.TimeUnit.SECONDS).getHeader("Authorization"));
    }

    @Test
    public void cartUpdateSendsEnumsByTheirJsonNamesAndTheBody() throws Exception {
        // The cart has one invalid and one valid item, and hasAtLeastOneValidItem must accept it.
        server.enqueue(json(200, "{\"id\":5,\"merchant_id\":3,\"valid\":true,\"currency\":\"EUR\","
                + "\"total_amount\":12.50,\"items\":[{\"id\":1,\"valid\":false},{\"id\":2,\"valid\":true}]}"));
        PutCartBody body = new PutCartBody("SAVE10", "dk", null, true, "2100", null, null);

        Response<CartBackend> response = ApiClient.getApi().updateCart(5L, body, CartContext.CHECKOUT, AddressPrecision.FULL, 9L).execute();

        RecordedRequest request = server.takeRequest(10, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals("PUT", request.getMethod());
        // CartContext.CHECKOUT and AddressPrecision.FULL must be sent as checkout and full,
        // followed by the address id.
        assertEquals("/api/carts/5?context=checkout&address_precision=full&address_id=9", request.getPath());
        String sent = request.getBody().readUtf8();
        assertTrue(sent, sent.contains("\"coupon_code\":\"SAVE10\""));
        assertTrue(sent, sent.contains("\"ice_pack\":true"));
        CartBackend cart = response.body();
        assertEquals(Long.valueOf(3L), cart.merchant_id);
        assertEquals("EUR", cart.currency.getCurrencyCode());
        // BigDecimal equals also compares scale, so compareTo checks only the numeric value.
        assertEquals(0, new java.math.BigDecimal("12.50").compareTo(cart.total_amount));
        assertTrue(cart.hasAtLeastOneValidItem());
    }

    @Test
    public void activityObjectsAreReadIntoTheClassTheirTypeNames() throws Exception {
        // The user_vintage and user objects are expected as typed backends, while the toplist
        // object is expected as a raw JsonElement.
        server.enqueue(json(200, "[{\"id\":1,\"verb\":\"reviewed\",\"object_type\":\"user_vintage\",\"object\":{\"id\":77}},"
                + "{\"id\":2,\"object_type\":\"toplist\",\"object\":{\"id\":5}},"
                + "{\"id\":3,\"object_type\":\"user\",\"object\":{\"id\":9,\"alias\":\"Cy\"}}]"));

        List<ActivityItem> items = ApiClient.getRestInterface().getActivities(null, 3L).execute().body();

        // Retrofit omits a null query argument, which leaves only limit=3.
        assertEquals("/api/activities?limit=3", server.takeRequest(10, java.util.concurrent.TimeUnit.SECONDS).getPath());
        assertEquals(3, items.size());
        assertEquals(ActivityVerb.reviewed, items.get(0).verb);
        assertTrue(items.get(0).getObject() instanceof UserVintageBackend);
        assertEquals(Long.valueOf(77L), ((UserVintageBackend) items.get(0).getObject()).getId());
        assertTrue(items.get(1).getObject() instanceof JsonElement);
        assertEquals("Cy", ((UserBackend) items.get(2).getObject()).getAlias());
    }

    @Test
    public void failedRefreshEndsWithTheErrorResponseParsed() throws Exception {
        // The setup matches the refresh test, but here the refresh itself fails with 400.
        ApiClient.setAuth(new OAuth("old", "ref-1", 0L));
        server.enqueue(json(401, "{\"error\":{\"code\":\"invalid_token\",\"message\":\"expired\"}}"));
        server.enqueue(json(400, "{\"error\":{\"code\":\"invalid_grant\",\"message\":\"refresh token revoked\"}}"));

        Response<UserBackend> response = ApiClient.getService().getUser(null).execute();

        assertFalse(response.isSuccessful());
        // The caller receives the original 401, not the refresh's 400, and its error code is
        // invalid_token rather than invalid_grant.
        assertEquals(401, response.code());
        ErrorResponse error = n2_2.b0(response);
        assertEquals("invalid_token", error.getError().getCode());
        // A failed refresh leaves the old access token in place.
        assertEquals("old", ApiClient.getAccessToken());
        // Only two requests reach the server, because the call is not retried once the refresh
        // fails.
        assertEquals(2, server.getRequestCount());
    }
}
