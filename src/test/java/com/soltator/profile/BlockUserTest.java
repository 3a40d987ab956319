package com.soltator.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.soltator.start.ManifestAppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.ui2.ShopServer;
import soltator.database.DatabaseHelper;
import soltator.web.app.R;

/** Another user's profile: its title bar's menu blocks the user after the dialog asks. */
@RunWith(ManifestAppRunner.class)
public class BlockUserTest {
	@Test
	public void theMenuBlocksTheUser() throws Exception {
		try (ShopServer server = new ShopServer()) {
			server.on("GET /users/77", "{\"id\":77,\"alias\":\"Anna\",\"visibility\":\"all\"}").on("PUT /users/1234567/blocked_users/77", "");
			// As WineNavigator.openUserProfileFull opens it.
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserProfileActivity.class).putExtra("arg_user_id", 77L);
			UserProfileActivity screen = Robolectric.buildActivity(UserProfileActivity.class, intent).setup().visible().get();
			ShopServer.idleUntil(() -> DatabaseHelper.getUserDao().load(77L) != null);

			shadowOf(screen).clickMenuItem(R.id.action_menu_block_user);
			ShopServer.idleUntil(() -> screen.getSupportFragmentManager().findFragmentByTag("BlockUserDialogFragment") != null);
			DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("BlockUserDialogFragment");
			assertEquals("Block Anna?", ((TextView) dialog.getView().findViewById(R.id.tv_title)).getText().toString());
			dialog.getView().findViewById(R.id.btn_block_user).performClick();
			ShopServer.idleUntil(() -> server.requests.stream().anyMatch(r -> r.startsWith("PUT /users/1234567/blocked_users/77")));
			assertTrue(server.requests.toString(), server.requests.stream().anyMatch(r -> r.startsWith("PUT /users/1234567/blocked_users/77")));
		}
	}
}
