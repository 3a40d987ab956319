package app.ui2;

import app.fragments.callbacks.FindFriendsFragment2.SearchResultsListener;
import network2.ApiClient;
import network2.WebSocketSearchApi;

public final class AppStartupController {
    public static final int DEFAULT_FLAG = 0;
    public final WebSocketSearchApi client;
    public final Callback config;

    public interface Callback {
    }

    /**
     * Both final fields are set before the thread starts, because the thread receives this before
     * the constructor returns.
     */
    public AppStartupController(SearchResultsListener listener, androidx.lifecycle.LifecycleOwner owner) {
        this.config = listener;
        this.client = ApiClient.getInstance().createSearchApi(null, owner);
        // The answers are observed off the main thread for as long as the socket lives.
        new Thread(() -> client.fetchSearch().start(new UsersSearchCallback(this))).start();
    }
}
