package network2;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.soltator.jsonModels.SocialNetwork;
import com.soltator.restmanager.jsonModels.OAuth;
import com.soltator.restmanager.vivinomodels.UserBackend;
import com.soltator.retrofit.SoltatorGoRestInterface;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Currency;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's client of its backend: builds the Retrofit service on an OkHttp client that adds the
 * session's bearer token and refreshes it on a 401, keeps the OAuth session and the signed-in
 * user's id in the preferences, and answers the market settings (country, state, language,
 * currency) that requests carry.
 *
 * The base URL is a setting: the preference "pref_key_api_base_url", else the system property
 * "soltator.api.base_url", else DEFAULT_BASE_URL (this machine). init(Context) must run once at
 * start-up (the application does it) before the first request.
 */
public final class ApiClient {
    public static final String PREF_BASE_URL = "pref_key_api_base_url";
    public static final String BASE_URL_PROPERTY = "soltator.api.base_url";
    public static final String DEFAULT_BASE_URL = "http://127.0.0.1:8080/api/";
    public static final String CLIENT_ID = "YOUR_CLIENT_ID";
    public static final String CLIENT_SECRET = "YOUR_CLIENT_SECRET";
    public static final String TOKEN_PATH = "oauth2/token";

    public static final String PREF_USER_ID = "userId";
    public static final String PREF_EMAIL = "prefs_email";
    public static final String PREF_ALIAS = "pref_key_alias";
    public static final String PREF_COUNTRY = "pref_key_country";
    public static final String PREF_SHIPPING_COUNTRY = "pref_key_shipping_country";
    public static final String PREF_STATE = "pref_key_state";
    public static final String PREF_LANGUAGE = "pref_key_language";
    public static final String PREF_CURRENCY = "pref_key_currency";
    public static final String PREF_ACCESS_TOKEN = "oauth_access_token";
    public static final String PREF_REFRESH_TOKEN = "oauth_refresh_token";
    public static final String PREF_EXPIRES = "oauth_expires";
    public static final String PREF_DEVICE_ID = "device_id";
    public static final String PREF_PUSH_TOKEN = "push_token";

    /** Languages the backend serves content in; others fall back to English. */
    public static final List<String> SUPPORTED_LANGUAGES = Collections.unmodifiableList(Arrays.asList(
            "en", "da", "de", "es", "fr", "it", "ja", "nl", "pt", "sv"));

    /** Headers added to every request (see AuthorizationInterceptor). */
    public static final Map<String, String> defaultHeaders = new ConcurrentHashMap<>();

    public static Gson gson = new GsonBuilder()
            .registerTypeHierarchyAdapter(android.net.Uri.class, new UriTypeAdapter())
            .registerTypeAdapterFactory(new ActivityObjectAdapter())
            .create();

    /**
     * The session's tokens; never null: an empty OAuth while signed out. The four names are the
     * same object, as different callers name it.
     */
    public static OAuth currentOAuth = new OAuth();
    public static OAuth currentAuth = currentOAuth;
    public static OAuth credentials = currentOAuth;
    public static OAuth session = currentOAuth;

    /** Server clock minus device clock, in milliseconds, from the last response's Date header. */
    public static volatile long serverTimeOffset;

    private static Context appContext;
    private static SharedPreferences prefs;
    private static volatile ApiClient instance;

    public final String baseUrl;
    public final OkHttpClient okHttpClient;
    public final Retrofit retrofit;
    public final SoltatorGoRestInterface goSoltatorRestInterface;

    private ApiClient(String baseUrl) {
        this.baseUrl = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
        this.okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .addInterceptor(new AuthorizationInterceptor())
                .authenticator(new TokenRefreshAuthenticator())
                .build();
        this.retrofit = new Retrofit.Builder()
                .baseUrl(this.baseUrl)
                .client(okHttpClient)
                // Callbacks on the main thread, as Retrofit does on Android (on a JVM host it would run them on OkHttp's threads).
                .callbackExecutor(command -> new android.os.Handler(android.os.Looper.getMainLooper()).post(command))
                .addConverterFactory(new EnumTypeAdapterFactory())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
        this.goSoltatorRestInterface = retrofit.create(SoltatorGoRestInterface.class);
    }

    /** Keeps the application context and loads the stored session. */
    public static synchronized void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        prefs = appContext.getSharedPreferences("wine_list", Context.MODE_PRIVATE);
        loadSession();
        instance = null;
    }

    /** Makes the stored tokens the session's (none stored: signed out). */
    private static void loadSession() {
        String accessToken = prefs.getString(PREF_ACCESS_TOKEN, null);
        setCurrentOAuth(accessToken == null ? new OAuth()
                : new OAuth(accessToken, prefs.getString(PREF_REFRESH_TOKEN, null), prefs.getLong(PREF_EXPIRES, 0L)));
    }

    public static Context getApplicationContext() {
        return appContext;
    }

    /** The preferences, taken from the running application when init(Context) was not called; may be null. */
    private static SharedPreferences optionalPrefs() {
        if (prefs == null && com.soltator.CoreApplication.instance != null) {
            init(com.soltator.CoreApplication.instance);
        }
        return prefs;
    }

    private static SharedPreferences prefs() {
        if (optionalPrefs() == null) {
            throw new IllegalStateException("ApiClient.init(Context) was not called");
        }
        return prefs;
    }

    /** The configured base URL (see the class comment). */
    public static String getBaseUrl() {
        String url = optionalPrefs() == null ? null : prefs.getString(PREF_BASE_URL, null);
        if (TextUtils.isEmpty(url)) {
            url = System.getProperty(BASE_URL_PROPERTY);
        }
        return TextUtils.isEmpty(url) ? DEFAULT_BASE_URL : url;
    }

    /** Stores a new base URL; the next request builds the client for it. */
    public static synchronized void setBaseUrl(String baseUrl) {
        prefs().edit().putString(PREF_BASE_URL, baseUrl).apply();
        instance = null;
    }

    /** The client for the current base URL, rebuilt when the setting changed. */
    public static ApiClient getInstance() {
        optionalPrefs();
        ApiClient client = instance;
        String baseUrl = getBaseUrl();
        String normalized = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
        if (client == null || !client.baseUrl.equals(normalized)) {
            synchronized (ApiClient.class) {
                client = instance;
                if (client == null || !client.baseUrl.equals(normalized)) {
                    if (prefs != null) {
                        loadSession();
                    }
                    client = new ApiClient(baseUrl);
                    instance = client;
                }
            }
        }
        return client;
    }

    public static ApiClient getClient() {
        return getInstance();
    }

    public static ApiClient getCompanion() {
        return getInstance();
    }

    // ---- The REST service, under the names its callers use

    public static SoltatorGoRestInterface getRestInterface() {
        return getInstance().goSoltatorRestInterface;
    }

    public static SoltatorGoRestInterface getService() {
        return getRestInterface();
    }

    public static SoltatorGoRestInterface getApi() {
        return getRestInterface();
    }

    public static SoltatorGoRestInterface getVGRI() {
        return getRestInterface();
    }

    public static SoltatorGoRestInterface getGoRestInterface() {
        return getRestInterface();
    }

    public static SoltatorGoRestInterface getAddressService() {
        return getRestInterface();
    }

    public static SoltatorGoRestInterface prepare() {
        return getRestInterface();
    }

    static boolean isTokenRequest(Request request) {
        return request.url().encodedPath().endsWith("/" + TOKEN_PATH);
    }

    // ---- Session

    private static synchronized void setCurrentOAuth(OAuth oAuth) {
        OAuth value = oAuth == null ? new OAuth() : oAuth;
        currentOAuth = value;
        currentAuth = value;
        credentials = value;
        session = value;
    }

    /** Makes oAuth the session's tokens and stores them; null signs the session out. */
    public static synchronized void setAuth(OAuth oAuth) {
        optionalPrefs();
        setCurrentOAuth(oAuth);
        if (prefs == null) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        if (oAuth == null || oAuth.getAccessToken() == null) {
            editor.remove(PREF_ACCESS_TOKEN).remove(PREF_REFRESH_TOKEN).remove(PREF_EXPIRES);
        } else {
            editor.putString(PREF_ACCESS_TOKEN, oAuth.getAccessToken())
                    .putString(PREF_REFRESH_TOKEN, oAuth.getRefreshToken())
                    .putLong(PREF_EXPIRES, oAuth.getExpires());
        }
        editor.apply();
    }

    public static void saveOAuth(OAuth oAuth) {
        setAuth(oAuth);
    }

    /** Keeps a token from a response that may have failed: a null token leaves the session as it is. */
    public static void saveToken(OAuth oAuth) {
        if (oAuth != null && oAuth.getAccessToken() != null) {
            setAuth(oAuth);
        }
    }

    public static void resetSession(OAuth oAuth) {
        setAuth(oAuth);
    }

    public static String getAccessToken() {
        return currentOAuth.getAccessToken();
    }

    public static boolean hasSession() {
        return currentOAuth.getAccessToken() != null;
    }

    public static boolean isSessionValid() {
        return currentOAuth.isValid();
    }

    public static boolean isLoggedIn() {
        return hasSession() && getUserId() > 0L;
    }

    public static boolean isAnonymous() {
        return !isLoggedIn();
    }

    /**
     * Drops the client (the sign-out has cancelled its calls); the next request builds a new one on
     * the stored session, so the sign-out's own requests still carry the user's token.
     */
    public static synchronized void reset() {
        instance = null;
    }

    /** Signs out: forgets the tokens and the signed-in user. */
    public static synchronized void signOut() {
        setAuth(null);
        if (optionalPrefs() != null) {
            prefs.edit().remove(PREF_USER_ID).remove(PREF_EMAIL).remove(PREF_ALIAS).apply();
        }
    }

    private static Response<OAuth> keepToken(Response<OAuth> response) {
        if (response.isSuccessful() && response.body() != null && response.body().getAccessToken() != null) {
            setAuth(response.body());
        }
        return response;
    }

    /** Password login; a successful answer becomes the session. */
    public static Response<OAuth> loginWithPassword(String email, String password) throws IOException {
        return keepToken(getRestInterface().requestOAuthTokenLogin("password", email, password, CLIENT_ID, CLIENT_SECRET).execute());
    }

    public static Response<OAuth> login(String email, String password) throws IOException {
        return loginWithPassword(email, password);
    }

    public static Response<OAuth> signIn(String email, String password) throws IOException {
        return loginWithPassword(email, password);
    }

    public static Response<OAuth> requestToken(String email, String password) throws IOException {
        return loginWithPassword(email, password);
    }

    /**
     * Trades the refresh token for a new token pair, which becomes the session. Returns null when
     * the request could not be made.
     */
    public static Response<OAuth> refreshToken(String refreshToken) {
        try {
            return keepToken(getRestInterface().requestOAuthTokenRefresh("refresh_token", refreshToken, CLIENT_ID, CLIENT_SECRET).execute());
        } catch (IOException e) {
            return null;
        }
    }

    public static Response<OAuth> refreshAccessToken(String refreshToken) {
        return refreshToken(refreshToken);
    }

    /** Login with a social network's id and token; a successful answer becomes the session. */
    public static Response<OAuth> requestSocialToken(SocialNetwork network, String socialId, String socialToken) throws IOException {
        return keepToken(getRestInterface().requestOAuthTokenSocial("social", network, socialId, socialToken, CLIENT_ID, CLIENT_SECRET).execute());
    }

    public static Response<OAuth> socialSignIn(SocialNetwork network, String accessToken, String authCode) throws IOException {
        return requestSocialToken(network, authCode, accessToken);
    }

    // ---- Signed-in user

    /** Remembers the signed-in user's id, email and alias, and the profile's names, country and privacy. */
    public static void setUser(UserBackend user) {
        if (user == null) {
            return;
        }
        SharedPreferences.Editor editor = prefs().edit().putLong(PREF_USER_ID, user.getId() == null ? 0L : user.getId());
        if (user.getEmail() != null) {
            editor.putString(PREF_EMAIL, user.getEmail());
        }
        if (user.getAlias() != null) {
            editor.putString(PREF_ALIAS, user.getAlias());
        }
        // The profile that settings shows and sends back (CheckoutHelper.buildProfileJson).
        if (user.first_name != null) {
            editor.putString("pref_key_first_name", user.first_name);
        }
        if (user.last_name != null) {
            editor.putString("pref_key_last_name", user.last_name);
        }
        if (user.getBio() != null) {
            editor.putString("pref_key_bio", user.getBio());
        }
        if (user.getWebsite() != null) {
            editor.putString("pref_key_website", user.getWebsite());
        }
        if (user.getAddress() != null && user.getAddress().country != null) {
            editor.putString(PREF_COUNTRY, user.getAddress().country).putString(PREF_STATE, user.getAddress().state);
        }
        if (user.getVisibility() != null) {
            editor.putInt("pref_key_activity_visibility", user.getVisibility().ordinal());
        }
        editor.apply();
    }

    public static void saveUser(UserBackend user) {
        setUser(user);
    }

    public static void updateUser(UserBackend user) {
        setUser(user);
    }

    public static long getUserId() {
        return optionalPrefs() == null ? 0L : prefs.getLong(PREF_USER_ID, 0L);
    }

    public static String getUserEmail() {
        return optionalPrefs() == null ? null : prefs.getString(PREF_EMAIL, null);
    }

    public static boolean isProfileModified() {
        return optionalPrefs() != null && prefs.getBoolean("profile_modified", false);
    }

    /** Sends the device's push token to the backend and remembers it for sign-out. */
    public static void registerPushToken(String token) {
        prefs().edit().putString(PREF_PUSH_TOKEN, token).apply();
        getRestInterface().registerPushToken(token).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(retrofit2.Call<Void> call, Response<Void> response) {
            }

            @Override
            public void onFailure(retrofit2.Call<Void> call, Throwable t) {
                // Sent again with the next token refresh from the push service.
            }
        });
    }

    /** A random id made once per installation. */
    public static synchronized String getDeviceId() {
        String id = prefs().getString(PREF_DEVICE_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs().edit().putString(PREF_DEVICE_ID, id).apply();
        }
        return id;
    }

    /** What identifies the device to content requests: its installation id. */
    public static String getRequestContext() {
        return getDeviceId();
    }

    /** The key subscription plans are looked up by: the content language. */
    public static String getSubscriptionPlanKey() {
        return getLanguage();
    }

    /** Now by the server's clock, in milliseconds. */
    public static long getServerTime() {
        return System.currentTimeMillis() + serverTimeOffset;
    }

    // ---- Market settings

    /** The market's country code in lower case: the chosen one, else the device's. */
    public static String getCountryCode() {
        String country = optionalPrefs() == null ? null : prefs.getString(PREF_COUNTRY, null);
        if (TextUtils.isEmpty(country)) {
            country = Locale.getDefault().getCountry();
        }
        return TextUtils.isEmpty(country) ? "us" : country.toLowerCase(Locale.US);
    }

    public static String getCountry() {
        return getCountryCode();
    }

    public static String countryCode() {
        return getCountryCode();
    }

    public static String defaultCountryCode() {
        return getCountryCode();
    }

    public static String getDefaultCountry() {
        return getCountryCode();
    }

    public static String userCountry() {
        return getCountryCode();
    }

    /** The region a market is served in: its country. */
    public static String getDefaultRegion() {
        return getCountryCode();
    }

    public static String getShippingCountryCode() {
        String country = optionalPrefs() == null ? null : prefs.getString(PREF_SHIPPING_COUNTRY, null);
        return TextUtils.isEmpty(country) ? getCountryCode() : country.toLowerCase(Locale.US);
    }

    /** The chosen state (US markets), or null. */
    public static String getStateCode() {
        return optionalPrefs() == null ? null : prefs.getString(PREF_STATE, null);
    }

    public static String getState() {
        return getStateCode();
    }

    /** The content language: the chosen one, else the device's, else English when not served. */
    public static String getLanguage() {
        String language = optionalPrefs() == null ? null : prefs.getString(PREF_LANGUAGE, null);
        if (TextUtils.isEmpty(language)) {
            language = Locale.getDefault().getLanguage();
        }
        language = language == null ? "" : language.toLowerCase(Locale.US);
        return SUPPORTED_LANGUAGES.contains(language) ? language : "en";
    }

    public static String getLanguageCode() {
        return getLanguage();
    }

    public static String languageCode() {
        return getLanguage();
    }

    public static Locale getLocale() {
        return new Locale(getLanguage(), getCountryCode().toUpperCase(Locale.US));
    }

    public static String getLocaleCode() {
        return getLanguage() + "_" + getCountryCode().toUpperCase(Locale.US);
    }

    /** The chosen currency, else the market country's. */
    public static String getCurrencyCode() {
        String currency = optionalPrefs() == null ? null : prefs.getString(PREF_CURRENCY, null);
        if (!TextUtils.isEmpty(currency)) {
            return currency;
        }
        try {
            return Currency.getInstance(new Locale("", getCountryCode().toUpperCase(Locale.US))).getCurrencyCode();
        } catch (IllegalArgumentException e) {
            return "USD";
        }
    }

    /**
     * The search web socket (the friends search and the @-mention search), at the API address
     * with a ws scheme plus "search"; messages are JSON. userIds, when given, go along as the
     * "user_ids" query parameter, the users a mention search ranks first. The socket is open
     * while owner is started and closed for good once it is destroyed; call on the main thread.
     */
    public WebSocketSearchApi createSearchApi(java.util.List<Long> userIds, androidx.lifecycle.LifecycleOwner owner) {
        StringBuilder url = new StringBuilder(baseUrl.replaceFirst("^http", "ws")).append("search");
        if (userIds != null && !userIds.isEmpty()) {
            url.append("?user_ids=").append(TextUtils.join(",", userIds));
        }
        final com.tinder.scarlet.lifecycle.LifecycleRegistry lifecycle = new com.tinder.scarlet.lifecycle.LifecycleRegistry(0L);
        owner.getLifecycle().addObserver(new androidx.lifecycle.LifecycleEventObserver() {
            @Override
            public void onStateChanged(androidx.lifecycle.LifecycleOwner source, androidx.lifecycle.Lifecycle.Event event) {
                if (event == androidx.lifecycle.Lifecycle.Event.ON_START) {
                    lifecycle.onNext(com.tinder.scarlet.Lifecycle.State.Started.INSTANCE);
                } else if (event == androidx.lifecycle.Lifecycle.Event.ON_STOP) {
                    lifecycle.onNext(com.tinder.scarlet.Lifecycle.State.Stopped.AndAborted.INSTANCE);
                } else if (event == androidx.lifecycle.Lifecycle.Event.ON_DESTROY) {
                    lifecycle.onNext(com.tinder.scarlet.Lifecycle.State.Destroyed.INSTANCE);
                }
            }
        });
        com.tinder.scarlet.Scarlet scarlet = new com.tinder.scarlet.Scarlet.Builder()
                .webSocketFactory(webSocketFactory(url.toString()))
                .addMessageAdapterFactory(new com.tinder.scarlet.messageadapter.gson.GsonMessageAdapter.Factory(gson))
                .addStreamAdapterFactory(new com.tinder.scarlet.streamadapter.builtin.BuiltInStreamAdapterFactory())
                .lifecycle(lifecycle)
                .build();
        return scarlet.create(WebSocketSearchApi.class);
    }

    /**
     * Scarlet's OkHttp sockets to url, on this client. Scarlet 0.1 starts the connection while it is
     * still subscribing to the socket's events, and an open that comes before it has subscribed is
     * lost: the socket would stay connecting. So each socket connects only once its events are
     * subscribed to.
     */
    public com.tinder.scarlet.WebSocket.Factory webSocketFactory(String url) {
        return () -> {
            final okhttp3.WebSocketListener[] events = new okhttp3.WebSocketListener[1];
            final com.tinder.scarlet.WebSocket socket = new com.tinder.scarlet.websocket.okhttp.OkHttpWebSocket.Factory(listener -> events[0] = listener).create();
            return new com.tinder.scarlet.WebSocket() {
                @Override
                public com.tinder.scarlet.Stream<com.tinder.scarlet.WebSocket.Event> open() {
                    return com.tinder.scarlet.utils.FlowableUtils.toStream(io.reactivex.Flowable.fromPublisher(socket.open())
                            .mergeWith(io.reactivex.Completable.fromAction(() -> okHttpClient.newWebSocket(new Request.Builder().url(url).build(), events[0]))));
                }

                @Override
                public boolean send(com.tinder.scarlet.Message message) {
                    return socket.send(message);
                }

                @Override
                public boolean close(com.tinder.scarlet.ShutdownReason reason) {
                    return socket.close(reason);
                }

                @Override
                public void cancel() {
                    socket.cancel();
                }
            };
        };
    }
}
