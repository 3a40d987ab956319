package com.soltator.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.google.common.util.concurrent.Futures;

import com.soltator.start.AppStart;
import com.soltator.start.ManifestAppRunner;
import com.soltator.start.SignedIn;
import com.soltator.views.NetPromoterRangeBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

import app.ui2.ShopServer;
import backend.Backend;

/**
 * The settings' promoter score row, from the start against the backend: the backend's question and
 * scale, and the score the user picks, sent once the follow-up dialog is answered and given back as
 * the user's last score.
 */
@RunWith(ManifestAppRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PromoterScoreRowTest {
	private static View question(SettingsActivity screen) throws InterruptedException {
		View decor = screen.getWindow().getDecorView();
		ArrayList<View> question = new ArrayList<>();
		ShopServer.idleUntil(() -> {
			ShadowLooper.idleMainLooper();
			decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
			decor.layout(0, 0, 1080, 20000);
			decor.findViewsWithText(question, "How likely are you to recommend the app to a friend?", View.FIND_VIEWS_WITH_TEXT);
		}, () -> !question.isEmpty());
		assertEquals(1, question.size());
		return (View) question.get(0).getParent();
	}

	@Test
	public void theRowAsksTheServersQuestionAndSendsThePickedScore() throws Exception {
		SharedPreferences preferences = RuntimeEnvironment.getApplication().getSharedPreferences("wine_list", 0);
		try (Backend backend = AppStart.backend()) {
			AppStart.signIn();
			SignedIn.start();
			SettingsActivity screen = SignedIn.settings();
			View row = question(screen);
			ArrayList<View> ends = new ArrayList<>();
			row.findViewsWithText(ends, "Extremely likely", View.FIND_VIEWS_WITH_TEXT);
			assertEquals(1, ends.size());
			// On a phone, the row scrolled into view: the scale's end labels stand at its two ends, within the window.
			RecyclerView list = screen.findViewById(androidx.preference.R.id.recycler_view);
			while (row.getParent() != list) {
				row = (View) row.getParent();
			}
			list.scrollToPosition(list.getChildAdapterPosition(row));
			screen.getWindow().getDecorView().requestLayout();
			ShadowLooper.idleMainLooper();
			View start = SignedIn.findShownText(list, "Not at all likely"), end = SignedIn.findShownText(list, "Extremely likely");
			SignedIn.assertWithinWindow(start, end);
			int[] startAt = new int[2], endAt = new int[2];
			start.getLocationInWindow(startAt);
			end.getLocationInWindow(endAt);
			assertTrue(startAt[0] + " then " + endAt[0], startAt[0] + start.getWidth() < endAt[0]);
			row = (View) start.getParent();

			// The user drags the thumb to the scale's far end.
			NetPromoterRangeBar scale = row.findViewById(soltator.web.app.R.id.rangebar);
			long now = SystemClock.uptimeMillis();
			scale.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, scale.getWidth() - 1, 5, 0));
			scale.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, scale.getWidth() - 1, 5, 0));

			assertTrue(scale.getWidth() > 0);
			assertEquals(10, preferences.getInt("pref_net_promoter_score", -1));

			// A second after the pick the share dialog of a high score shows; "No thanks" sends the score.
			Fragment[] share = new Fragment[1];
			ShopServer.idleUntil(ShadowLooper::idleMainLooper, () -> (share[0] = screen.getSupportFragmentManager().findFragmentByTag("ShareRatingDialog")) != null);
			((AlertDialog) ((DialogFragment) share[0]).getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

			// Once the worker has sent it, the settings opened again get it back from the backend as the last score.
			ShopServer.idleUntil(() -> Futures.getUnchecked(WorkManager.getInstance(screen).getWorkInfosForUniqueWork("AddNetPromoterWorkerrated10false"))
				.stream().anyMatch(work -> work.getState() == WorkInfo.State.SUCCEEDED));
			preferences.edit().remove("pref_net_promoter_score").commit();
			question(SignedIn.settings());
			ShopServer.idleUntil(() -> preferences.getInt("pref_net_promoter_score", -1) == 10);
			assertEquals(10, preferences.getInt("pref_net_promoter_score", -1));
		}
	}
}
