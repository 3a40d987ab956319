/*
 * Lets the user edit and post a tweet, prefilled either from wine review details or from a ready
 * message passed in the "data" bundle of the launching intent. onCreate fills the text field and
 * attaches a TweetTextWatcher. onResume shows how many of the 140 characters remain. The done menu
 * item posts the text through the Twitter StatusesService when a session exists, or opens
 * TwitterAuthorizeActivity otherwise. onNewIntent shows the progress bar and onResume hides it
 * again, and finish plays the slide-out animation.
 */
package com.soltator.activities;

import app.ui.ShareTweetCallback;
import app.ui.TweetTextWatcher;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.twitter.sdk.android.core.services.StatusesService;
import com.soltator.databasemanager.othermodels.MatchStatus;
import com.soltator.views.ViewUtils;

import org.json.JSONObject;

import soltator.web.app.R;

import app.ui2.ShareTextBuilder;
import app.ui2.TwitterLoginHelper;

public class ShareToTwitterActivity extends BaseFragmentActivity {
    public static final int RESULT_NONE = 0;
    /**
     * Tweet length limit that onResume subtracts the typed length from.
     */
    public final int maxCharacters = 140;
    public ProgressBar progressBar;
    public EditText messageEditText;

    public TextView charactersLeftView;
    public MenuItem doneMenuItem;
    public String location;
    public String country = "";
    public String wineryName;
    public String tastingNote = "";
    public float rating;
    /**
     * Parsed from the bundle string by exact enum constant name and passed to the review text
     * builder.
     */
    public MatchStatus labelStatus;

    @Override
    public final void onWebResponse(JSONObject json, boolean isError) {

    }

    @Override
    public final void finish() {
        // Overriding the transition right after super.finish makes every close slide the screen
        // out downward, including the home button and a missing bundle.
        super.finish();
        overridePendingTransition(R.anim.steady_animation, R.anim.out_from_bottom);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for request code 140, the authorization screen started from the done item, are
        // consumed here without reaching super.
        if (requestCode == 140) {

        } else {
            super.onActivityResult(requestCode, resultCode, data);
            if (data != null) {
                // A missing extra counts as false, so only a result that sets this flag can close
                // the screen.
                boolean connect = data.getBooleanExtra("conntect", false);

                if (connect && resultCode == RESULT_OK) {

                } else if (connect && requestCode == 1 && resultCode == RESULT_NONE) {
                    finish();
                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        eventTracker.trackScreen("Android - Wine Page - Share to Twitter");

        getSharedPreferences("wine_list", MODE_PRIVATE);


        setContentView(R.layout.share_to_twitter);


        Intent incomingIntent = getIntent();
        Bundle bundle = incomingIntent.getBundleExtra("data");

        // Without the data bundle nothing is prefilled and the screen closes at once.
        if (bundle == null) {
            finish();
        } else {

            // Calling equalsIgnoreCase on the literal keeps a missing "from" value from throwing,
            // and such a bundle is treated as review details.
            if (!"ShareIntent".equalsIgnoreCase(bundle.getString("from"))) {
                bundle.getInt("vintage_id");
                wineryName = bundle.getString("winery_name");
                rating = bundle.getFloat("rating", 0);
                tastingNote = bundle.getString("tasting_note");
                bundle.getString("type");
                country = bundle.getString("country");
                // valueOf needs the stored string to match a constant name exactly, and it runs
                // outside the try below.
                labelStatus = MatchStatus.valueOf(bundle.getString("label_status"));
                location = bundle.getString("location");

                messageEditText = findViewById(R.id.edtShareToTwitter);

                charactersLeftView = findViewById(R.id.txtCharactersLeft);

                progressBar = findViewById(R.id.progressBar);

                Log.e("country tag", country);
                try {
                    new ShareTextBuilder();
                    // Builds the tweet text from the wine fields. If it throws, the error is
                    // logged, the field is left as inflated, and the watcher is still attached
                    // below.
                    String text = ShareTextBuilder.buildReviewText(getApplicationContext(), null, null, labelStatus, wineryName, rating, location, country, tastingNote);

                    messageEditText.setText(text);
                    // Moves the cursor to the end so typing continues after the prefilled text.
                    messageEditText.setSelection(messageEditText.getText().length());

                } catch (Exception e) {
                    Log.e("ShareToTwitterActivity", "Exception: ", e);
                }
                messageEditText.addTextChangedListener(new TweetTextWatcher(this));

            } else {
                // A missing "tweetmsg" key yields an empty message, and the field is then left
                // untouched below.
                String message = bundle.containsKey("tweetmsg") ? bundle.getString("tweetmsg") : "";

                messageEditText = findViewById(R.id.edtShareToTwitter);

                charactersLeftView = findViewById(R.id.txtCharactersLeft);

                progressBar = findViewById(R.id.progressBar);

                if (!TextUtils.isEmpty(message)) {

                    messageEditText.setText(message);
                    messageEditText.setSelection(messageEditText.getText().length());
                }

                messageEditText.addTextChangedListener(new TweetTextWatcher(this));
            }
        }

        // Enables the up arrow, which onOptionsItemSelected handles as android.R.id.home by
        // finishing.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        ViewUtils.setActionBarTypeface(this);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.share_to_twitter, menu);

        doneMenuItem = menu.findItem(R.id.action_done);

        return true;
    }
    @Override
    public final void onNewIntent(Intent intent) {

        super.onNewIntent(intent);

        // The bar is null when onCreate closed early for a missing bundle, hence the check.
        if (progressBar != null)
            progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
                return true;

            case R.id.action_done:

                String message = messageEditText.getText().toString();
                int editTextLength = message.length();
                // Empty text sends nothing but still consumes the click.
                if (editTextLength > 0) {
                    // With a session the status is posted right away and its outcome goes to
                    // ShareTweetCallback. Without one the user signs in first and must press done
                    // again, because the result for code 140 is not acted on.
                    if (TwitterLoginHelper.isLoggedIn()) {
                        StatusesService statusesService = com.twitter.sdk.android.core.TwitterCore.getInstance().getApiClient().getStatusesService();
                        statusesService.update(message, null, false, null, null, null,
                                false, false, null).enqueue(new ShareTweetCallback(this));
                    } else {
                        Intent intent = new Intent(this, TwitterAuthorizeActivity.class);
                        startActivityForResult(intent, 140);
                    }
                }
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onResume() {

        int messageEditTextLen = messageEditText.getText().toString().length();

        // Example: 25 typed characters leave 140 - 25 = 115. Text longer than 140 gives a negative
        // count, which is passed to the plural lookup as is.
        int charactersLeft = maxCharacters;

        if (messageEditTextLen > 0)
            charactersLeft -= messageEditTextLen;

        charactersLeftView.setText(getResources().getQuantityString(R.plurals.characters_left_plural, charactersLeft
                , charactersLeft));

        // Hides a bar left visible, such as the one onNewIntent shows, before the screen returns
        // to the user.
        if (progressBar != null && progressBar.getVisibility() == View.VISIBLE)
            progressBar.setVisibility(View.GONE);

        super.onResume();
    }
}
