/*
 * Lists the user's Facebook friends who use the app, grouped into alphabetical sections. onCreate
 * builds the views, then either refreshes the existing Facebook token or starts a login that asks
 * for the friends permission. A successful result reaches onFacebookResult, which calls
 * loadFacebookFriends. That method fetches the friends and switches the view flipper to the list,
 * an error page or an empty state. populateFriends sorts by alias, counts friends who could still
 * be followed, and on the first visit auto-follows public friends when there are at most five. It
 * then builds one SocialFriendsAdapter per initial letter. Follows and unfollows gathered in
 * followedIds and unfollowCount are returned to the caller and sent to analytics when the screen
 * finishes.
 */
package com.soltator.activities;

import app.adapters.SectionedAdapter;
import app.adapters.SocialFriendsAdapter;

import analytics.Analytics;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

import app.callbacks.CallbackDispatcher;

import app.ui.ActivityBaseBinder;
import prefs.PreferenceUtils;

import app.ui2.DateFormats;
import app.ui2.FacebookLoginHelper;
import app.ui2.FacebookTokenRefreshCallback;
import app.ui2.GuestRegistrationGate;

import listeners.UserActionListener;

import app.ui.helpers.WineNavigator;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.soltator.databasemanager.othermodels.RequestStatusType;
import com.soltator.databasemanager.othermodels.UserVisibility;
import com.soltator.databasemanager.vivinomodels.UsersFbFriends;
import com.soltator.dialogfragments.QuestionDialogFragment;
import com.soltator.jsonModels.SocialNetwork;
import com.soltator.restmanager.vivinomodels.UserBackend;
import com.soltator.views.SpannableTextView;
import com.soltator.views.ViewUtils;
import com.soltator.workers.SendFriendActionWorker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONObject;

import soltator.web.app.R;

public class FacebookFriendsActivity
    extends BaseFragmentActivity
    implements View.OnClickListener,UserActionListener, QuestionDialogFragment.QuestionListener
{
    private static final String TAG="FacebookFriendsActivity";
    /**
     * openFriendProfile only navigates for app ids different from this value.
     */
    public static final int zeroCode=0;


    /**
     * Counts visible friends who are neither followed nor have a pending or ignored request. It is
     * reset on every populateFriends and reported in analytics and in the invite event.
     */
    public int followingCount=0;
    
    /**
     * Incremented once per unfollow callback and never reset during the visit. It is reported when
     * the screen finishes.
     */
    public int unfollowCount=0;

    /**
     * Becomes true after the first populateFriends, so SocialFriendsAdapter.instanceCounter is
     * only incremented during the first build.
     */
    public boolean friendsLoaded=false;

    public ViewFlipper friendsFlipper;

    public TextView errorMessageView;
 
    public TextView tryAgainView;

    public ListView friendsListView;

    public SectionedAdapter friendsAdapter;
 
    public SpannableTextView headerTitleView;        

 
    public List<UserBackend> friends=new ArrayList<UserBackend>();

    /**
     * App ids of friends followed during this visit, kept free of duplicates. Its size is returned
     * as "fb_followed_count", and whether it is empty decides the result code on back or home.
     */
    public final ArrayList<Long> followedIds=new ArrayList<Long>();

    @Override
    public void onFriendUpdated(UsersFbFriends friend) {

    }

    @Override
    public void openFriendProfile(UserBackend user) {
        // currentFriend is set even when the id equals zeroCode; only the navigation is skipped.
        UsersFbFriends userDB = DateFormats.toFbFriend(user, null, null);
        ActivityBaseBinder.currentFriend=userDB;
        if(userDB.getFriend_soltatorId()!=zeroCode){
            WineNavigator.openUserProfile(this, userDB.getFriend_soltatorId());
        }

    }

    @Override
    public void markFollowed(Long friendId) {
        // The contains check keeps the list free of duplicates, at the cost of a linear scan per
        // call.
        if(!followedIds.contains(friendId)){
            followedIds.add(friendId);
        }
    }

    @Override
    public void onFriendUnfollowed(Long friendId) {
        this.unfollowCount++;
        // Because friendId is a Long, this calls remove(Object) and removes the first equal
        // element, not an index. An id that is absent leaves the list unchanged, but unfollowCount
        // has already gone up.
        followedIds.remove(friendId);
    }


    @Override
    public void onFriendsChanged() {

    }


    @Override
    public void onFacebookResult( JSONObject my_user, boolean success) {
        if(success){
            AccessToken accessToken = AccessToken.getCurrentAccessToken();
            // Friends load only when the session holds a non-empty token that was granted
            // user_friends. Otherwise nothing changes on screen.
            if(accessToken != null && !TextUtils.isEmpty(accessToken.getToken()) && accessToken.getPermissions() != null && accessToken.getPermissions().contains("user_friends")){
                loadFacebookFriends();
            }
        }
    }

    
    public void finishWithResult(boolean followed){
        Intent returnIntent = new Intent();
        // The follow count is attached whichever result code is set.
        returnIntent.putExtra("fb_followed_count", followedIds.size());
        if(followed){
            setResult(RESULT_OK,returnIntent);
            
        }
        else{
            setResult(RESULT_CANCELED,returnIntent);
        }
        finish();
    }
    
    public void loadFacebookFriends() {
        // Without a stored Facebook user id the request is skipped entirely. The token is null
        // when there is no current session.
        String facebookUserId = preferences.getString("facebook_user_id", "");
        String facebookToken = AccessToken.getCurrentAccessToken() != null ? AccessToken.getCurrentAccessToken().getToken():null;
        
        if(TextUtils.isEmpty(facebookUserId)){
            return;
        }


        apiService.getSocialFriends(SocialNetwork.facebook, facebookUserId, facebookToken)
        .enqueue(new Callback<List<UserBackend>>() {
           
            @Override
            public void onFailure(Call<List<UserBackend>> call, Throwable throwable) {
                // onResponse also calls this for unsuccessful HTTP statuses, with a null
                // throwable. The text shown depends only on current connectivity: connected shows
                // the connectivity error, offline shows the no-internet message.
                boolean hasNetwork = app.ui.AppUtils.isNetworkConnected();
                if(hasNetwork){
                    errorMessageView.setText(getResources().getString(R.string.networkconnectivity_title));
                    tryAgainView.setText(getResources().getString(R.string.networkconnectivity_desc));
                }else{
                    errorMessageView.setText(getResources().getString(R.string.no_internet_connection));
                    tryAgainView.setText(getResources().getString(R.string.try_again_when_you_are_online));
                }
                // Child 2 of the flipper is the error page.
                friendsFlipper.setDisplayedChild(2);
            }
            
            @Override
            public void onResponse(Call<List<UserBackend>> call, Response<List<UserBackend>> response) {
                if(response.isSuccessful()){
                    List<UserBackend> f = response.body();
                    // The response body replaces the whole friend list.
                    friends = f;
                    if(!friends.isEmpty()){
                        populateFriends(false);
                    }else{
                        try {
                            // The flipper is looked up again if it is still null. Any exception
                            // while showing the empty state is logged instead of propagated.
                            if(friendsFlipper==null){
                                friendsFlipper=findViewById(R.id.vwFliper);
                            }
                            if (friendsFlipper != null) {
                                // Child 3 is the empty state. Its invite row sends clicks to
                                // onClick.
                                friendsFlipper.setDisplayedChild(3);

                                LinearLayout tellAFriend = findViewById(R.id.tellAFriendAboutSoltatorLayout);
                                tellAFriend.setOnClickListener(FacebookFriendsActivity.this);
                            }
                        }catch(Exception e){
                            Log.e(TAG,"Exception: ",e);
                        }
                    }
                }else{
                    // A non-2xx response is shown the same way as a network failure.
                    onFailure(call, null);
                }
            }
        });
       
    }

    /**
     * ignoreBackGroundFollowing is true only from refreshSelfFriend. After the first visit it
     * makes friends who are already followed get recorded in followedIds.
     */
    public void populateFriends(boolean ignoreBackGroundFollowing){

        this.followingCount=0;
        friendsAdapter.reset();
        friendsFlipper.setDisplayedChild(1);
        // Sorting in place makes sections appear alphabetically and keeps each section in alias
        // order. The header count covers all friends, including those later skipped for having no
        // alias.
        Collections.sort(friends,new AliasComparator());
        headerTitleView.setText(String.format(
            getString(R.string.you_have_x_friends_on_facebook_using_soltator),
            friends.size()));

        // Holds the initials that already have a section. For example, aliases anna, Bob and ben
        // sort to anna, ben, Bob and give sections A [anna] and B [ben, Bob].
        ArrayList<String> sectionKeyLetters=new ArrayList<String>();
        for(int i=0; i<friends.size();i++){
            UserBackend userBefore= friends.get(i);
            UserBackend user=userBefore;
            UsersFbFriends userDB=DateFormats.toFbFriend(user, null, null);
            // Friends with visibility none are never counted. Others count when not followed and
            // with no pending or ignored request.
            if(!UserVisibility.none.equals(userDB.getVisibility())){
                if(!userDB.getIs_following()&&!RequestStatusType.pending.equals(userDB.getRequest_status())&&!RequestStatusType.ignored.equals(userDB.getRequest_status())){
                    this.followingCount++;
                    // init resets instanceCounter to 0, and it is only incremented on the first
                    // build.
                    if (!this.friendsLoaded) {
                        SocialFriendsAdapter.instanceCounter++;
                    }
                }
            }

            // On the first visit, public friends are followed automatically when there are only a few
            if(preferences.getBoolean("first_time_visitFacebookFriendsActivity", true)){
                // Auto-follow needs the whole list to hold at most five friends and the friend to
                // be fully public. With 4 friends of whom 2 are public, those 2 are followed; with
                // 6 friends, none are. The local model, the queued worker action, followedIds and
                // the relationship flags are all updated, so the row shows as followed.
                // followingCount was already incremented above, so auto-followed friends still
                // count.
                if(friends.size()<=5&&UserVisibility.all.equals(userDB.getVisibility())){
                    userDB.setIs_following(true);
                    SendFriendActionWorker.enqueueAction(userDB.getFriend_soltatorId(),SendFriendActionWorker.FriendAction.FOLLOWING);
                    markFollowed(userDB.getFriend_soltatorId());
                    user.relationship.setIs_followed_by_me(true);
                    user.relationship.setFollow_requested(false);
                }
            } else if (ignoreBackGroundFollowing) {
                // Friends already marked as following are added to followedIds without duplicates,
                // so the back result counts them.
                if (userDB.getIs_following()) {
                    if (!this.followedIds.contains(userDB.getFriend_soltatorId())) {
                        this.followedIds.add(userDB.getFriend_soltatorId());
                    }
                }
            }
            // A friend with an empty alias is counted but gets no section, so they do not appear
            // in the list.
            if(!TextUtils.isEmpty(userDB.getAlias())){
                // The initial is uppercased in the default locale and used as the section key.
                String fristLetter = "" + userDB.getAlias().toUpperCase(Locale.getDefault()).charAt(0);

                if(sectionKeyLetters.contains(fristLetter)) {
                    // The friend is appended to the existing section's adapter, and the adapter is
                    // notified so it redraws.
                    SocialFriendsAdapter adapter = (SocialFriendsAdapter)friendsAdapter.findAdapter(fristLetter);
                    if(adapter!=null){
                        adapter.users.add(user);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    ArrayList<UserBackend> friendsList = new ArrayList<>();
                    friendsList.add(user);
                    sectionKeyLetters.add(fristLetter);
                    SocialFriendsAdapter adapter = new SocialFriendsAdapter(this,friendsList);
                    friendsAdapter.addSection(fristLetter, adapter);
                }
            }
        }
        // Clearing this flag after the first full build limits auto-follow to the first visit.
        PreferenceUtils.putBoolean2(preferences, "first_time_visitFacebookFriendsActivity", false);
        this.friendsLoaded=true;
        // The scroll state is saved before setAdapter and restored after, so a rebuild keeps the
        // user's position.
        Parcelable state = friendsListView.onSaveInstanceState();
        friendsListView.setAdapter(friendsAdapter);
        friendsListView.onRestoreInstanceState(state);
    }

    /**
     * Declared over Object and casts to UserBackend, so it must only sort lists of UserBackend.
     */
    public final class AliasComparator implements Comparator<Object> {

        @Override
        public int compare(Object objectlhs, Object objectrhs) {
       
            final UserBackend lhs=(UserBackend)objectlhs;
            final UserBackend rhs=(UserBackend)objectrhs;
            final String lhsAlias = lhs.getAlias();
            final String rhsAlias = rhs.getAlias();
            
            // An empty alias sorts before any other; two empty aliases compare as equal.
            if(TextUtils.isEmpty(lhsAlias)){
                return TextUtils.isEmpty(rhsAlias) ? 0 : -1;
            }else if(TextUtils.isEmpty(rhsAlias)){
                return 1;
            }else{
 
                // Comparison ignores case, so "bob" and "Bob" compare equal. Collections.sort is
                // stable, so such ties keep their order from the server.
                return lhs.getAlias().compareToIgnoreCase(rhs.getAlias());
            }
            
        }
        
    }

    @Override
    public void finish() {
        super.finish();
        SimpleDateFormat dateFormat = DateFormats.dateFormat;
        overridePendingTransition(R.anim.in_from_left_animation, R.anim.out_from_right_animation);
        // Both events are sent on every finish, with this visit's totals for follows, unfollows,
        // friends and followable friends.
        eventTracker.trackEvent(Analytics.AnalyticsEvent.FOLLOW_FRIENDS_ACTIVATIONS_FOLLOW,
            "Users followed", followedIds.size(),
            "Total friends using the app", friends.size(),
            "Followings", followingCount,
            "Channel", "Facebook");
        eventTracker.trackEvent(Analytics.AnalyticsEvent.FOLLOW_FRIENDS_ACTIVATIONS_UNFOLLOW,
            "Users unfollowed", unfollowCount,
            "Total friends using the app", friends.size(),
            "Followings", followingCount,
            "Channel", "Facebook");
    }

    /**
     * Shows the offline text on the error page. It is used when onCreate or retry finds no
     * network.
     */
    public void showNoConnection(){
        errorMessageView.setText(getResources().getString(R.string.no_internet_connection));
        tryAgainView.setText(getResources().getString(R.string.try_again_when_you_are_online));
        friendsFlipper.setDisplayedChild(2);
    }

    /**
     * Replaces the entry whose app id matches ActivityBaseBinder's selected friend with a freshly
     * converted copy at the same index. It then rebuilds with ignoreBackGroundFollowing true. The
     * list is rebuilt even when no entry matches; nothing happens when the list is null or empty.
     */
    public void refreshSelfFriend(){
        Objects.toString(ActivityBaseBinder.getSelectedFriend());
        if(friends!=null&&!friends.isEmpty()){
            int positionOfSelf=-1;
            for(int i=0;i<friends.size();i++){
                UserBackend user=friends.get(i);
                UsersFbFriends userDB=DateFormats.toFbFriend(user, null, null);
                if(userDB.getFriend_soltatorId().equals(ActivityBaseBinder.getSelectedFriend().getFriend_soltatorId())){
                    positionOfSelf=i;
                    break;
                }
            }
            if(positionOfSelf!=-1){
                friends.remove(positionOfSelf);
                UserBackend remoteFriend=DateFormats.toUserBackend(ActivityBaseBinder.getSelectedFriend());
                friends.add(positionOfSelf, remoteFriend);
            }
            populateFriends(true);
        }
    }

    /**
     * This must run before populateFriends, because it creates the sectioned adapter that
     * populateFriends resets and fills.
     */
    public void init(){
        eventTracker.trackScreen("Android - Add Friends - Facebook Friends");
        this.friendsAdapter= new SectionedAdapter(this);
        friendsAdapter.separatorLayout = R.layout.list_header;
        SocialFriendsAdapter.instanceCounter=0;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 with RESULT_OK and a selected friend refreshes that friend's row. A
        // cancelled result for any other request code closes this screen with RESULT_CANCELED.
        if (requestCode == 1 && resultCode == RESULT_OK && ActivityBaseBinder.getSelectedFriend() != null){
            refreshSelfFriend();
        }
        if (requestCode != 1
                && resultCode == RESULT_CANCELED)
        {  
            finishWithResult(false);
            
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.socialmedia_friends_layout);

        getWindow().setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        
      
            init();
            friendsListView=findViewById(R.id.lstFriends);
            friendsFlipper=findViewById(R.id.vwFliper);
            errorMessageView=findViewById(R.id.txtErrorMessage);
            tryAgainView=findViewById(R.id.txtTryAgain);
            ((Button)findViewById(R.id.btnRetry)).setOnClickListener(this);
            // The header is inflated with the list as parent for layout params but is not attached
            // to it. Its invite row is hidden, and its title is filled by populateFriends. It is
            // added as a non-selectable header.
            View friendsHeader = getLayoutInflater().inflate(R.layout.different_channels_headerview, friendsListView,false);
            View sendinviteparent = friendsHeader.findViewById(R.id.sendinviteparent);
            sendinviteparent.setVisibility(View.GONE);
            headerTitleView = friendsHeader.findViewById(com.facebook.R.id.title);
            friendsListView.addHeaderView(friendsHeader,null,false);
            
            // Offline at start, the error page is shown at once and no login is attempted.
            if(app.ui.AppUtils.isNetworkConnected()){
                // Ask for the friends permission, refreshing the token when a session already exists
                FacebookLoginHelper loginHelper = getFacebookLoginHelper();
                // With an existing token, the token is refreshed asynchronously and the callback
                // handles the friends permission. Otherwise a fresh login asks for user_friends
                // plus DateFormats.facebookPermissions.
                loginHelper.requestingFriends = true;
                ArrayList<String> permissions = new ArrayList<>(Collections.singletonList("user_friends"));
                if (loginHelper.accessToken != null) {
                    AccessToken.refreshCurrentAccessTokenAsync(new FacebookTokenRefreshCallback(loginHelper, permissions, this));
                } else {
                    permissions.addAll(Arrays.asList(DateFormats.facebookPermissions));
                    LoginManager.getInstance().logInWithReadPermissions(this, permissions);
                }
                
            }else{
                showNoConnection();
            }
        

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        ViewUtils.setActionBarTypeface(FacebookFriendsActivity.this);

    }
       


    @Override
    public void onBackPressed() {
        // RESULT_OK is returned when at least one friend was followed during the visit, otherwise
        // RESULT_CANCELED. The home button below follows the same rule.
        if(!followedIds.isEmpty()){
            finishWithResult(true);
        }
        
        else{
            finishWithResult(false);
        }
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            if(!followedIds.isEmpty()){
                finishWithResult(true);
            }
            
            else{
                finishWithResult(false);
            }
        }
        return super.onOptionsItemSelected(item);
    }

           
    /**
     * Background task started from the follow-all dialog; rebuilds the list when done.
     */
    public final class FriendsSyncTask extends AsyncTask<Void,Void,Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Child 0 is shown while the task runs.
            friendsFlipper.setDisplayedChild(0);
        }

        @Override
        protected Void doInBackground(final Void... params) {
            // The gate is called off the main thread. onPostExecute rebuilds the list on the main
            // thread once this call returns.
            GuestRegistrationGate.ensureVerified(FacebookFriendsActivity.this,
                new CallbackDispatcher(FacebookFriendsActivity.this, 18));
            return null;
     
        }

        @Override
        protected void onPostExecute(final Void result) {
            super.onPostExecute(result);            
            populateFriends(false);
        }
    }

    @Override
    public void onResume() {
        // A launch intent carrying request_code 1 and a result_data bundle with a user refreshes
        // that friend's row before the normal resume.
        int requestCode = getIntent().getIntExtra("request_code", -1);
        if(requestCode!=-1&& requestCode== 1){
            UsersFbFriends userDB=null;
            Bundle resultData=getIntent().getBundleExtra("result_data");
            userDB =(UsersFbFriends)resultData.getSerializable("user");
            if(userDB!=null){
                refreshSelfFriend();
            }
        }
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // Retry shows child 0, then reloads with the current token or starts a new Facebook login.
        // Offline, it shows the error page again.
        if(v.getId()==R.id.btnRetry){
            friendsFlipper.setDisplayedChild(0);
            if(app.ui.AppUtils.isNetworkConnected()){
                AccessToken accessToken = AccessToken.getCurrentAccessToken();
                if(accessToken != null && !TextUtils.isEmpty(accessToken.getToken())){
                    loadFacebookFriends();
                }else{
                    startFacebookLogin(true, false);
                }
            }else{
                showNoConnection();
            }
        }
        else if(v.getId()==R.id.tellAFriendAboutSoltatorLayout){
            // The friend count falls back to 0 when no list has been loaded.
            int friendCount = 0;
            if(friends != null){
                friendCount = friends.size();
            }
            
            eventTracker.trackEvent(Analytics.AnalyticsEvent.FOLLOW_FRIENDS_INVITE_BUTTON,
                "Total friends using the app",
                friendCount,
                "Followings",
                followingCount,
                "Channel",
                "Facebook");
            
            app.ui.helpers.WineNavigator.shareApp(this);
        }
    }
    @Override
    public void showFollowAllDialog(int count) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // Any dialog already shown under the same tag is removed first. The transaction is added
        // to the back stack, so Back dismisses the dialog.
        Fragment prev = getSupportFragmentManager().findFragmentByTag("notificationDialog");
        if(prev != null){
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        QuestionDialogFragment fragment = QuestionDialogFragment.newInstance(getString(R.string.follow_all_x_frnds, count), 0, null, getString(R.string.follow_all), getString(R.string.no_thanks));
        fragment.show(ft, "notificationDialog");
     
    }

    @Override
    public void onPositive(int id) {
        // The answer's id is ignored. The two null varargs are ignored by doInBackground.
        new FriendsSyncTask().execute(new Void[]{null, null});
    }

    @Override
    public void onNegative() {

    }
}
