package app.ui2;

import app.dispatch3.DispatchTask;
import app.socket.SocketCallbacks;

import com.soltator.jsonModels.WebSocketSearchResponse;

/**
 * Passes web-socket user-search results to the mention searcher.
 */
public final class SearchResultCallback implements SocketCallbacks.ResultCallback {

    public final UserMentionSearcher owner;

    public SearchResultCallback(UserMentionSearcher owner) {
        this.owner = owner;
    }

    @Override
    public void onNext(Object o) {
        WebSocketSearchResponse response = (WebSocketSearchResponse) o;
        // Each response is posted to the activity's UI thread.
        owner.activity.runOnUiThread(new DispatchTask(21, this, response));
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable e) {
        // Any socket error closes the suggestion popup.
        owner.dismissPopup();
    }
}
