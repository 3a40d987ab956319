package app.ui2;

import fragments.SearchResultsListener;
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
        new Thread(new androidx.appcompat.widget.j1_2(this, 28)).start();
    }
}
