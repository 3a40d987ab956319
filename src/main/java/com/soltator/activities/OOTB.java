package com.soltator.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import soltator.web.app.R;

/**
 * The first screen of a signed-out user when the new sign-up flow is off: create an account or
 * log in. The link that opened it goes on to the chosen screen, which continues to it afterwards.
 */
public class OOTB extends AppCompatActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ootb);
		findViewById(R.id.ootb_create_account).setOnClickListener(v -> open(RegisterActivity.class));
		findViewById(R.id.ootb_log_in).setOnClickListener(v -> open(SignInActivity.class));
	}

	private void open(Class<?> screen) {
		Intent intent = new Intent(this, screen);
		intent.setData(getIntent().getData());
		startActivity(intent);
	}
}
