package com.soltator.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.soltator.fragments.FakeServer;
import com.soltator.start.ManifestAppRunner;
import com.soltator.start.SignedIn;
import com.soltator.views.NetPromoterRangeBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;

/** The settings' promoter score row: the server's question and scale, and the score the user picks, sent once the follow-up dialog is answered. */
@RunWith(ManifestAppRunner.class)
public class PromoterScoreRowTest {
	@Test
	public void theRowAsksTheServersQuestionAndSendsThePickedScore() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("wine_list", 0).edit()
			.putLong("userId", 42L).putBoolean("profile_modified", true).commit();
		SignedIn.validatedNetwork();
		try (FakeServer server = new FakeServer().answer("net_promoter_scores",
				"{\"question\":\"Would you recommend us to a friend?\",\"answers\":[\"Not at all\",\"1\",\"2\",\"3\",\"4\",\"5\",\"6\",\"7\",\"8\",\"9\",\"Absolutely\"]}")) {
			SettingsActivity screen = Robolectric.buildActivity(SettingsActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class)).setup().get();
			View decor = screen.getWindow().getDecorView();
			ArrayList<View> question = new ArrayList<>();
			for (int i = 0; i < 100 && question.isEmpty(); i++) {
				Thread.sleep(50);
				ShadowLooper.idleMainLooper();
				decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
				decor.layout(0, 0, 1080, 20000);
				decor.findViewsWithText(question, "Would you recommend us to a friend?", View.FIND_VIEWS_WITH_TEXT);
			}
			assertEquals(1, question.size());
			View row = (View) question.get(0).getParent();
			ArrayList<View> ends = new ArrayList<>();
			row.findViewsWithText(ends, "Absolutely", View.FIND_VIEWS_WITH_TEXT);
			assertEquals(1, ends.size());

			// The user drags the thumb to the scale's far end.
			NetPromoterRangeBar scale = row.findViewById(soltator.web.app.R.id.rangebar);
			long now = SystemClock.uptimeMillis();
			scale.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, scale.getWidth() - 1, 5, 0));
			scale.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, scale.getWidth() - 1, 5, 0));

			assertTrue(scale.getWidth() > 0);
			assertEquals(10, RuntimeEnvironment.getApplication().getSharedPreferences("wine_list", 0).getInt("pref_net_promoter_score", -1));

			// A second after the pick the share dialog of a high score shows; "No thanks" sends the score.
			Fragment share = null;
			for (int i = 0; i < 100 && share == null; i++) {
				Thread.sleep(50);
				ShadowLooper.idleMainLooper();
				share = screen.getSupportFragmentManager().findFragmentByTag("ShareRatingDialog");
			}
			((AlertDialog) ((DialogFragment) share).getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			RecordedRequest sent = null;
			for (int i = 0; i < 200 && sent == null; i++) {
				ShadowLooper.idleMainLooper();
				RecordedRequest request = server.server.takeRequest(100, TimeUnit.MILLISECONDS);
				if (request != null && request.getMethod().equals("POST")) {
					sent = request;
				}
			}
			assertEquals("/api/net_promoter_scores?score=10&shared=false&type=rated", sent.getPath());
		}
	}
}
