/*
 * Receives mention-search answers from the web-socket stream and passes each one to the UI thread
 * of the searcher's activity; a stream error closes the suggestion popup, and completion does
 * nothing.
 */
package app.ui2;

import app.dispatch3.DispatchTask;

import com.soltator.jsonModels.WebSocketSearchResponse;
import com.tinder.scarlet.Stream;

public final class SearchResultCallback implements Stream.Observer<WebSocketSearchResponse> {

    public final UserMentionSearcher searcher;

    public SearchResultCallback(UserMentionSearcher searcher) {
        this.searcher = searcher;
    }

    @Override
    public void onNext(WebSocketSearchResponse o) {
        WebSocketSearchResponse response = o;
        searcher.activity.runOnUiThread(new DispatchTask(21, this, response));
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable e) {
        searcher.dismissPopup();
    }
}
