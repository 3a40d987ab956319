/*
 * Lists the users who liked one activity, paging them in from the REST service 100 at a time.
 * onCreate reads the activity id from a deep link or intent extra, wires the adapter and the
 * scroll and click listeners, and requests the first page. LikesScrollListener calls loadLikes()
 * again when the list is scrolled to its end. likesLoader is the shared gate: it blocks a second
 * request while one is in flight, and stays held after a short page so no more pages are asked
 * for.
 */
package app.ui;

import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;

import com.soltator.CoreApplication;
import com.soltator.activities.BaseFragmentActivity;
import com.soltator.restmanager.jsonModels.LikeBasic;
import com.soltator.retrofit.SoltatorGoRestInterface;
import com.soltator.views.ViewUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

import org.json.JSONObject;

import app.adapters.FollowerAdapter;
import app.ui2.DateFormats;
import app.ui2.OneShotFlag;
import soltator.web.app.R;

public abstract class LikesListActivity extends BaseFragmentActivity {
    /**
     * Id of the activity whose likes are listed; 0 when none could be read.
     */
    public long activityId;
    /**
     * Index of the next page to request, advanced only after a non-empty page arrives.
     */
    public int offset;
    public ArrayList<LikeBasic> likes;
    public FollowerAdapter likesAdapter;
    public ListView likesListView;
    public SoltatorGoRestInterface restService;
    /**
     * A request starts only when tryAcquire() returns true, and the callbacks call reset() once it
     * ends.
     */
    public final OneShotFlag likesLoader = new OneShotFlag();
    public void onJsonResult(JSONObject result, boolean recycle) {
    }

    public void loadLikes() {
        if (this.likesLoader.tryAcquire()) {
            // Asks for up to 100 likes from offset. The call runs asynchronously and its result
            // arrives through the callback below.
            this.restService.getActivityLikes(this.activityId, this.offset, 100).enqueue(new retrofit2.Callback<LikeBasic[]>() {
                @Override
                public void onResponse(retrofit2.Call<LikeBasic[]> call, retrofit2.Response<LikeBasic[]> response) {
                    // Reset comes first, so an unsuccessful or empty response still lets a later
                    // scroll try again.
                    LikesListActivity.this.likesLoader.reset();
                    if (response.isSuccessful()) {
                        LikeBasic[] likeBasicArr = response.body();
                        if (likeBasicArr != null) {
                            int length = likeBasicArr.length;
                            if (length > 0) {
                                if (LikesListActivity.this.likes != null) {
                                    // The list is the adapter's backing list, so adding to it and
                                    // then notifying updates the view.
                                    LikesListActivity.this.likes.addAll(new ArrayList<>(Arrays.asList(likeBasicArr)));
                                }
                                LikesListActivity.this.likesAdapter.notifyDataSetChanged();
                                // A first page of 100 moves offset from 0 to 100 for the next
                                // request.
                                LikesListActivity.this.offset += 100;
                            }
                            // A page under 100 rows marks the end: acquiring again without a reset
                            // makes later loadLikes() calls do nothing. A page of 37 is added,
                            // offset moves to 100, and the gate stays closed. An empty page takes
                            // the same path.
                            if (length < 100) {
                                LikesListActivity.this.likesLoader.tryAcquire();
                            }
                        }
                    }
                }

@Override
                public void onFailure(retrofit2.Call<LikeBasic[]> call, Throwable th) {
                    // Failure only reopens the gate; offset is unchanged, so the next scroll asks
                    // for the same page again.
                    LikesListActivity.this.likesLoader.reset();
                }
            });
        }
    }

    @Override // androidx.activity.ComponentActivity, android.app.Activity
    public void finish() {
        super.finish();
        SimpleDateFormat dateFormat = DateFormats.DATE_FORMAT;
        // The transition runs after super.finish().
        overridePendingTransition(R.anim.in_from_left_animation, R.anim.out_from_right_animation);
    }

    @Override // com.soltator.activities.BaseFragmentActivity
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        eventTracker.trackScreen("Android - Comment");
        setContentView(R.layout.likes_list_layout);
        this.likesListView = (ListView) findViewById(R.id.likes_listView);

        Uri data = getIntent().getData();
        if (data != null) {
            // A deep link carries activity_id as a query parameter. If it is missing or not
            // numeric, the id defaults to 0.
            try {
                this.activityId = Long.parseLong(data.getQueryParameter("activity_id"));
            } catch (NumberFormatException e) {
                this.activityId = 0L;
            }
        } else {
            // Without a data URI the id comes from the intent extra, falling back to 0.
            this.activityId = getIntent().getLongExtra("activity_id", 0L);
        }
        this.offset = 0;
        this.likes = new ArrayList<>();
        this.likesAdapter = new FollowerAdapter(this, this.likes, CoreApplication.getCurrentUserId());
        this.likesListView.setAdapter(this.likesAdapter);
        this.likesListView.setOnScrollListener(new LikesScrollListener(this));
        // Runs after the adapter is attached, so the first page has a list to fill.
        loadLikes();
        this.likesListView.setOnItemClickListener(new LikesItemClickListener(this));
        ActionBar supportActionBar = getSupportActionBar();
        // Throws NullPointerException if the window has no support action bar.
        Objects.requireNonNull(supportActionBar);
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        ActionBar supportActionBar2 = getSupportActionBar();
        Objects.requireNonNull(supportActionBar2);
        supportActionBar2.setHomeButtonEnabled(true);
        ViewUtils.setActionBarTypeface(this);
    }

    @Override // androidx.activity.ComponentActivity, android.app.Activity
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Only the home/up button closes the screen; other items go to the default handling.
        if (menuItem.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        }
        finish();
        return true;
    }
}
