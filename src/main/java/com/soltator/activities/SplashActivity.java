package com.soltator.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

/**
 * The launcher screen. It sends a signed-in user to the main screen and anyone else to sign-in,
 * then closes.
 */
public class SplashActivity extends AppCompatActivity {
    public static final int REQUEST_CODE = 4101;
    public static final int DEFAULT_STATE = 0;

    public SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        loadNextScreen();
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

    public void loadNextScreen() {
        for (Intent intent : buildLaunchIntents()) {
            startActivity(intent);
        }
        finish();
    }
}
