package com.soltator.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.start.AppStart;
import com.soltator.start.ManifestAppRunner;
import com.soltator.start.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import app.ui2.ShopServer;
import backend.Backend;
import network2.ApiClient;
import soltator.web.app.R;

/**
 * The notification centre against the backend, as its link opens it: the likes and the comment
 * that friends left on the user's rating, newest first, the likes in one row; a tap on the comment
 * opens the rating's comments.
 */
@RunWith(ManifestAppRunner.class)
public class NotificationsBackendTest {
	/** On a phone, the centre's bar shows its up arrow, which goes back. */
	@Test
	@Config(qualifiers = "w360dp-h640dp-mdpi")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void theFriendsLikesAndCommentOnTheUsersRatingAreListed() throws Exception {
		try (Backend backend = AppStart.backend()) {
			SignedIn.validatedNetwork();
			AppStart.signIn();
			SignedIn.start();
			Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("soltator://notifications"), RuntimeEnvironment.getApplication(), RedirectActivity.class);
			RedirectActivity redirect = Robolectric.buildActivity(RedirectActivity.class, link).setup().get();
			NotificationsActivity centre = SignedIn.next(redirect, NotificationsActivity.class);
			RecyclerView list = centre.findViewById(R.id.notifications);
			for (int i = 0; i < 5 && rows(list).size() < 2; i++) {
				ShopServer.idleUntil(() -> rows(list).size() == 2);
			}
			// The comment, then the two likes in one row.
			List<String> rows = rows(list);
			assertEquals("Marco Bianchi commented on your rating of Barbera d'Alba 2020", rows.get(0));
			assertTrue(rows.get(1), rows.get(1).contains("liked") && rows.get(1).contains("Sophie Martin & Marco Bianchi"));
			// A tap opens the comments of the rating they are about.
			list.getChildAt(0).performClick();
			assertEquals(5007L, SignedIn.next(centre, CommentFeedActivity.class).getIntent().getLongExtra("activity_id", 0));
			SignedIn.barShowsTitleAndUpGoesBack(centre, centre.getTitle().toString());
		} finally {
			ApiClient.setAuth(null);
		}
	}

	/** The rows' messages, as shown. */
	private static List<String> rows(RecyclerView list) {
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1080, 1920);
		List<String> messages = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			collect(list.getChildAt(i), messages);
		}
		return messages;
	}

	private static void collect(View view, List<String> messages) {
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(" your ")) {
			messages.add(((TextView) view).getText().toString());
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			collect(((ViewGroup) view).getChildAt(i), messages);
		}
	}
}
