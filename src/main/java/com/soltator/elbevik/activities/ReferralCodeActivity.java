/*
 * Runs the refer-a-friend screen. Logged-out users are sent to the main activity. Logged-in users
 * see the info messages and then a read-only link they can copy. init decides whether to request
 * the referral right away or ask for an email first, and ReferralCodeCallback gets the server
 * reply. showEmailForm and showShareView switch between email entry and sharing, and emailEditMode
 * records which one is showing so that back can leave the form.
 */
package com.soltator.elbevik.activities;

import app.ui.ImageFadeOffsetListener;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.soltator.CoreApplication;
import com.soltator.activities.BaseActivity;
import com.soltator.jsonModels.Referral;
import com.soltator.elbevik.R;
import com.soltator.views.TextInputLayoutWithEditText;
import com.soltator.views.ViewUtils;

import network2.ApiClient;

import app.minelor.ClickDispatcher;

import app.elbevik.ui.ClickHandler;
import app.elbevik.ui.ReferralCodeCallback;

import app.listeners.ViewClickListener;

import app.clicks.ClickAction;

import app.orders.ReferralCodeAdapter;

import app.ui2.AppConfigManager;

import user.util.UserUtils;

import analytics.Analytics;
import analytics.AnalyticsEvent;

/**
 * Shows the user's referral link and lets the user copy it.
 */
public class ReferralCodeActivity extends BaseActivity {

    public static final int DEFAULT_POSITION = 0;
    public TextInputLayoutWithEditText linkInput;
    public TextInputLayoutWithEditText emailInput;
    public TextView copyLinkView;
    public TextView couponEmailView;
    public Button actionButton;
    public Group emailGroup;
    public View progressContainer;
    public Referral referral;
    /**
     * True while the email form is showing; set by showEmailForm and cleared by showShareView.
     */
    public boolean emailEditMode;
    public Group changeEmailGroup;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_referral_code);
        // Without a session, opens MainActivity by class name with show_tab 1 and closes this
        // screen before any view is set up.
        if (!CoreApplication.session.isLoggedIn()) {
            Intent mainIntent = new Intent();
            mainIntent.setClassName(this, "com.soltator.activities.MainActivity");
            mainIntent.putExtra("show_tab", 1);
            startActivity(mainIntent);
            supportFinishAfterTransition();
            return;
        }

        ImageView referImage = findViewById(R.id.refer_a_friend_image);
        linkInput = findViewById(R.id.referral_link);
        emailInput = findViewById(R.id.new_email);
        copyLinkView = findViewById(R.id.copy_link);
        couponEmailView = findViewById(R.id.coupon_email);
        TextView changeEmailView = findViewById(R.id.change_email);
        actionButton = findViewById(R.id.action);
        emailGroup = findViewById(R.id.email_group);
        changeEmailGroup = findViewById(R.id.change_email_group);
        progressContainer = findViewById(R.id.progressBarContainer);

        Toolbar toolbar = findViewById(R.id.toolbar);
        AppBarLayout appBarLayout = findViewById(R.id.app_bar);

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_close_smoke_light_24dp);
            ViewUtils.setActionBarTypeface(this);
        }
        appBarLayout.addOnOffsetChangedListener(new ImageFadeOffsetListener(referImage, 1));
        RecyclerView messagesRecyclerView = findViewById(R.id.messages_recycler_view);
        String[] infoMessages = getResources().getStringArray(R.array.refer_a_friend_messages);

        // The first two entries of refer_a_friend_messages are used as format strings and filled
        // with the friend and advocate percentages from the app config, so the array needs at
        // least two entries.
        infoMessages[0] = String.format(infoMessages[0], AppConfigManager.getInstance().getLong("referral_percent_friend"));
        infoMessages[1] = String.format(infoMessages[1], AppConfigManager.getInstance().getLong("referral_percent_advocate"));
        messagesRecyclerView.setAdapter(new ReferralCodeAdapter(this, infoMessages));
        linkInput.getEditText().setGravity(Gravity.CENTER);
        // A null key listener makes the link text read-only while it can still be shown and
        // tapped.
        linkInput.getEditText().setKeyListener(null);

        // Each of these listeners receives this activity and an integer code, which the listener
        // class uses to pick the action.
        linkInput.setOnClickListener(new ClickHandler(this, 0));

        copyLinkView.setOnClickListener(new ClickDispatcher(this, 26));

        changeEmailView.setOnClickListener(new ViewClickListener(this, 22));

        actionButton.setOnClickListener(new ClickAction(this, 20));

        emailInput.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Any edit clears an error that is showing and resets the field colour before the
                // new text lands.
                emailInput.setError(null);
                emailInput.setSmokeColor();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // no op
            }

            @Override
            public void afterTextChanged(Editable s) {
                // no op
            }
        });

        // Called last, because it may show the email form or the progress, which need the views
        // and listeners bound above.
        init();
    }

    /**
     * Switches to email entry: the button reads continue, the share group is hidden and the email
     * field gets focus.
     */
    public final void showEmailForm() {
        emailEditMode = true;
        actionButton.setText(R.string.continue_button);
        emailGroup.setVisibility(View.GONE);
        changeEmailGroup.setVisibility(View.VISIBLE);
        emailInput.requestFocus();
    }

    /**
     * Reads referral.claim_link, so referral must be set before this runs. The toast only appears
     * when the clipboard service is available, but the label change and both analytics calls
     * happen either way.
     */
    public final void copyReferralLink() {
        String shareLink = referral.claim_link;
        int linkCopiedRes = R.string.link_copied;
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("shareLink", shareLink);
        if (clipboard != null) {
            clipboard.setPrimaryClip(clip);
            CoreApplication.showToast(getString(linkCopiedRes));
        }
        copyLinkView.setText(linkCopiedRes);
        Analytics.getInstance().track(Analytics.Event.MARKET_ACTION_BAND,
                "Band type", "Referral program",
                "Action", "Link copied");
        CoreApplication.session.trackEvent(AnalyticsEvent.REFERRAL_SHARE);
    }

    /**
     * Returns to share mode, hides the progress and clears emailEditMode.
     */
    public final void showShareView() {
        copyLinkView.setText(R.string.copy_link);
        actionButton.setText(R.string.refer_a_friend_share_action);
        emailGroup.setVisibility(View.VISIBLE);
        changeEmailGroup.setVisibility(View.GONE);
        progressContainer.setVisibility(View.GONE);
        emailEditMode = false;
    }

    @Override public final void onBackPressed() {
        // Back from the email form returns to the share view only when the user already has a real
        // email; otherwise back behaves as usual and leaves the screen.
        if (emailEditMode && UserUtils.hasRealEmail()) {
            showShareView();
        } else {
            super.onBackPressed();
        }
    }

    @Override public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                supportFinishAfterTransition();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * A real account email, or an email saved under referral entered email, is enough to request
     * the referral at once, and the saved email (possibly null) is sent with it. With neither, the
     * email form is shown instead.
     */
    public final void init() {
        String enteredEmail = preferences.getString("referral entered email", null);
        if (UserUtils.hasRealEmail() || !TextUtils.isEmpty(enteredEmail)) {
            progressContainer.setVisibility(View.VISIBLE);
            ApiClient.getInstance().getRestInterface().createReferral(enteredEmail).enqueue(new ReferralCodeCallback(this, enteredEmail));
        } else {
            showEmailForm();
        }
    }
}
