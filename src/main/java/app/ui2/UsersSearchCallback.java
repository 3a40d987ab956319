/*
 * Observes user-search replies from the socket and routes them to the search-results listener held
 * in the owner's config. Non-empty user lists are posted to the UI thread as a DispatchTask. Empty
 * or null replies, and stream errors, report no results directly.
 */
package app.ui2;

import com.soltator.jsonModels.BasicUser;
import com.soltator.jsonModels.WebSocketSearchResponse;

import java.util.List;

import app.dispatch3.DispatchTask;
import app.fragments.callbacks.FindFriendsFragment2.SearchResultsListener;
import com.tinder.scarlet.Stream;

public final class UsersSearchCallback implements Stream.Observer<WebSocketSearchResponse> {
    public final AppStartupController owner;

    public UsersSearchCallback(AppStartupController appStartupController) {
        owner = appStartupController;
    }

    @Override
    public final void onNext(WebSocketSearchResponse object) {
        WebSocketSearchResponse response = object;

        if (response != null && response.payload != null && response.payload.users != null && response.payload.users.size() > 0) {
            List<BasicUser> userList = (response.payload).users;
            // owner.config is cast to SearchResultsListener, so it must hold one while this
            // observer is subscribed.
            SearchResultsListener listener = (SearchResultsListener) owner.config;
            // When the activity is missing or finishing, the results are dropped and onNoResults
            // is not called.
            if (listener.fragment.getActivity() != null && !listener.fragment.getActivity().isFinishing()) {
                listener.fragment.getActivity().runOnUiThread(new DispatchTask(18, listener, userList));
            }
        } else {
            ((SearchResultsListener) owner.config).onNoResults();
        }

    }

    @Override
    public final void onComplete() {
    }

    @Override
    public final void onError(Throwable throwable) {
        ((SearchResultsListener) owner.config).onNoResults();
    }
}
