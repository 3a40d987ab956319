/*
 * Writes a JPEG into the app cache and checks through the package manager that SentToActivity is
 * the screen that receives an ACTION_SEND of image/jpeg. It then starts the activity with that
 * intent. It waits until the activity starts the scan preview, then reads the FakeServer's
 * recorded requests until a label upload shows up.
 */
package com.soltator.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;

import com.soltator.camera.ScanPreviewActivity;
import com.soltator.fragments.FakeServer;
import com.soltator.start.ManifestAppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;

/** A picture shared into the app from another app is scanned: its preview opens and the photo is sent. */
@RunWith(ManifestAppRunner.class)
public class SentToActivityTest {
	@Test
	public void aSharedPictureIsScanned() throws Exception {
		try (FakeServer server = new FakeServer()) {
			// The labels answer reports the upload as created, with a processing id and a 1 ms
			// wait before matches.
			server.answer("labels", "{\"status\":\"Created\",\"processing_id\":\"p7\",\"matches_after_msec\":1}");
			// Stores user id 3 in the "wine_list" preferences before the screen opens.
			RuntimeEnvironment.getApplication().getSharedPreferences("wine_list", 0).edit().putLong("userId", 3L).commit();
			File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shared.jpg");
			try (FileOutputStream out = new FileOutputStream(picture)) {
				// A blank 600x800 bitmap, compressed at quality 90, gives a real JPEG file to
				// share.
				Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
			}
			// The gallery's share sheet lists the apps whose screens take a sent image.
			Intent share = new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(picture));
			// resolveActivity returns the activity that the manifest registers for this action and
			// type; null means no activity takes it.
			ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(share, 0);
			assertNotNull("nothing takes a shared picture", target);
			assertEquals(SentToActivity.class.getName(), target.activityInfo.name);

			SentToActivity screen = Robolectric.buildActivity(SentToActivity.class, share).setup().get();
			// A one-element array lets the lambda store the started intent, since lambdas may only
			// capture effectively final locals.
			Intent[] preview = new Intent[1];
			// Each pass idles the main looper and then checks for a started activity.
			app.ui2.ShopServer.idleUntil(ShadowLooper::idleMainLooper, () -> (preview[0] = shadowOf(screen).getNextStartedActivity()) != null);
			assertNotNull("no preview opened", preview[0]);
			assertEquals(ScanPreviewActivity.class.getName(), preview[0].getComponent().getClassName());
			boolean sent = false;
			// Each takeRequest waits up to 20 seconds; the loop ends on a timeout (null) or at the
			// first label upload.
			for (RecordedRequest request = server.server.takeRequest(20, TimeUnit.SECONDS); request != null && !sent;
					request = server.server.takeRequest(20, TimeUnit.SECONDS)) {
				// The trailing space after the path matches the request line for /api/labels
				// itself, not for longer paths.
				sent = request.getRequestLine().startsWith("POST /api/labels ");
			}
			assertTrue("the picture was not sent", sent);
		}
	}
}
