/*
 * Shows the Twitter friends of the signed-in user who also use the app, grouped under alphabetical
 * section headers, and lets the user tweet an invite or open a friend's profile. onCreate builds
 * the list header, then loads friends straight away if a Twitter session exists, or first runs
 * Twitter authorization, which stores the user name and loads on success. loadTwitterFriends asks
 * the backend for the list and switches the flipper between pages: the list on child 1, the error
 * page on 2, the "you are first" page on 3, and child 0 while a retry or the follow-all task runs.
 * populateFriendList rebuilds every section from the friends field. Follows gathered in
 * followedIds are handed back as the activity result and written to preferences when the screen is
 * left through finishWithResult.
 */
package com.soltator.activities;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

import app.adapters.SectionedAdapter;
import app.adapters.SocialFriendsAdapter;
import app.dispatch.CallbackDispatcher;
import app.ui.ActivityBaseBinder;
import ui.AppUtils;
import app.ui.TweetCallback;
import app.ui.helpers.WineNavigator;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.Session;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.services.StatusesService;
import com.soltator.databasemanager.othermodels.RequestStatusType;
import com.soltator.databasemanager.othermodels.UserVisibility;
import com.soltator.databasemanager.vivinomodels.UsersFbFriends;
import com.soltator.dialogfragments.QuestionDialogFragment;
import com.soltator.jsonModels.SocialNetwork;
import com.soltator.restmanager.vivinomodels.UserBackend;
import com.soltator.views.SpannableTextView;
import com.soltator.views.ViewUtils;
import com.soltator.workers.SendFriendActionWorker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;

import app.ui2.DateFormats;
import app.ui2.GuestRegistrationGate;
import app.ui2.TwitterLoginHelper;

import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import listeners.UserActionListener;

import analytics.Analytics;

import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.Result;

import org.json.JSONObject;

import soltator.web.app.R;

/**
 * Acts as its own click listener for the retry, share and tweet views, as the UserActionListener
 * that receives follow, unfollow and friend-click events, and as the listener of the follow-all
 * question dialog.
 */
public class TwitterFriendsActivity extends BaseFragmentActivity implements View.OnClickListener, UserActionListener , QuestionDialogFragment.QuestionListener {
	public static final int DEFAULT_VALUE = 0;

	/* === Static Fields === */
	public final static int ZERO = 0;
	
	/* === Fields === */
	public List<UserBackend> friends = new ArrayList<UserBackend>();
	public SectionedAdapter adapter;
	public ListView listView;
	public ViewFlipper flipper;
	public TextView errorMessage;
	public TextView tryAgainText;
	/**
	 * A set, so following one id twice counts once; its size is what gets reported as the followed
	 * count. onUnfollow removes the id, so a follow followed by an unfollow nets to zero.
	 */
	public final LinkedHashSet<Long> followedIds = new LinkedHashSet<Long>();
	/**
	 * Counts every unfollow event, repeats included, and is read only for analytics.
	 */
	public int unfollowCount = 0;
	/**
	 * Built by populateFriendList, so it stays null until friends load, and the tweet click is
	 * ignored while it is empty.
	 */
	public String tweetMessage;
	/**
	 * Recomputed from zero on each populateFriendList: friends whose visibility is none, who are
	 * not followed and have no pending or ignored request.
	 */
	public int invitableCount = 0;
	public SpannableTextView titleText;
	public SpannableTextView profileText;
	/**
	 * Limits the SocialFriendsAdapter.instanceCounter increments to the first populate after init
	 * has reset that counter.
	 */
	public boolean initialLoadDone = false;
	/**
	 * Set only when onCreate has to start authorization; onActivityResult forwards results to it
	 * so the SDK can complete the login.
	 */
	public TwitterAuthClient loginHelper;
	
	/* === Methods === */
	
	@Override
	public final void onCreate(final Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
	    eventTracker.setScreenName("Android - Add Friends - Twitter Friends");
	    
		setContentView(R.layout.socialmedia_friends_layout);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// Creates the sectioned adapter and resets the counters; it must run before any load,
		// because populateFriendList calls adapter.reset().
		init();

		
		listView = findViewById(R.id.lstFriends);
		flipper = findViewById(R.id.vwFliper);
		errorMessage = findViewById(R.id.txtErrorMessage);
		tryAgainText = findViewById(R.id.txtTryAgain);

		final Button button = findViewById(R.id.btnRetry);
		button.setOnClickListener(this);

        View headerView = 	getLayoutInflater().inflate(R.layout.different_channels_headerview ,
		null);
        LinearLayout sendInviteParent = headerView.findViewById(R.id.sendinviteparent);
        sendInviteParent.setOnClickListener(this);
        titleText = headerView.findViewById(com.facebook.R.id.title);
        profileText = headerView.findViewById(R.id.twitterprofile);
        profileText.setVisibility(View.VISIBLE);
        ImageView logoIcon = headerView.findViewById(com.facebook.R.id.icon);
        logoIcon.setBackgroundResource(R.drawable.icon_twitter);
        TextView sendinvite = headerView.findViewById(R.id.sendinvite);
        sendinvite.setText(getString(R.string.tweet_this));
		
		// The header goes in before any setAdapter call and is marked not selectable, so taps
		// reach only the listener on the invite row inside it.
		listView.addHeaderView(headerView, null, false);


		// Forces the invite row to wrap its content in both directions, whatever size the inflated
		// layout gave it.
		final ViewGroup.LayoutParams params = sendInviteParent.getLayoutParams();

		params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

		sendInviteParent.setLayoutParams(params);
		
		// Offline shows the error page at once. Online but logged out loads nothing here; the
		// authorization callback below loads instead.
		if (app.ui.AppUtils.isNetworkConnected()) {
			
			if (TwitterLoginHelper.isLoggedIn()) {
				loadTwitterFriends();
			}
			
		} else {
			showNoConnection();
		}
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		ViewUtils.setActionBarTypeface(this);

		// Authorization failure closes the screen. Success saves the user name that the tweet and
		// header text use, then loads friends.
		if (!TwitterLoginHelper.isLoggedIn()) {
			loginHelper = new TwitterAuthClient();
			loginHelper.authorize(this, new com.twitter.sdk.android.core.Callback<TwitterSession>() {

				@Override
				public void failure(TwitterException twitterError) {
					TwitterFriendsActivity.this.finish();
				}

				@Override
				public void success(Result baseValue) {
					final TwitterSession session =  ((TwitterSession) baseValue.data);
					preferences.edit().putString("twitter_user_name", session.getUserName()).apply();
					loadTwitterFriends();
				}
			});
		}
		
	}

	public final void loadTwitterFriends() {
		// The token and secret of the active session are joined with "|" into the single
		// credential string the backend call takes.
		final Session session = TwitterCore.getInstance().getSessionManager().getActiveSession();
		final TwitterAuthToken authToken = (TwitterAuthToken)session.getAuthToken();	
		apiService.getSocialFriends(SocialNetwork.twitter,String.valueOf(session.getId()),authToken.token + "|" + authToken.secret).enqueue(new Callback<List<UserBackend>>() {

			@Override
			public void onFailure(Call<List<UserBackend>> call, Throwable t) {
				// Transport failures and unsuccessful HTTP responses both end here. The wording
				// depends on whether the device is online now, and the error page (child 2) is
				// shown either way.
				if (app.ui.AppUtils.isNetworkConnected()) {
					errorMessage.setText(getResources().getString(R.string.networkconnectivity_title));
					tryAgainText.setText(getResources().getString(R.string.networkconnectivity_desc));
				} else {
					errorMessage.setText(getResources().getString(R.string.no_internet_connection));
					tryAgainText.setText(getResources().getString(R.string.try_again_when_you_are_online));
				}
				flipper.setDisplayedChild(2);
			}

			@Override
			public void onResponse(Call<List<UserBackend>> call, Response<List<UserBackend>> apiResponse) {
				if (apiResponse.isSuccessful()) {
					List<UserBackend> result = apiResponse.body();
					// A null or empty body means no friends use the app yet. It is shown as page
					// 3, not as an error.
					if (result != null && !result.isEmpty()) {
						friends = result;
						flipper.setDisplayedChild(1);
						populateFriendList();
					} else {
						// Looks the flipper up again if it is not bound yet, then shows page 3
						// with its text and routes its share row to onClick.
						if (flipper == null) {
							flipper = findViewById(R.id.vwFliper);
						}
						if (flipper != null) {
							flipper.setDisplayedChild(3);
							final TextView textView = TwitterFriendsActivity.this.findViewById(R.id.txtFirst);
							textView.setText(getString(R.string.you_are_first_of_your_twitter_friends_to_use_soltator));
							((LinearLayout) findViewById(R.id.tellAFriendAboutSoltatorLayout)).setOnClickListener(TwitterFriendsActivity.this);
						}
					}
				}
				else{
					// Non-2xx responses reuse the failure path with a null throwable, which
					// onFailure never reads.
					onFailure(call,null);
				}
			}
		});
	}
	
	/**
	 * Resets the adapter and invitable count, sorts friends by alias, then files each friend under
	 * the upper-cased first letter of its alias. Example: aliases "anna", "Bob", "ben" sort to
	 * anna, ben, Bob, which gives section A [anna] and section B [ben, Bob].
	 */
	public final void populateFriendList() {
		String twitterUserName = preferences.getString("twitter_user_name","");
		invitableCount = 0;
		adapter.reset();

		Collections.sort(friends, new AliasComparator());
		UserBackend user;

		String letter = "";

		// The count covers all friends, including those with an empty alias, who get no section
		// below.
		titleText.setText(String.format(getString(R.string.you_have_x_friends_on_twitter_using_soltator), friends.size()));
		
		// With a saved profile slug, the tweet and the header text name the Twitter user and point
		// to the profile. Without one, both use the generic invite message.
		if (!TextUtils.isEmpty(preferences.getString("user_seo",""))) {
			String url = "http://www.wineapp.example/users/" + preferences.getString("user_seo","");
			tweetMessage = getString(R.string.twitter_tweet) + " " + twitterUserName + " "+url;
			profileText.setText(String.format(getString(R.string.i_am_on_soltator_you_can_follow_me_here), twitterUserName));
		}else {
			tweetMessage = getString(R.string.tell_a_friend_twitter_message);
			profileText.setText(R.string.tell_a_friend_twitter_message);
		}

		List<String> existingLetters = new ArrayList<String>();
		for (int i = 0;i <friends.size(); i++) {
			user = friends.get(i);
			UsersFbFriends friend = DateFormats.toFriend(user,null,null);
			if (UserVisibility.none.equals(friend.getVisibility()) && !friend.getIs_following() && !RequestStatusType.pending.equals(friend.getRequest_status()) 
					 && !RequestStatusType.ignored.equals(friend.getRequest_status()))
			{
				invitableCount++;
				if (!initialLoadDone) {
					SocialFriendsAdapter.instanceCounter++;
				}
			}
			// On the first visit with only a few friends, public profiles are followed automatically
			if (preferences.getBoolean("first_time_visitTwitterFriendsActivity",true) && friends.size() <= 5 && UserVisibility.all.equals(friend.getVisibility())) {
				friend.setIs_following(true);
				// The follow is queued and recorded only when both ids are present; otherwise the
				// friend is just marked as following locally.
				if (friend.getUser_id() != null && friend.getFriend_soltatorId() != null) {
					SendFriendActionWorker.enqueueAction(friend.getFriend_soltatorId(), SendFriendActionWorker.FriendAction.FOLLOWING);
					this.markFollowed(friend.getFriend_soltatorId());
	
					// Mirrors the follow on the backend model the rows are built from, so the row
					// shows as followed without a reload.
					user.relationship.setIs_followed_by_me(true);
					user.relationship.setFollow_requested(false);
				}
			}
			// A friend with an empty alias is counted above but gets no row.
			if (!TextUtils.isEmpty(friend.getAlias())) {				
				letter = String.valueOf(friend.getAlias().toUpperCase().charAt(0));

				// Because the input is sorted, the section for a letter already seen is found and
				// extended instead of created again.
				if (existingLetters.contains(letter)) {
					SocialFriendsAdapter adapter2 = (SocialFriendsAdapter) adapter.findAdapter(letter);
					if (adapter2 != null) {
						adapter2.users.add(user);
						adapter2.notifyDataSetChanged();
					}
				}  else {
					List<UserBackend> list = new ArrayList<UserBackend>();
					list.add(user);
					existingLetters.add(letter);

					SocialFriendsAdapter socialAdapter = new SocialFriendsAdapter(this , new ArrayList<>(list));
					adapter.addSection(letter, socialAdapter);
				}
			}
		}
			// After the first populate this flag stays false across visits, so the auto-follow
			// branch can run during at most one visit.
			AppUtils.putBoolean(preferences,"first_time_visitTwitterFriendsActivity",false);
		initialLoadDone = true;
		flipper.setDisplayedChild(1);
		
		// List state is saved and restored around setAdapter so that repopulating keeps the scroll
		// position.
		Parcelable state = listView.onSaveInstanceState();
		listView.setAdapter(adapter);
		listView.onRestoreInstanceState(state);
	}

	public final void showNoConnection(){
		errorMessage.setText(getResources().getString(R.string.no_internet_connection));
		tryAgainText.setText(getResources().getString(R.string.try_again_when_you_are_online));
		flipper.setDisplayedChild(2);
	}

	/**
	 * Replaces the friend whose id matches the pending friend with a converted copy at the same
	 * index, then repopulates. If no id matches, the list is just rebuilt unchanged.
	 */
	public final void refreshCurrentUser() {
		if (friends==null || friends.isEmpty()){
			return;
		}
		int index = -1;
		for (int i = 0; i < friends.size(); i++) {
			UsersFbFriends f = DateFormats.toFriend(friends.get(i),null,null);
		 	if (f.getFriend_soltatorId().equals(ActivityBaseBinder.getPendingFriend().getFriend_soltatorId())) {
				index = i;
				break;
			}
		}
		if (index != -1) {
			friends.remove(index);
			UserBackend backend = DateFormats.toBackend(ActivityBaseBinder.getPendingFriend());
			friends.add(index, backend);
		}
		populateFriendList();
	}

	

	@Override
	public final void onNegative() {

	}

	@Override
	public final void onFriendsDialogDismiss() {

	}

	@Override
	public final void onUserResult(UsersFbFriends friend) {
		ActivityBaseBinder.currentFriend = friend;
		// An id of zero means there is no app user behind the friend, so no profile opens.
		if (friend.getFriend_soltatorId() != 0l)
			WineNavigator.openUserProfile(this, friend.getFriend_soltatorId());
	}

	@Override
	public final void onFriendClick(UserBackend user) {
		UsersFbFriends friend = DateFormats.toFriend(user,null,null);
		ActivityBaseBinder.currentFriend = friend;
		if (friend.getFriend_soltatorId() != 0l)
			WineNavigator.openUserProfile(this, friend.getFriend_soltatorId());
	}

	@Override
	public final void showFollowAllDialog(int count) {
		FragmentManager fm =  getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// Removes any dialog already shown under the same tag before showing the new one. The back
		// stack entry lets Back dismiss it. Example: count 3 fills the follow_all_x_frnds text.
		Fragment prev = getSupportFragmentManager().findFragmentByTag("notificationDialog");
		if (prev != null) {
			ft.remove(prev);
		}
		ft.addToBackStack(null);

		QuestionDialogFragment fragment = QuestionDialogFragment.newInstance(getString(R.string.follow_all_x_frnds,count),0,null,getString(R.string.follow_all),getString(R.string.no_thanks));
		fragment.show(ft, "notificationDialog");
	}

	@Override
	public final void onPositive(int requestCode) {
		// Called on the dialog's positive answer; the request code is not read.
		new LoadFriendsTask().execute( null, (Void) null);
	}

	/**
	 * onPreExecute shows page 0 on the main thread. doInBackground runs the verification gate off
	 * it, and onPostExecute repopulates back on the main thread.
	 */
	public final class LoadFriendsTask extends AsyncTask<Void, Void, Void>{

		@Override
		public final void onPreExecute() {
			super.onPreExecute();
			flipper.setDisplayedChild(0);
		}

		@Override
		public final Void doInBackground(Void... params) {    
			GuestRegistrationGate.ensureVerified(TwitterFriendsActivity.this, new CallbackDispatcher(TwitterFriendsActivity.this, 11));
			return null;
		}

		@Override
		public final void onPostExecute(Void aResult) {
			super.onPostExecute(aResult);
			populateFriendList();
		}
	}
	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);		
		
		// Login results go to the Twitter client first so it can finish authorization. For request
		// code 2, OK refreshes the pending friend's row and any other result leaves the screen
		// with counts.
		if (loginHelper != null) {
			loginHelper.onActivityResult(requestCode, resultCode, data);
		}
		if (requestCode == 2) {
			if (resultCode == RESULT_OK) {
				if (ActivityBaseBinder.getPendingFriend() != null) {
					Objects.toString(ActivityBaseBinder.getPendingFriend());
					refreshCurrentUser();
				}
			} else {
				finishWithResult();
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Retry reloads only when online and logged in. Otherwise it falls back to the
		// no-connection page after showing page 0.
		if (v.getId() == R.id.btnRetry) {
			flipper.setDisplayedChild(ZERO);

			if (app.ui.AppUtils.isNetworkConnected()) {
				if (TwitterLoginHelper.isLoggedIn()) {
					loadTwitterFriends();
				}
			}else {
				showNoConnection();
			}
		} 
		else if (v.getId() == R.id.tellAFriendAboutSoltatorLayout) {
            // Reports the number of friends, zero if none loaded, and the invitable count before
            // opening the share flow.
            int c = 0;
            if (friends != null) c = friends.size();
            eventTracker.trackEvent(Analytics.AnalyticsEvent.FOLLOW_FRIENDS_INVITE_BUTTON, 
			"Total friends using the app", c,"Followings",invitableCount,"Channel","Twitter");
			app.ui.helpers.WineNavigator.shareApp(this);
        }
		else if (v.getId() == R.id.sendinviteparent) {
			// A tweet needs both a stored Twitter user name and a message built by
			// populateFriendList; without either the tap does nothing.
			String twitterUserName = preferences.getString("twitter_user_name","");

			if (TextUtils.isEmpty(twitterUserName)){
				return;				
			}
			if (TextUtils.isEmpty(tweetMessage)){
				return;
			}
			StatusesService client = TwitterCore.getInstance().getApiClient().getStatusesService();
			client.update(tweetMessage, null, false, null, null, null, false, false, null).enqueue(new TweetCallback(this));
		}

	}
	
	public final void init() {
		// Zeroes this visit's stored Twitter counts and the adapter instance counter, and creates
		// the adapter with list_header as its section separator.
		preferences.edit().putInt("TWITTER_FOLLOWED_COUNT", 0).apply();
		preferences.edit().putInt("TWITTER_INVITED_COUNT", 0).apply();
		adapter = new SectionedAdapter(this);
		adapter.separatorLayout = R.layout.list_header;
		SocialFriendsAdapter.instanceCounter = 0;
	}
	
	@Override
	public final void onUnfollow(Long soltatorId) {
		unfollowCount++;
		followedIds.remove(soltatorId);
	}

	@Override
	public void onBackPressed() {
		// The result must be set before super finishes the activity, or the caller would not
		// receive it.
		setCountsResult();
		super.onBackPressed();
	}

	@Override
	public final void onDestroy() {
		setCountsResult();
		super.onDestroy();
	}

	/** The followed and invited counts, as the screen's result. */
	private void setCountsResult() {
		Intent intent = new Intent();
		intent.putExtra("tw_followed_count", followedIds.size());
		// The invited count is always sent as zero.
		intent.putExtra("tw_invited_count", 0);
		setResult(RESULT_OK, intent);
	}
	
	/**
	 * Writes the counts to preferences, sets the result and finishes with a slide-out animation,
	 * then logs follow and unfollow analytics with the totals.
	 */
	public final void finishWithResult() {		 
			preferences.edit().putInt("TWITTER_FOLLOWED_COUNT", followedIds.size()).apply();
			preferences.edit().putInt("TWITTER_INVITED_COUNT", 0).apply();
			
			setCountsResult();
	    	finish();	
	    	overridePendingTransition(R.anim.in_from_left_animation, R.anim.out_from_right_animation);

			eventTracker.trackEvent(Analytics.AnalyticsEvent.FOLLOW_FRIENDS_ACTIVATIONS_FOLLOW, 
					"Users followed", followedIds.size(),"Total friends using the app",friends.size(),"Followings",invitableCount,"Channel","Twitter");
			eventTracker.trackEvent(Analytics.AnalyticsEvent.FOLLOW_FRIENDS_ACTIVATIONS_UNFOLLOW, 
					"Users unfollowed", unfollowCount,"Total friends using the app",friends.size(), "Followings",invitableCount,"Channel","Twitter");
	}
	
	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finishWithResult();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public final void onResume() {
		// If the launching intent carries request_code 2 and its result_data bundle holds a
		// friend, that friend's row is refreshed from the pending friend.
		int requestCode = getIntent().getIntExtra("request_code", -1);

		if (requestCode != -1) {
			switch (requestCode) {
			case 2:
				Bundle data = getIntent().getBundleExtra("result_data");
				UsersFbFriends resultFriend = (UsersFbFriends) data.getSerializable("user");
				if (resultFriend != null) {
					resultFriend.toString();
					refreshCurrentUser();
				}
			}
		}
		super.onResume();
	}
	
	/**
	 * Compares aliases ignoring case, so "bob" sorts before "Carl". Empty or null aliases sort
	 * before all others and compare equal to each other.
	 */
	public final class AliasComparator implements Comparator<Object>
	{
		/**
		 * Example: aliases "" and "ann" give Boolean.compare(false, true) = -1, so the empty alias
		 * sorts first.
		 */
		public final int compare(Object paramObject1, Object paramObject2)
		{
			String val1 = ((UserBackend) paramObject1).getAlias();
			String val2 = ((UserBackend) paramObject2).getAlias();
			if (TextUtils.isEmpty(val1) || TextUtils.isEmpty(val2))
				return Boolean.compare(!TextUtils.isEmpty(val1), !TextUtils.isEmpty(val2));
			else
				return ((UserBackend) paramObject1).getAlias().compareToIgnoreCase(((UserBackend) paramObject2).getAlias());	
		}
	}
	
	@Override
	public final void markFollowed(Long soltatorId) {
		followedIds.add(soltatorId);
	}

	@Override
	public final void onWebResponse(JSONObject parseResult, boolean isSuccess) {
		
	}
}
