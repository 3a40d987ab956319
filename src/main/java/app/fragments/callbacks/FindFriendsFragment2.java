/*
 * A find-friends screen: a pill row picks a social network (Facebook, Google, Twitter) or none,
 * and a search box narrows what is shown. setFriendSource and onQueryTextChange both lead into
 * updateSearch. It either filters a cached per-network friend list, starts that network's sign-in
 * or friend fetch, or, with no network selected, sends a paged user search over a web socket.
 * Network friend answers pass through storeFriends, which caches the sorted list for the selected
 * network and renders it with filterAndShowFriends. pendingRequests counts loads in flight to
 * drive the loading row, and the connectivity flag gates search pages. onCreateView must run
 * first, since it builds the adapters and the search requester and starts the top-users and
 * featured-users loads.
 */
package app.fragments.callbacks;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.twitter.sdk.android.core.Session;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterSession;
import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.UserVisibility;
import com.soltator.databasemanager.vivinomodels.User;
import com.soltator.databasemanager.vivinomodels.UserRelationship;
import com.soltator.fragments.BaseFragment;
import com.soltator.jsonModels.SocialNetwork;
import com.soltator.jsonModels.WebSocketSearchRequest;
import com.soltator.jsonModels.WebSocketSearchRequestPayload;
import com.soltator.restmanager.vivinomodels.UserBackend;
import com.soltator.retrofit.SoltatorGoRestInterface;
import com.soltator.views.AnimationUtils;
import com.soltator.views.PaginatedRecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.regex.Pattern;

import org.json.JSONObject;

import soltator.web.app.R;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;
import app.adapters.HomeAdapter;
import app.adapters.PillsAdapter;
import app.adapters.UserProfileInfo;
import app.tallelia.holders.UserViewHolder;
import app.checkout4.ClickHandler;
import app.dispatch4.CallbackDispatcher;
import app.eventstore.MultiCallbackHandler;
import app.social.NoFriendsAdapter;
import app.social.NoMatchesAdapter;
import app.ui.listeners.ActionClickListener;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import listeners.FriendsListHost;
import listeners.GoogleContactsListener;
import listeners.SearchQueryListener;
import listeners.SocialSignupListener;
import app.ui2.DateFormats;
import app.ui2.AppStartupController;
import app.ui2.DialogHelper;
import app.ui2.GoogleSignInHelper;
import app.ui2.OneShotFlag;
import app.ui2.SocialConnector;
import app.ui2.TwitterLoginHelper;
import sorting.CartComparator;
import user.util.UserUtils;
import util.DensityUtils;

public class FindFriendsFragment2 extends BaseFragment implements FriendsListHost, SocialSignupListener,
        NoMatchesAdapter.NoMatchesListener, NoFriendsAdapter.NoFriendsDataSource, SearchQueryListener, GoogleContactsListener {
    /**
     * Boolean intent extra; hasLaunchExtra and onCreateView read it from the host activity's
     * intent to open the screen on the Google source.
     */
    private static final String LAUNCH_GMAIL_CONTACTS = "LAUNCH_GMAIL_CONTACTS";
    public static final String LAUNCH_TWITTER_FRIENDS = "LAUNCH_TWITTER_FRIENDS";
    private static final String TAG = "FindFriendsFragment";

    /**
     * onCreateView enqueues the top-users and featured-users calls on this, so it must be set
     * before the view is created.
     */
    public SoltatorGoRestInterface restApi;

    public HomeAdapter friendsAdapter;
    public RecyclerView pillsRecyclerView;
    public PillsAdapter pillsAdapter;
    public PaginatedRecyclerView friendsRecyclerView;
    public TextView followAllButton;
    public TextView unfollowAllButton;
    public View followAllView;

    /**
     * null means no network is selected; updateSearch then runs a free user search instead of
     * filtering a friend list.
     */
    public PillsAdapter.FriendSource friendSource;
    public String searchQuery;
    /**
     * Offset sent with each web socket search page; a new query or a switch to free search puts it
     * back to 0, and onNoResults treats 0 as an empty first page.
     */
    public int searchOffset = 0;
    /**
     * Set by onNoResults; while true searchUsers sends nothing, until a new query clears it.
     */
    public boolean endReached = false;

    public AccessToken facebookAccessToken;
    public boolean awaitingFacebookLogin;
    /**
     * Per-network friend caches filled by storeFriends; null means not fetched yet, so
     * updateSearch starts that network's sign-in or fetch instead of filtering.
     */
    public List<User> facebookFriends;
    public List<User> twitterFriends;
    public List<User> googleFriends;
    /**
     * Created when a Twitter authorize starts and kept so onActivityResult can hand the result
     * back to it; null before that.
     */
    public TwitterAuthClient loginHandler;

    public int pendingRequests = 0; // Requests in flight; the loading indicator is shown while this is above zero.
    /**
     * searchUsers sends a page only when tryAcquire succeeds; the offline branch of updateSearch,
     * the search error path and onNoResults reset it so another page can go out.
     */
    public final OneShotFlag connectivity = new OneShotFlag();

    /**
     * Built in onCreateView; searchUsers sends through its client and reports send failures to its
     * config, which is the SearchResultsListener created there.
     */
    public AppStartupController searchRequester;

    public static final int DEFAULT_FLAG = 0;

    /**
     * Switches the list to one network's friends, or back to free search with null. The result
     * sections are hidden first so old rows don't linger while updateSearch reloads, the pill row
     * is revealed if it was gone, and the pills are redrawn with the new selection.
     */
    @Override
    public final void setFriendSource(PillsAdapter.FriendSource friendSource) {
        Objects.toString(friendSource);
        this.friendSource = friendSource;
        friendsAdapter.setUsersVisible(false);
        friendsAdapter.loadingAdapter.hide();
        friendsAdapter.setEmptyVisible(false);

        if (pillsRecyclerView.getVisibility() == View.GONE) {
            AnimationUtils.showView(pillsRecyclerView);
            friendsAdapter.setTitleVisible(false);
        }

        if (PillsAdapter.FriendSource.TWITTER.equals(friendSource)) {
            // When Twitter is chosen, pill position 2 is scrolled into view.
            pillsRecyclerView.scrollToPosition(2);
        }

        PillsAdapter adapter = pillsAdapter;
        adapter.selectedSource = friendSource;
        adapter.notifyDataSetChanged();

        // With no source there is no friend list to follow in bulk, so the follow-all bar is
        // hidden.
        if (friendSource == null) {
            AnimationUtils.hideView(followAllView);
        }

        // Runs the current term against the new source; getSearchTerm gives an empty string rather
        // than null.
        updateSearch(getSearchTerm());
    }

    /**
     * If app.ui.AppUtils.isNetworkConnected() is true and a source is selected, the cached list is shown, or that network's
     * sign-in or fetch starts. With no source, a non-empty term runs a user search, and an empty
     * term restores the default stats and users. If it is false, a cached source list is still
     * filtered and shown. Every other case shows the please-be-online snackbar.
     */
    public final void updateSearch(String searchQuery) {
        this.searchQuery = searchQuery;

        boolean isConnected = app.ui.AppUtils.isNetworkConnected();
        List<User> friends = null;

        if (isConnected) {
            if (friendSource != null) {
                // The title, stats and default-user sections make way for the network's friends.
                hideLoadingStates();

                switch (friendSource) {
                    case FACEBOOK:
                        friends = facebookFriends;
                        break;
                    case GOOGLE:
                        friends = googleFriends;
                        break;
                    case TWITTER:
                        friends = twitterFriends;
                        break;
                    default:
                        break;
                }

                // A cached list is reused, so going back to a network does not repeat its sign-in
                // or fetch.
                if (friends != null) {
                    filterAndShowFriends(friends);
                } else {
                    friendsAdapter.clearItems();

                    switch (friendSource) {
                        case FACEBOOK:
                            awaitingFacebookLogin = true;
                            // user_friends is always requested; a fresh login also asks for the
                            // permissions listed in DateFormats.permissions.
                            ArrayList<String> permissionNeeds = new ArrayList<>(Collections.singletonList("user_friends"));

                            // With a token already held, it is refreshed asynchronously and
                            // FacebookTokenRefreshCallback carries on with the permission list;
                            // without one a full read-permission login starts.
                            if (facebookAccessToken != null) {
                                AccessToken.refreshCurrentAccessTokenAsync(new FacebookTokenRefreshCallback(this, permissionNeeds));
                            } else {
                                permissionNeeds.addAll(Arrays.asList(DateFormats.permissions));
                                LoginManager.getInstance().logInWithReadPermissions(getActivity(), permissionNeeds);
                            }

                            break;
                        case GOOGLE:
                            startGoogleSignIn();

                            break;
                        case TWITTER:
                            if (!TwitterLoginHelper.isLoggedIn()) {
                                loginHandler = new TwitterAuthClient();
                                loginHandler.authorize(getActivity(), new FindFriendsTwitterLoginCallback(this));
                            } else {
                                loadTwitterFriends();
                            }

                            break;
                        default:
                            break;
                    }
                }
            } else {
                // Free search starts over from the first page, with paging re-enabled.
                friendsAdapter.clearItems();
                searchOffset = 0;
                endReached = false;

                if (!TextUtils.isEmpty(searchQuery)) {
                    searchUsers(searchQuery);
                } else {
                    friendsAdapter.setStatsVisible(true);
                    friendsAdapter.setUsersVisible(true);
                }
            }
        } else {
            // Offline: the search gate is reset so a search can be sent later; only a cached
            // network list can still be shown.
            connectivity.reset();

            if (friendSource != null) {
                hideLoadingStates();

                switch (friendSource) {
                    case FACEBOOK:
                        friends = facebookFriends;
                        break;
                    case GOOGLE:
                        friends = googleFriends;
                        break;
                    case TWITTER:
                        friends = twitterFriends;
                        break;
                    default:
                        break;
                }

                if (friends != null) {
                    filterAndShowFriends(friends);

                    return;
                }
            }

            DialogHelper.showSnackbar(getActivity(), R.string.please_make_sure_you_are_online);
        }
    }

    /**
     * Starts the Google sign-in that grants contacts access, and only while the host activity is
     * alive and not finishing. Once a Gmail token is stored, it launches the contacts-scope
     * sign-in intent itself with request code 9002. Otherwise it runs the helper's plain sign-in,
     * whose success comes back through onGoogleSignIn and calls this method again.
     */
    public final void startGoogleSignIn() {
        Activity activity = getActivity();

        if (activity != null && !activity.isFinishing()) {
            // User has signed in using this method before.
            boolean didSignIn = !TextUtils.isEmpty(CoreApplication.instance.getPreferences().getString("gmail_access_token", ""));
            boolean noConflict = true;

            if (didSignIn) {
                GoogleSignInHelper helper = GoogleSignInHelper.getInstance();
                ComponentActivity hostActivity = getActivity();
                // The helper reports its outcome back to this fragment as its listener.
                helper.listener = this;

                // Build sign-in options from the defaults with the read-only contacts scope added;
                // the server auth code is asked for the same server client id.
                GoogleSignInOptions contactsOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestScopes(new Scope("https://www.googleapis.com/auth/contacts.readonly"))
                        .requestServerAuthCode("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com", true)
                        .build();
                hostActivity.startActivityForResult((helper.signInClient = GoogleSignIn.getClient(hostActivity, contactsOptions)).getSignInIntent(), 9002);
            } else {
                GoogleSignInHelper.getInstance().signInCompat(getActivity(), this);
            }
        }
    }

    public final void searchUsers(String query) {
        if (!endReached && connectivity.tryAcquire()) {
            friendsRecyclerView.disableOnScrollListener();

            // Each page raises the pending count and shows the loading row; finishRequest lowers
            // it again.
            if (++pendingRequests > 0) {
                friendsAdapter.suggestionsAdapter.show();
            }

            AppStartupController requester = searchRequester;
            int offset = searchOffset;

            // The search goes out over the web socket; send failures are reported to the listener.
            try {
                WebSocketSearchRequest request = new WebSocketSearchRequest();
                request.id = "1";
                (request.payload = new WebSocketSearchRequestPayload()).search = "@" + query;
                WebSocketSearchRequestPayload payload = request.payload;
                payload.limit = 20;
                payload.offset = offset;
                requester.client.sendSearchRequest(request);
            } catch (Exception e) {
                ((SearchResultsListener) requester.config).onError();
            }
        }
    }

    /**
     * Renders a user list into the friends adapter, and does nothing before onCreateView has
     * created the adapter. With a source selected it filters a copy by the search term, shows the
     * empty state if nothing is left, and sets up the follow-all bar. With no source the list is
     * shown as given.
     */
    public final void filterAndShowFriends(List<User> allUsers) {
        if (friendsAdapter != null) {
            List<User> filtered = allUsers;

            if (friendSource != null) {
                friendsAdapter.setEmptyVisible(false);
                // Working on a LinkedList copy keeps removals away from the cached list passed in
                // and makes iterator.remove cheap.
                filtered = new LinkedList<>(allUsers);

                // Filter based on search term.
                if (!TextUtils.isEmpty(getSearchTerm())) {
                    // Words are split on single spaces and matched literally and
                    // case-insensitively against the alias. For example, term ann bo keeps Joanne
                    // and Bob but drops Carl. Two spaces in a row give an empty word, which
                    // matches every alias.
                    String[] searchWords = getSearchTerm().split(" ");
                    Iterator<User> iterator = filtered.iterator();
                    User user;

                    l1:
                    while (iterator.hasNext()) {
                        user = iterator.next();

                        for (String word : searchWords) {
                            if (Pattern.compile(Pattern.quote(word), Pattern.CASE_INSENSITIVE)
                                    .matcher(user.getAlias())
                                    .find()) {
                                // One matching word is enough to keep the user, so the remaining
                                // words are skipped.
                                continue l1;
                            }
                        }

                        // No word matched this alias.
                        iterator.remove();
                    }
                }

                if (filtered.isEmpty()) {
                    friendsAdapter.setEmptyVisible(true);
                }

                // The bar appears only for three or more users. Both labels are formatted with the
                // filtered count, both buttons start hidden, and follow-all is shown below only if
                // some user can still be followed.
                if (filtered.size() >= 3) {
                    followAllButton.setText(getString(R.string.follow_all_x_friends, filtered.size()));
                    unfollowAllButton.setText(getString(R.string.unfollow_all_x_friends, filtered.size()));
                    followAllButton.setVisibility(View.GONE);
                    unfollowAllButton.setVisibility(View.GONE);

                    // "Follow all" is offered as soon as one user is neither followed nor requested.
                    boolean allFollowed = true;

                    for (User user : filtered) {
                        UserVisibility visibility = UserViewHolder.visibilityOf(user);
                        UserRelationship relationship = user.getUserRelationship();
                        boolean followRequested = relationship != null && relationship.getFollow_requested();
                        boolean followedByMe = relationship != null && relationship.getIs_followed_by_me();
                        boolean showAsAuthorized = false;
                        boolean showAsRestricted = false;

                        if (followRequested || followedByMe) { // already followed or requested
                        } else if (visibility == null || visibility.equals(UserVisibility.authorized)) { // is public
                            showAsAuthorized = true;
                        } else {
                            // not followed and user is not public
                            showAsRestricted = true;
                        }

                        // The first followable user settles it, so the scan stops there.
                        if (showAsAuthorized || showAsRestricted) {
                            allFollowed = false;
                            break;
                        }
                    }

                    if (!allFollowed) {
                        followAllButton.setVisibility(View.VISIBLE);
                    }

                    if (View.GONE == followAllView.getVisibility()) {
                        AnimationUtils.showView(followAllView);
                    }
                } else if (followAllView.getVisibility() == View.VISIBLE) {
                    AnimationUtils.hideView(followAllView);
                }
            }

            HomeAdapter adapter = friendsAdapter;
            ArrayList<app.social.SearchUsersAdapter.SearchUserItem> outList = new ArrayList<>();

            // Each user becomes a UserProfileInfo row; an empty list hands setItems an empty list.
            if (!filtered.isEmpty()) {
                for (User user : filtered) {
                    outList.add(new UserProfileInfo(user));
                }
            }

            adapter.setItems(outList, true);
        }
    }

    /**
     * Asks the backend for the friends of the active Twitter session, sending the session id and
     * an authorization value made of token and secret joined by a bar. It expects an active
     * session: updateSearch calls it only when TwitterLoginHelper.isLoggedIn() holds.
     */
    public final void loadTwitterFriends() {
        Session twitterSession = (TwitterSession) TwitterCore.getInstance().getSessionManager().getActiveSession();
        TwitterAuthToken authToken = (TwitterAuthToken) twitterSession.getAuthToken();
        String userId = String.valueOf(twitterSession.getId());
        String authorization = authToken.token + "|" + authToken.secret;
        Call<List<UserBackend>> call = restApi.getSocialFriends(SocialNetwork.twitter, userId, authorization);
        call.enqueue(new Callback<List<UserBackend>>() {
            @Override
            public final void onResponse(Call<List<UserBackend>> call, Response<List<UserBackend>> response) {
                FindFriendsFragment2 fragment = FindFriendsFragment2.this;

                // Answers that arrive after the activity is gone or finishing are dropped.
                if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                    if (response.isSuccessful()) {
                        List<UserBackend> twitterFriends = response.body();

                        // A non-empty body is cached and shown; a null or empty body shows the
                        // no-friends state.
                        if (twitterFriends != null && !twitterFriends.isEmpty()) {
                            storeFriends(fragment, twitterFriends);

                            return;
                        }

                        showEmptyState(fragment);

                        return;
                    }

                    // A non-success HTTP response takes the failure path with no throwable, which
                    // shows an error toast and the no-friends state.
                    onFailure(call, null);
                }
            }

            @Override
            public final void onFailure(Call<List<UserBackend>> call, Throwable throwable) {
                FindFriendsFragment2 fragment = FindFriendsFragment2.this;

                if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                    CoreApplication.showToast(R.string.error);
                    showEmptyState(fragment);
                }
            }
        });
    }

    /**
     * Hides the title, stats and default-users sections so that only network or search results
     * remain.
     */
    public final void hideLoadingStates() {
        friendsAdapter.setTitleVisible(false);
        friendsAdapter.setStatsVisible(false);
        friendsAdapter.setUsersVisible(false);
    }

    /**
     * True when the host activity's intent asks to open on Facebook, Google or Twitter; false when
     * the activity is missing or finishing, or has no intent.
     */
    public final boolean hasLaunchExtra() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (getActivity().getIntent() != null) {
                if (getActivity().getIntent().getBooleanExtra("LAUNCH_FACEBOOK_FRIENDS", false)) {
                    return true;
                } else if (getActivity().getIntent().getBooleanExtra(LAUNCH_GMAIL_CONTACTS, false)) {
                    return true;
                } else if (getActivity().getIntent().getBooleanExtra(LAUNCH_TWITTER_FRIENDS, false)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Ends one counted request. The loading row hides only when the count reaches zero or below,
     * so it stays up while other loads are in flight. For example, after the two onCreateView
     * loads the count is 2: the first finish leaves 1 and the row visible, and the second hides
     * it.
     */
    public static void finishRequest(FindFriendsFragment2 fragment) {
        if (--fragment.pendingRequests <= 0) {
            fragment.friendsAdapter.suggestionsAdapter.hide();
        }
    }

    /**
     * Fetches Facebook friends only when the caller reports permission and the current token
     * exists, is non-empty and includes user_friends. Any other case clears the source through
     * setFriendSource(null), which returns the screen to free search. If no Facebook user id is
     * stored, nothing is sent and the list stays as it is.
     */
    public final void loadFacebookFriends(JSONObject object, boolean hasPermission) {
        if (hasPermission && AccessToken.getCurrentAccessToken() != null
                && !TextUtils.isEmpty(AccessToken.getCurrentAccessToken().getToken())
                && AccessToken.getCurrentAccessToken().getPermissions() != null
                && AccessToken.getCurrentAccessToken().getPermissions().contains("user_friends")) {
            String userId = CoreApplication.instance.getPreferences().getString("facebook_user_id", "");
            String token = AccessToken.getCurrentAccessToken() != null
                    ? AccessToken.getCurrentAccessToken().getToken()
                    : null;

            if (!TextUtils.isEmpty(userId)) {
                Call<List<UserBackend>> call = restApi.getSocialFriends(SocialNetwork.facebook, userId, token);
                call.enqueue(new UserListErrorCallback(this));
            }
        } else {
            setFriendSource(null);
        }
    }

    /**
     * Sends the contacts string with the stored Google user id to SocialConnector, and
     * MultiCallbackHandler receives the answer along with the same string. Without a stored id
     * nothing happens.
     */
    @Override
    public final void loadGoogleFriends(String gmailFriendsString, String checksum) {
        String userId = CoreApplication.instance.getPreferences().getString("googleplus_user_id", "");

        if (!TextUtils.isEmpty(userId)) {
            new SocialConnector();
            SocialConnector.connectGoogle(userId, gmailFriendsString, new MultiCallbackHandler(this, gmailFriendsString));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Binds the views and wires both adapters. Then it shows either the intro title, when there is
     * no launch extra and nothing is linked, or the pill row. It preselects a network from launch
     * extras, starts two counted user loads and creates the web socket search requester.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        View rootView = inflater.inflate(R.layout.fragment_find_friends, viewGroup, false);
        followAllView = rootView.findViewById(R.id.follow_all);
        followAllButton = (TextView) rootView.findViewById(R.id.follow_all_button);
        unfollowAllButton = (TextView) rootView.findViewById(R.id.unfollow_all_button);
        pillsRecyclerView = (RecyclerView) rootView.findViewById(R.id.pills_recycler_view);
        friendsRecyclerView = (PaginatedRecyclerView) rootView.findViewById(R.id.recycler_view);
        unfollowAllButton.setOnClickListener(new ClickHandler(this, 7));
        followAllButton.setOnClickListener(new ActionClickListener(this, 2));
        pillsAdapter = new PillsAdapter(this);
        pillsRecyclerView.setAdapter(pillsAdapter);
        friendsAdapter = new HomeAdapter(getActivity(), this);

        // The host activity may not implement NoMatchesListener; the failed cast is only logged
        // and the empty view's listener is not set here.
        try {
            NoMatchesAdapter.NoMatchesListener listener = (NoMatchesAdapter.NoMatchesListener) getActivity();
            friendsAdapter.emptyAdapter.listener = listener;
        } catch (Exception exception) {
            Log.e(TAG, "Exception", exception);
        }

        friendsAdapter.loadingAdapter.noFriendsDataSource = this;

        if (!hasLaunchExtra() && CoreApplication.instance.getPreferences().getString("facebook_user_name", null) == null
                && CoreApplication.instance.getPreferences().getString("twitter_user_name", null) == null
                && !DensityUtils.hasLinkedAccount()) {
            friendsAdapter.setTitleVisible(true);
        } else {
            pillsRecyclerView.setVisibility(View.VISIBLE);
        }

        friendsRecyclerView.setAdapter(friendsAdapter);
        friendsRecyclerView.addOnLoadMoreListener(new CallbackDispatcher(this, 25));

        // Each extra that is set calls setFriendSource in turn, so if several are set the last one
        // wins, Twitter over Google over Facebook.
        if (hasLaunchExtra()) {
            if (getActivity().getIntent().getBooleanExtra("LAUNCH_FACEBOOK_FRIENDS", false)) {
                setFriendSource(PillsAdapter.FriendSource.FACEBOOK);
            }

            if (getActivity().getIntent().getBooleanExtra(LAUNCH_GMAIL_CONTACTS, false)) {
                setFriendSource(PillsAdapter.FriendSource.GOOGLE);
            }

            if (getActivity().getIntent().getBooleanExtra(LAUNCH_TWITTER_FRIENDS, false)) {
                setFriendSource(PillsAdapter.FriendSource.TWITTER);
            }
        }

        // Each of the two loads below raises pendingRequests by one before it is enqueued.
        if (++pendingRequests > 0) {
            friendsAdapter.suggestionsAdapter.show();
        }

        String countryCode = CoreApplication.instance.getPreferences().getString("pref_key_country", "");
        // Top users are scoped to the stored country code, and an empty code is sent when none is
        // stored; both loads ask for 10 users from offset 0.
        restApi.topUsers(countryCode, 0, 10).enqueue(new RankingsCallback(this, countryCode));

        if (++pendingRequests > 0) {
            friendsAdapter.suggestionsAdapter.show();
        }

        restApi.getFeaturedUsers(0, 10).enqueue(new UserListCallback(this));
        // Search failures reach onError here, which may be off the UI thread, so the cleanup is
        // posted to the UI thread.
        searchRequester = new AppStartupController(new SearchResultsListener(this) {
            @Override
            public final void onError() {
                final FindFriendsFragment2 fragment = FindFriendsFragment2.this;

                if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                    // The search failed: the loading row goes, an error shows and paging resumes.
                    fragment.getActivity().runOnUiThread(() -> {
                        FindFriendsFragment2.finishRequest(fragment);
                        CoreApplication.showToast(R.string.error);
                        fragment.connectivity.reset();
                    });
                }
            }
        }, getViewLifecycleOwner());

        return rootView;
    }

    /**
     * Each change in the text restarts paging at offset 0. A non-empty term hides the default
     * sections. An empty one brings back the title when no account is linked and, with no source,
     * the stats and default users. Nothing happens before onCreateView has built the adapter.
     */
    @Override
    public final void onQueryTextChange(String newText) {
        if (friendsAdapter == null) {
            return;
        }

        searchQuery = newText;
        searchOffset = 0;
        endReached = false;

        if (!TextUtils.isEmpty(newText)) {
            hideLoadingStates();
        } else {
            if (!DensityUtils.hasLinkedAccount()) {
                friendsAdapter.setTitleVisible(true);
            }

            if (friendSource == null) {
                friendsAdapter.setStatsVisible(true);
                friendsAdapter.setUsersVisible(true);
            }
        }

        friendsAdapter.setEmptyVisible(false);

        // Clearing the box in free search empties the rows, and updateSearch is skipped because
        // there is neither a term nor a source.
        if (friendSource == null && TextUtils.isEmpty(searchQuery)) {
            friendsAdapter.clearItems();
        }

        if (!TextUtils.isEmpty(searchQuery) || friendSource != null) {
            updateSearch(newText);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        friendsAdapter.notifyDataSetChanged();
    }

    /**
     * Turns backend users into local User objects through UserUtils.syncUser; every element must
     * be a UserBackend, since the list is raw and each one is cast. The list is sorted with
     * CartComparator(2) and cached before it is rendered.
     */
    public static void storeFriends(FindFriendsFragment2 fragment, List apiFriends) {
        ArrayList<User> friends = new ArrayList<>();

        if (!apiFriends.isEmpty()) {
            for (Object apiFriend : apiFriends) {
                friends.add(UserUtils.syncUser((UserBackend) apiFriend));
            }
        }

        // The list is stored under whichever source is selected when the answer arrives. If the
        // source was cleared meanwhile, nothing is cached and the list is rendered unsorted.
        if (fragment.friendSource != null) {
            Collections.sort(friends, new CartComparator(2));

            switch (fragment.friendSource) {
                case FACEBOOK:
                    fragment.facebookFriends = friends;

                    break;
                case GOOGLE:
                    fragment.googleFriends = friends;

                    break;
                case TWITTER:
                    fragment.twitterFriends = friends;

                    break;
                default:
                    break;
            }
        }

        fragment.filterAndShowFriends(friends);
    }

    /**
     * Shows loadingAdapter, whose no-friends data source is this fragment (set in onCreateView),
     * together with the users section.
     */
    public static void showEmptyState(FindFriendsFragment2 fragment) {
        fragment.friendsAdapter.loadingAdapter.show();
        fragment.friendsAdapter.setUsersVisible(true);
    }

    /**
     * Empty string when no network is selected.
     */
    @Override
    public final String getNetworkName() {
        return friendSource != null ? getString(friendSource.titleRes) : "";
    }

    /**
     * Clears a stored Gmail token so the next Google attempt starts with the plain sign-in again,
     * tells the user, and returns the screen to free search.
     */
    @Override
    public final void onGmailAuthFailed() {
        if (!TextUtils.isEmpty(CoreApplication.instance.getPreferences().getString("gmail_access_token", ""))) {
            CoreApplication.instance.getPreferences().edit().putString("gmail_access_token", "").apply();
        }

        CoreApplication.showToastText(getString(R.string.gmail_auth_fail));
        setFriendSource(null);
    }

    /**
     * A plain Google sign-in went through: the token is kept as the Gmail token, so the contacts
     * sign-in that follows asks for the contacts scope directly.
     */
    @Override
    public final void onGoogleSignIn(String token, String email) {
        CoreApplication.instance.getPreferences().edit().putString("gmail_access_token", token).apply();
        startGoogleSignIn();
    }

    @Override
    public final void onSignInFailed() {
        onGmailAuthFailed();
    }

    /**
     * Never returns null: a null query reads as an empty string.
     */
    @Override
    public final String getSearchTerm() {
        return searchQuery != null ? searchQuery : "";
    }

    @Override
    public final void onTryNewSearch() {
    }

    /**
     * Every result goes to the Google sign-in helper first. A Facebook result that carries the
     * login fragment's result with RESULT_OK stops here, and only the request code below reaches
     * the Twitter client.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Delegate the result to the Google Sign In helper.
        GoogleSignInHelper.getInstance().onActivityResult(requestCode, resultCode, data);

        if (FacebookSdk.isFacebookRequestCode(requestCode)) {
            Bundle extras = null;

            if (data != null) {
                extras = data.getExtras();
            }

            if (extras != null && extras.containsKey("com.facebook.LoginFragment:Result") && resultCode == Activity.RESULT_OK) {
                return;
            }
        }

        // Results for the login handler use request code 140.
        if (requestCode == 140) {
            if (loginHandler != null) {
                loginHandler.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Told about the users search sent over the web socket (see searchUsers); fragment is the
     * screen the results fill.
     */
    public abstract static class SearchResultsListener implements AppStartupController.Callback {
        public final FindFriendsFragment2 fragment;

        public SearchResultsListener(FindFriendsFragment2 fragment) {
            this.fragment = fragment;
        }

        /** The search could not be sent or its answer failed. */
        public abstract void onError();

        /**
         * No (more) users match: the list stops asking for pages, and a first page with nothing
         * shows the empty state.
         */
        public void onNoResults() {
            final FindFriendsFragment2 fragment = this.fragment;
            if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
                return;
            }
            fragment.getActivity().runOnUiThread(() -> {
                fragment.endReached = true;
                FindFriendsFragment2.finishRequest(fragment);
                // Resetting the gate lets the next query's search be sent.
                fragment.connectivity.reset();
                if (fragment.searchOffset == 0) {
                    fragment.friendsAdapter.setEmptyVisible(true);
                }
            });
        }
    }
}
