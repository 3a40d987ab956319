/*
 * Drives the app's home feed against a ShopServer that answers the calls registered with on, then
 * checks what the feed shows, which activities start, and which requests reach the server. The
 * first test waits for a rating row and a story row, likes the rating, taps its title and picture,
 * then posts a comment from the comments screen. The second sends a story together with a grouped
 * item of two ratings and waits for the group's combined title. Rows are bound by measuring and
 * laying out the list by hand inside ShopServer.idleUntil, which keeps idling until its condition
 * holds.
 */
package com.soltator.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.activities.CommentFeedActivity;
import com.soltator.activities.MainActivity;
import com.soltator.start.ManifestAppRunner;
import com.soltator.start.SignedIn;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import app.ui2.ShopServer;
import network2.ApiClient;
import soltator.web.app.R;

/** The home feed shows a friend's rating and story; a user signed in with their e-mail likes the rating and comments on it. */
@RunWith(ManifestAppRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class FeedLikeTest {
	@Test
	public void aLikeAndACommentInTheFeedAreSent() throws Exception {
		try (ShopServer server = new ShopServer()) {
			// The feed holds two activities of user 5: id 77, a rating whose vintage is the
			// model's Barolo written out with the app's own Gson, and id 78, a story. Only
			// activity 77 has like and comment answers, so every request the test checks targets
			// it.
			server.on("GET /activities?since=0&", "[{\"id\":77,\"subject_id\":5,\"subject\":{\"id\":5,\"alias\":\"Anna\"},\"object_id\":901,\"object_type\":\"user_vintage\","
				+ "\"object\":{\"id\":901,\"vintage_id\":101,\"user_id\":5,\"vintage\":" + ApiClient.gson.toJson(model.BackendWines.barolo2015()) + "}},"
				+ "{\"id\":78,\"subject_id\":5,\"subject\":{\"id\":5,\"alias\":\"Anna\"},\"object_id\":555,\"object_type\":\"story\","
				+ "\"object\":{\"id\":555,\"userId\":5,\"text\":\"Friday with friends\",\"image\":{\"location\":\"//images.example/s.jpg\"}}}]")
				.on("POST /activities/77/likes", "{\"id\":3}").on("GET /activities/77/likes", "[]").on("GET /activities/77/comments", "[]")
				.on("POST /activities/77/comments", "{\"id\":4,\"text\":\"Great pick\",\"user\":{\"id\":1234567,\"alias\":\"Carla\"}}");
			// The e-mail sign-in is why a like is sent at all; after the tap the test asserts that
			// no activity started, where an unregistered user would be asked to register.
			MainActivity main = SignedIn.startAsEmailUser();
			RecyclerView list = SignedIn.tab(main, 0).getView().findViewById(R.id.feed);
			// One-element arrays let the lambda below hand back the toggle and its row, since
			// locals captured by a lambda must be effectively final.
			ToggleButton[] like = new ToggleButton[1];
			View[] row = new View[1];
			ShopServer.idleUntil(() -> {
				list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
				list.layout(0, 0, 1080, 5000);
				// The loop stops at the first child holding a like toggle; that child's row is the
				// one liked, tapped and commented on below.
				for (int i = 0; i < list.getChildCount() && like[0] == null; i++) {
					like[0] = (row[0] = list.getChildAt(i)).findViewById(R.id.like);
				}
				return like[0] != null && SignedIn.findShownText(list, "Friday with friends") != null;
			});
			// Anna's rating and her story, with their titles.
			assertTrue(SignedIn.findShownText(list, "Anna rated a wine") != null && SignedIn.findShownText(list, "Anna shared a story") != null);
			// A finger's tap at the toggle's centre, with the feed laid out on a phone's screen: it reaches the toggle,
			// which no view laid over the feed takes.
			View window = main.getWindow().getDecorView();
			// The feed's header, at its top, offers Post a photo and Rate a wine within the window.
			list.requestLayout();
			// The wait ends once the requested layout has run, so the header buttons' positions
			// are current when within checks them.
			ShopServer.idleUntil(() -> !list.isLayoutRequested());
			SignedIn.within(list.findViewById(R.id.post_photo));
			SignedIn.within(list.findViewById(R.id.rate_a_wine));
			// The adapter position survives view recycling, unlike row[0]. After scrolling that
			// position to offset 0, the holder is looked up again by position, because the old
			// view may have been rebound to another item.
			int position = list.getChildAdapterPosition(row[0]);
			((LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(position, 0);
			window.requestLayout();
			ShopServer.idleUntil(() -> !window.isLayoutRequested() && list.findViewHolderForAdapterPosition(position) != null);
			like[0] = list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.like);
			SignedIn.tap(like[0]);
			// The wait ends on the like's POST; the assertion below repeats the check with the
			// whole request list as its message.
			ShopServer.idleUntil(() -> server.requests.stream().anyMatch(r -> r.startsWith("POST /activities/77/likes")));

			assertNull("the like asked to register", shadowOf(main).getNextStartedActivity());
			assertTrue(server.requests.toString(), server.requests.stream().anyMatch(r -> r.startsWith("POST /activities/77/likes")));

			// A finger on the title's name or on the picture opens Anna's profile (user 5).
			View rated = list.findViewHolderForAdapterPosition(position).itemView;
			// The tap aims at the text's third character (offset 2), which lies inside "Anna": x
			// is the title's left edge in the window plus its padding plus that character's
			// horizontal offset, and y comes from within.
			com.soltator.views.SpannableTextView title = rated.findViewById(R.id.title);
			float[] at = SignedIn.within(title);
			int[] titleAt = new int[2];
			title.getLocationInWindow(titleAt);
			float x = titleAt[0] + title.getTotalPaddingLeft() + title.getLayout().getPrimaryHorizontal(2), y = at[1];
			// A down then an up at the same point, 50 ms apart, go through the decor view's
			// dispatch. Whatever lies under the point handles them, as with a finger, whereas
			// performClick would skip hit-testing and the span under the name.
			window.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
			window.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
			assertEquals(5L, shadowOf(main).getNextStartedActivity().getLongExtra("arg_user_id", 0));
			SignedIn.tap(rated.findViewById(R.id.user_image));
			assertEquals(5L, shadowOf(main).getNextStartedActivity().getLongExtra("arg_user_id", 0));

			// The row's Comment opens its comments, where a comment is posted.
			SignedIn.tap(SignedIn.findShownText(rated, main.getString(R.string.comment)));
			// The comments screen is reached through the intent that Comment started from main.
			CommentFeedActivity comments = SignedIn.next(main, CommentFeedActivity.class);
			comments.commentInput.setText("Great pick");
			ArrayList<View> send = new ArrayList<>();
			// Send is found by its content description rather than by id; the first match is
			// clicked.
			comments.getWindow().getDecorView().findViewsWithText(send, comments.getString(R.string.send), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
			send.get(0).performClick();
			ShopServer.idleUntil(() -> server.requests.stream().anyMatch(r -> r.startsWith("POST /activities/77/comments")));
			// The comment travels in the query string, percent-encoded: "Great pick" becomes
			// text=Great%20pick.
			assertTrue(server.requests.toString(), server.requests.stream().anyMatch(r -> r.startsWith("POST /activities/77/comments?text=Great%20pick")));
		}
	}

	/** A friend's story without a blurred placeholder, grouped with her ratings of the day, shows in its group's row. */
	@Test
	public void aGroupedStoryWithoutAPlaceholderShowsInTheFeed() throws Exception {
		try (ShopServer server = new ShopServer()) {
			// The template takes three numbers: the activity id, then the object id twice, once
			// for object_id and once for the object's own id; for example 80, 901, 901.
			String rating = "{\"id\":%d,\"subject_id\":5,\"subject\":{\"id\":5,\"alias\":\"Anna\"},\"object_id\":%d,\"object_type\":\"user_vintage\","
				+ "\"object\":{\"id\":%d,\"vintage_id\":101,\"user_id\":5,\"vintage\":" + ApiClient.gson.toJson(model.BackendWines.barolo2015()) + "}}";
			// Grouped activity 79 names story 78 and holds ratings 80 and 81. The expected title
			// counts those two items, "rated 2 wines".
			server.on("GET /activities?since=0&", "[{\"id\":78,\"subject_id\":5,\"object_id\":555,\"object_type\":\"story\","
				+ "\"object\":{\"id\":555,\"userId\":5,\"text\":\"Friday with friends\",\"image\":{\"location\":\"//images.example/s.jpg\"}}},"
				+ "{\"id\":79,\"subject_id\":5,\"object_id\":79,\"object_type\":\"grouped\",\"object\":{\"story\":{\"id\":78,\"object_id\":555,\"object_type\":\"story\"},"
				+ "\"activity_items\":[" + String.format(rating, 80, 901, 901) + "," + String.format(rating, 81, 902, 902) + "]}}]");
			MainActivity main = SignedIn.startAsEmailUser();
			RecyclerView list = SignedIn.tab(main, 0).getView().findViewById(R.id.feed);
			// This form of idleUntil runs the first lambda before each check of the second; its
			// boolean result is asserted, so the test fails if the title never shows.
			assertTrue(ShopServer.idleUntil(() -> {
				// Idling the main looper each round runs posted work, such as binding the server's
				// rows, before the list is laid out again.
				shadowOf(android.os.Looper.getMainLooper()).idle();
				list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
				list.layout(0, 0, 1080, 5000);
			}, () -> SignedIn.findShownText(list, "Anna shared a photo and rated 2 wines") != null));
		}
	}
}
