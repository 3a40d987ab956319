package com.soltator.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.start.ManifestAppRunner;
import com.soltator.start.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.ui2.ShopServer;
import network2.ApiClient;
import soltator.web.app.R;

/** The notification centre, as its link (soltator://notifications) opens it: the server's notifications, again when reopened. */
@RunWith(ManifestAppRunner.Fresh.class)
public class NotificationsActivityTest {
	/**
	 * Walks the view tree depth first and gathers the text of every TextView it meets, including
	 * those nested inside a row's layout.
	 */
	private static void collect(View v, List<String> texts) {
		if (v instanceof TextView) texts.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), texts);
	}

	/**
	 * Waits until the adapter is set and holds at least one item, then lays the list out at a
	 * fixed 1080 by 1920 so that rows are bound before their texts are read.
	 */
	private static List<String> shown(NotificationsActivity screen) throws Exception {
		RecyclerView list = screen.findViewById(R.id.notifications);
		ShopServer.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1080, 1920);
		List<String> texts = new ArrayList<>();
		collect(list, texts);
		return texts;
	}

	@Test
	public void theServersNotificationsAreListedAndStayOnReopening() throws Exception {
		try (ShopServer server = new ShopServer()) {
			// before_id=0 asks for the first page, and created_at is written with the app's own
			// Gson so that its date format parses back.
			server.on("GET /users/1234567/notifications?before_id=0", "[{\"id\":31,\"category\":\"FRIEND_JOINED\",\"message\":\"Anna joined\",\"created_at\":"
				+ ApiClient.gson.toJson(new Date()) + ",\"parameters\":{\"activity_id\":0}}]");
			Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("soltator://notifications"), RuntimeEnvironment.getApplication(), RedirectActivity.class);
			RedirectActivity redirect = Robolectric.buildActivity(RedirectActivity.class, link).setup().get();
			NotificationsActivity centre = SignedIn.next(redirect, NotificationsActivity.class);
			assertTrue(shown(centre).contains("Anna joined"));

			// Opened again, the stored notification (and its unread state) is bound.
			NotificationsActivity again = Robolectric.buildActivity(NotificationsActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), NotificationsActivity.class)).setup().visible().get();
			assertTrue(shown(again).contains("Anna joined"));
			// The -1 default makes a missing key fail the check instead of passing as zero.
			assertEquals(0, com.soltator.CoreApplication.instance.getPreferences().getInt("unread_notifications", -1));

			// The centre's menu sits in its action bar; its Settings item opens the settings.
			assertTrue(again.getSupportActionBar() != null && again.getSupportActionBar().isShowing());
			org.robolectric.Shadows.shadowOf(again).clickMenuItem(soltator.web.app.R.id.action_settings);
			assertEquals(com.soltator.settings.SettingsActivity.class.getName(),
				org.robolectric.Shadows.shadowOf(again).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
