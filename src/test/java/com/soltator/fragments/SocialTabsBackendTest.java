package com.soltator.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.soltator.activities.CommentFeedActivity;
import com.soltator.activities.MainActivity;
import com.soltator.start.AppStart;
import com.soltator.start.ManifestAppRunner;
import com.soltator.start.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.ui2.ShopServer;
import backend.Backend;
import network2.ApiClient;
import soltator.web.app.R;

/**
 * The home feed and the profile tab against the backend, after an e-mail sign-in: the user's own
 * rating shows its wine and its friends' likes and comment, a friend's rating is liked and counts
 * the like; a friend's ratings of one day share a row; the likes line names the friends, and a name opens
 * their profile; the profile shows the adventure the user has started.
 */
@RunWith(ManifestAppRunner.class)
public class SocialTabsBackendTest {
	@Test
	public void theOwnRatingShowsItsCountsAndAFriendsRatingCountsTheLike() throws Exception {
		try (Backend backend = AppStart.backend()) {
			RecyclerView feed = SignedIn.tab(start(), 0).getView().findViewById(R.id.feed);
			// The user's own rating: the wine, two likes and a comment from friends.
			ShopServer.idleUntil(() -> {
				View own = row(laidOut(feed), "You rated a wine");
				return own != null && SignedIn.findShownText(own, "Barbera d'Alba") != null && row(feed, "Vanilla oak over red fruit.") != null;
			});
			// The wait's last idle may lay the list out at the window's size: its rows as laid out now.
			View[] rows = {row(laidOut(feed), "You rated a wine"), row(feed, "Vanilla oak over red fruit.")};
			assertNotNull(SignedIn.findShownText(rows[0], "Barbera d'Alba"));
			assertEquals("2", ((TextView) rows[0].findViewById(R.id.likes)).getText().toString());
			assertEquals("1", ((TextView) rows[0].findViewById(R.id.comments)).getText().toString());

			// Marco's Rioja, liked by a finger's tap.
			ToggleButton like = rows[1].findViewById(R.id.like);
			like.setPressed(true);
			like.performClick();
			ShopServer.idleUntil(() -> {
				ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
				View row = row(laidOut(feed), "Vanilla oak over red fruit.");
				return row != null && "1".contentEquals(((TextView) row.findViewById(R.id.likes)).getText());
			});
			View liked = row(feed, "Vanilla oak over red fruit.");
			assertTrue(((ToggleButton) liked.findViewById(R.id.like)).isChecked());
			// The toggles say what they do: liked now, not yet on the wishlist.
			assertEquals("Liked", ((ToggleButton) liked.findViewById(R.id.like)).getText().toString());
			assertEquals("Wishlist", ((ToggleButton) liked.findViewById(R.id.wishlist)).getText().toString());
			assertEquals("1", ((TextView) liked.findViewById(R.id.likes)).getText().toString());
		} finally {
			ApiClient.setAuth(null);
		}
	}

	@Test
	public void aFriendsRatingsOfOneDayShareOneRow() throws Exception {
		// The data file, with Marco rating a Barolo on the evening of his Rioja.
		JsonObject data = AppStart.data();
		data.getAsJsonArray("reviews").add(JsonParser.parseString(
			"{\"id\": 5008, \"user_id\": 2001, \"vintage_id\": 101, \"rating\": 4.5, \"created_at\": \"2026-12-13T22:00:00Z\"}"));
		try (Backend backend = AppStart.backend(data)) {
			RecyclerView feed = SignedIn.tab(start(), 0).getView().findViewById(R.id.feed);
			View[] group = new View[1];
			ShopServer.idleUntil(() -> (group[0] = row(laidOut(feed), "See all 2 ratings")) != null);
			assertNotNull(group[0]);
			// Both wines are in the row, with Marco's ratings.
			assertEquals(View.VISIBLE, group[0].findViewById(R.id.item_one).getVisibility());
			assertEquals(View.VISIBLE, group[0].findViewById(R.id.item_two).getVisibility());
			assertEquals(View.GONE, group[0].findViewById(R.id.item_three).getVisibility());
			assertNull(row(feed, "Vanilla oak over red fruit."));
		} finally {
			ApiClient.setAuth(null);
		}
	}

	@Test
	public void theLikesLineNamesTheFriendsAndANameOpensTheirProfile() throws Exception {
		try (Backend backend = AppStart.backend()) {
			MainActivity main = start();
			RecyclerView feed = SignedIn.tab(main, 0).getView().findViewById(R.id.feed);
			ShopServer.idleUntil(() -> row(laidOut(feed), "You rated a wine") != null);
			row(laidOut(feed), "You rated a wine").findViewById(R.id.comment).performClick();
			CommentFeedActivity comments = SignedIn.next(main, CommentFeedActivity.class);
			View page = comments.getWindow().getDecorView();
			TextView[] likes = new TextView[1];
			ShopServer.idleUntil(() -> {
				page.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
				page.layout(0, 0, 1080, 5000);
				return (likes[0] = page.findViewById(R.id.likes_text_view)) != null && likes[0].getText().toString().endsWith("liked it");
			});
			assertEquals("Marco Bianchi & Sophie Martin liked it", likes[0].getText().toString());
			// Marco's name opens his profile.
			Spanned text = (Spanned) likes[0].getText();
			ClickableSpan[] names = text.getSpans(0, text.length(), ClickableSpan.class);
			java.util.Arrays.sort(names, java.util.Comparator.comparingInt(text::getSpanStart));
			names[0].onClick(likes[0]);
			Intent profile = shadowOf(comments).getNextStartedActivity();
			assertEquals(2001L, profile.getLongExtra("arg_user_id", 0));
		} finally {
			ApiClient.setAuth(null);
		}
	}

	@Test
	public void theProfileShowsTheStartedAdventure() throws Exception {
		try (Backend backend = AppStart.backend()) {
			RecyclerView cards = ((ProfileFragment2) SignedIn.tab(start(), 4)).cardList;
			View[] adventure = new View[1];
			ShopServer.idleUntil(() -> (adventure[0] = SignedIn.findShownText(laidOut(cards), "Around Piemonte")) != null);
			assertNotNull(adventure[0]);
		} finally {
			ApiClient.setAuth(null);
		}
	}

	private static MainActivity start() throws Exception {
		SignedIn.validatedNetwork();
		AppStart.signIn();
		return SignedIn.start();
	}

	/** The row of the list that shows the text. */
	private static View row(RecyclerView list, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			if (SignedIn.findShownText(list.getChildAt(i), text) != null) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	private static RecyclerView laidOut(RecyclerView list) {
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1080, 20000);
		return list;
	}
}
