package com.soltator.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.soltator.viewModels.SplashViewModel;

import java.util.ArrayList;

import app.analytics.AnalyticsTracker;
import app.ui.SplashStartupTask;
import soltator.database.DatabaseHelper;

/**
 * The launcher screen. Its view model starts the start-up work; SplashStartupTask sends a
 * signed-in user to the main screen and anyone else to sign-in, then closes the splash. Its preferences and trackers are injected as for every
 * BaseActivity.
 */
public class SplashActivity extends BaseActivity {
    public static final int REQUEST_CODE = 4101;
    public static final int DEFAULT_STATE = 0;

    /** The tracker that the start-up analytics go to: the injected event tracker. */
    public AnalyticsTracker analytics;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        analytics = eventTracker;
        // Making the view model starts the start-up work (carts, user segments, signal types, ...).
        SplashViewModel viewModel = new ViewModelProvider(this).get(SplashViewModel.class);
        // After a restore has removed the local data (SplashStartupTask), the view model loads the
        // user again and posts loading: the start goes on to its screens.
        viewModel.getLoading().observe(this, loaded -> {
            buildLaunchIntents().forEach(this::startActivity);
            finish();
        });
        // A signed-out device's session is recovered first (o_2 kind 13); its recovery and its
        // restore dialog go on with the start-up themselves.
        new androidx.lifecycle.o_2(this, 13).onChanged(null);
        if (!recoveringSession && !restoreDialogShown) {
            continueStartup();
        }
    }

    /** Set once the dialog offering to restore another account of this device was shown. */
    public boolean restoreDialogShown;

    /**
     * The e-mail addresses of this app's accounts stored on the device (the account names), in
     * the order the account manager lists them.
     */
    public java.util.List<String> getAccountEmails() {
        java.util.List<String> emails = new ArrayList<>();
        for (android.accounts.Account account : android.accounts.AccountManager.get(this).getAccountsByType(getPackageName())) {
            emails.add(account.name);
        }
        return emails;
    }

    /** Set while a logged-out registered user's session is being recovered. */
    public boolean recoveringSession;

    /** The recovered session is saved: start-up goes on with it. */
    public void onSessionRecovered() {
        recoveringSession = false;
        continueStartup();
    }

    /** Set once the recovered session's user load was seen queued or running. */
    public boolean userLoadSeen;

    /**
     * The main start-up sequence, see SplashStartupTask. A recovered session (a token, no user yet)
     * first waits for its user, which the recovery's LoadUserSettingsWorker (tag queue_1) loads.
     */
    public void continueStartup() {
        if (preferences.getLong("userId", 0) == 0 && network2.ApiClient.credentials.getAccessToken() != null) {
            androidx.work.WorkManager.getInstance(this).getWorkInfosByTagLiveData("queue_1").observe(this, infos -> {
                // Start-up goes on with the user, or once the load seen running has ended without one.
                boolean loading = false;
                for (androidx.work.WorkInfo info : infos) {
                    loading |= !info.getState().isFinished();
                }
                userLoadSeen |= loading;
                if (!isFinishing() && (preferences.getLong("userId", 0) > 0 || (userLoadSeen && !loading))) {
                    new SplashStartupTask(this, 0).run();
                }
            });
            return;
        }
        new SplashStartupTask(this, 0).run();
    }

    public void loadNextScreen() {
        continueStartup();
    }

    /**
     * The screens to start: the main screen when a user id is stored, sign-in otherwise.
     */
    public ArrayList<Intent> buildLaunchIntents() {
        ArrayList<Intent> intents = new ArrayList<>();
        if (preferences.getLong("userId", 0) > 0) {
            intents.add(new Intent(this, MainActivity.class));
        } else {
            intents.add(new Intent(this, SiSuActivity.class));
        }
        return intents;
    }

    /** Empties the local database when a restore asks for it (REMOVE_DATA with SPLASH_UPGRADING). */
    public void removeLocalData() {
        DatabaseHelper.deleteAllData();
    }
}
