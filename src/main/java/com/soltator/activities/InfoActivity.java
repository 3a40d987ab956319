package com.soltator.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;

import app.dispatch6.CallbackDispatcher;
import app.holders.IdParamS;

import com.soltator.databasemanager.othermodels.UserVisibility;
import com.soltator.views.ClickSpan;

import soltator.web.app.R;

/**
 * Explains the rankings. A profile that is not public ("privacy" other than all) is told that it
 * does not appear in them. "Contact us" opens an email to the feedback address.
 */
public class InfoActivity extends BaseFragmentActivity {

    /** The visibility of the profile whose rank was shown; all when the extra is missing. */
    public UserVisibility privacy;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.info_activity);

        Object extra = getIntent().getSerializableExtra("privacy");
        privacy = extra instanceof UserVisibility ? (UserVisibility) extra : UserVisibility.all;

        findViewById(R.id.txtRankPrivacy).setVisibility(privacy != UserVisibility.all ? View.VISIBLE : View.GONE);
        TextView feedbackText = findViewById(R.id.txtRankFeedback);
        ClickSpan.clickify(feedbackText, getString(R.string.contact_us), new CallbackDispatcher(this, 0), ContextCompat.getColor(this, R.color.ruby_bold));

        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setTitle(R.string.rank);
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.in_from_left_animation, R.anim.out_from_right_animation);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onEventMainThread(IdParamS idParamS) {
    }
}
