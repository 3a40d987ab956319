/*
 * Walks the story photo flow through the app's screens under Robolectric, against either the
 * backend from AppStart.backend() or a ShopServer with canned answers. Gallery, a content provider
 * serving one JPEG file, feeds the gallery test, and JpegCamera, a camera shadow, hands a real
 * JPEG to the camera test. Screens are chained by reading the intent one screen started through
 * nextStarted, checking its target class, then building the next activity from it. The profile
 * tests seed the "profile_modified" preference and a statistics row so the profile's stories card
 * shows, then open StoriesActivity from it. Lists are bound by laying them out by hand at a fixed
 * size inside ShopServer.idleUntil waits.
 */
package com.soltator.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui2.ShopServer;
import backend.Backend;
import network2.ApiClient;
import com.soltator.start.AppStart;
import soltator.web.app.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import com.soltator.activities.CapturePostPhotoActivity;
import com.soltator.activities.CropPhotoActivity;
import com.soltator.activities.PostUserStoryActivity;
import com.soltator.activities.StoriesActivity;
import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.ActivityDao;
import com.soltator.databasemanager.vivinomodels.UserStatistics;
import soltator.database.DatabaseHelper;
import com.soltator.activities.MainActivity;
import com.soltator.start.SignedIn;
import com.soltator.start.ManifestAppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowContentResolver;

/**
 * A story photo: the home feed's post-photo opens the capture screen, whose gallery picture is cropped and handed to the
 * story post screen, which publishes it to the backend, whose story the profile's stories list; a photo taken with its camera goes to the crop step; the profile's stories
 * count lists the user's stories, where one is deleted.
 */
@RunWith(ManifestAppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StoryPhotoTest {
	/** The phone's gallery: one picture, a JPEG file. */
	public static class Gallery extends ContentProvider {
		/**
		 * Static, because Robolectric creates the provider instance itself; the test sets the file
		 * here before registering the provider.
		 */
		static File picture;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			// Every query returns one row, whatever the uri or selection: the DATA column carries
			// the picture's path and every other requested column holds 1L, which serves as the id
			// and as any numeric field. The projection must be non-null, since its length sizes
			// the row.
			MatrixCursor rows = new MatrixCursor(projection);
			Object[] row = new Object[projection.length];
			for (int i = 0; i < row.length; i++) {
				row[i] = MediaStore.Images.Media.DATA.equals(projection[i]) ? picture.getPath() : (Object) 1L;
			}
			rows.addRow(row);
			return rows;
		}

		@Override
		public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
			// The picture is opened read-only; a missing file raises FileNotFoundException.
			return ParcelFileDescriptor.open(picture, ParcelFileDescriptor.MODE_READ_ONLY);
		}

		/**
		 * The remaining members make the provider inert for writes: insert returns null, and
		 * delete and update report 0 rows.
		 */
		@Override public boolean onCreate() { return true; }
		@Override public String getType(Uri uri) { return "image/jpeg"; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-mdpi")
	public void aGalleryPictureIsCroppedAndPublishedAsAStory() throws Exception {
		// Both permissions are granted beforehand so no permission request interrupts the capture
		// screen.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
		Gallery.picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery.jpg");
		try (FileOutputStream out = new FileOutputStream(Gallery.picture)) {
			// A blank 600 by 800 bitmap compressed at quality 90 gives a real, decodable JPEG for
			// the crop step.
			Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// Registered under "media", the authority of MediaStore URIs, so the app's gallery queries
		// and file opens reach Gallery.
		ShadowContentResolver.registerProviderInternal("media", Robolectric.setupContentProvider(Gallery.class));
		try (Backend backend = AppStart.backend()) {
			SignedIn.validatedNetwork();
			AppStart.signIn();
			MainActivity main = SignedIn.start();
			CapturePostPhotoActivity capture = fromTheHomeFeed(main);
			RecyclerView images = capture.pagerAdapter.mediaStoreFragment.imagesRecycler;
			// The list is laid out again on each round until the gallery's single row is bound as
			// its first child.
			ShopServer.idleUntil(() -> laidOut(images).getChildCount() > 0);
			images.getChildAt(0).findViewById(R.id.image).performClick();
			// nextStarted waits for the intent; the crop screen is then built from that same
			// intent.
			Intent crop = nextStarted(capture);
			assertEquals(CropPhotoActivity.class.getName(), crop.getComponent().getClassName());

			CropPhotoActivity cropping = Robolectric.buildActivity(CropPhotoActivity.class, crop).setup().visible().get();
			// Use photo is tapped only after the crop view holds a drawable, that is, after the
			// picture has been decoded.
			ShopServer.idleUntil(ShadowLooper::idleMainLooper, () -> cropping.cropFragment.gestureCropImageView.getDrawable() != null);
			// On a phone, Cancel and Use photo read their words within the window, and a finger on Use photo crops.
			SignedIn.assertWithinWindow(SignedIn.findShownText(cropping.getWindow().getDecorView(), cropping.getString(android.R.string.cancel)));
			SignedIn.tap(SignedIn.findShownText(cropping.getWindow().getDecorView(), cropping.getString(R.string.camera_use_photo)));
			Intent post = nextStarted(cropping);
			assertEquals(PostUserStoryActivity.class.getName(), post.getComponent().getClassName());
			// The post screen receives the cropped file as the intent's data URI, named
			// feed_cropped_image.jpg.
			assertEquals("feed_cropped_image.jpg", post.getData().getLastPathSegment());

			// The story is published, then followed until the server's story has its activity.
			PostUserStoryActivity story = Robolectric.buildActivity(PostUserStoryActivity.class, post).setup().visible().get();
			story.binderView.reviewNote.setText("Friday");
			// Publishing goes through the activity's action_publish menu item, clicked through the
			// shadow.
			shadowOf(story).clickMenuItem(R.id.action_publish);
			// The backend holds the story: the profile's stories list it.
			StoriesActivity list = storiesFromTheProfile(main);
			ShopServer.idleUntil(() -> SignedIn.findShownText(laidOut(list.recyclerView), "Friday") != null);
			assertTrue(SignedIn.findShownText(list.recyclerView, "Friday") != null);
			// Once the server's story has its activity, the story's local activity (a negative id until then) takes its id.
			long storyId = DatabaseHelper.getStoryDao().queryBuilder().where(com.soltator.databasemanager.vivinomodels.StoryDao.Properties.Text.eq("Friday")).list().get(0).getId();
			long activityId = ApiClient.getRestInterface().getStory(storyId).execute().body().activity.getId();
			ActivityDao activities = DatabaseHelper.getActivityDao();
			// Both counts must hold together: exactly one local activity points at the story, and
			// it carries the server's activity id, so the local activity was renumbered rather
			// than joined by a second one.
			assertTrue(ShopServer.idleUntil(ShadowLooper::idleMainLooper, () -> activities.queryBuilder().where(ActivityDao.Properties.Object_id.eq(storyId)).count() == 1
				&& activities.queryBuilder().where(ActivityDao.Properties.Id.eq(activityId), ActivityDao.Properties.Object_id.eq(storyId)).count() == 1));
		} finally {
			// Auth is reset even when an assertion fails, so the next test does not inherit this
			// sign-in.
			ApiClient.setAuth(null);
		}
	}

	/** The camera hands over a real JPEG (Robolectric's gives an empty picture). */
	@Implements(Camera.class)
	public static class JpegCamera extends ShadowCamera {
		/**
		 * The jpeg callback gets the bytes of a 600 by 800 JPEG at quality 90, with null as the
		 * camera; the shutter and raw callbacks are not called.
		 */
		@Implementation
		protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
			jpeg.onPictureTaken(out.toByteArray(), null);
		}
	}

	@Test
	@Config(shadows = JpegCamera.class, qualifiers = "w360dp-h640dp-mdpi")
	public void aCameraPhotoOpensTheCropStep() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
		// Registers camera 0 so the app finds a camera to open.
		ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
		try (ShopServer server = new ShopServer()) {
			server.on("GET /activities?since=0&", "[]");
			CapturePostPhotoActivity capture = fromTheHomeFeed(SignedIn.startAsEmailUser());
			ShadowLooper.idleMainLooper();
			StoryCaptureCameraFragment camera = (StoryCaptureCameraFragment) capture.getSupportFragmentManager().getFragments().stream()
				.filter(f -> f instanceof StoryCaptureCameraFragment).findFirst().get();
			SurfaceView surface = camera.cameraPreview.cameraController.surfaceView;
			// Robolectric creates no real surface, so the fake holder's callbacks are sent
			// surfaceCreated by hand, letting code that waits for the surface run.
			for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
				callback.surfaceCreated(surface.getHolder());
			}
			ShadowLooper.idleMainLooper();
			// On a phone's camera page, a finger on the shutter takes the photo; switch camera is within the window.
			((androidx.viewpager.widget.ViewPager) capture.findViewById(R.id.pager)).setCurrentItem(1, false);
			ShadowLooper.idleMainLooper();
			SignedIn.assertWithinWindow(camera.getView().findViewById(R.id.switch_camera));
			SignedIn.tap(camera.getView().findViewById(R.id.capture));
			Intent crop = nextStarted(capture);
			assertEquals(CropPhotoActivity.class.getName(), crop.getComponent().getClassName());
			// given_image_path must name a non-empty file, which the shadow's JPEG bytes provide.
			assertTrue(new File(crop.getStringExtra("given_image_path")).length() > 0);
		}
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-mdpi")
	public void theProfileTabsStoriesCountListsTheUsersStories() throws Exception {
		try (ShopServer server = new ShopServer()) {
			// The DELETE is answered with an empty body; the stories call returns story 555 of
			// user 1234567 together with its activity 78.
			server.on("DELETE /stories/555", "").on("GET /users/1234567/stories", "[{\"id\":555,\"userId\":1234567,\"text\":\"Friday with friends\","
				+ "\"activity\":{\"id\":78,\"object_id\":555,\"object_type\":\"story\",\"subject_id\":1234567}}]");
			// A registered user with one story.
			CoreApplication.instance.getPreferences().edit().putBoolean("profile_modified", true).commit();
			// insertOrReplace overwrites any statistics row already stored for user 1234567.
			DatabaseHelper.getDaoSession().getUserStatisticsDao().insertOrReplace(new UserStatistics(1234567L, 0, 0, 0, 0, 0, 0, 0L, 1));
			MainActivity main = SignedIn.start();
			RecyclerView cards = ((ProfileFragment2) SignedIn.tab(main, 4)).cardList;
			View[] stories = new View[1];
			ShopServer.idleUntil(() -> {
				cards.measure(1080, 20000);
				cards.layout(0, 0, 1080, 20000);
				// isShown also needs every ancestor to be visible, so the container is clicked
				// only once it is really on screen.
				return (stories[0] = cards.findViewById(R.id.stories_container)) != null && stories[0].isShown();
			});
			stories[0].performClick();
			StoriesActivity list = SignedIn.next(main, StoriesActivity.class);
			ShopServer.idleUntil(() -> {
				list.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
				list.recyclerView.layout(0, 0, 1080, 3000);
				return SignedIn.findShownText(list.recyclerView, "Friday with friends") != null;
			});
			assertTrue(SignedIn.findShownText(list.recyclerView, "Friday with friends") != null);
			assertTrue(SignedIn.findShownText(list.recyclerView, "You shared a story") != null);
			// The story's menu deletes it: on a phone, a finger on the row's menu opens it, and the server's story goes.
			list.recyclerView.requestLayout();
			// Waiting for the requested layout keeps the overflow button's position current when
			// tap reads it.
			ShopServer.idleUntil(() -> !list.recyclerView.isLayoutRequested());
			SignedIn.tap(list.recyclerView.findViewById(R.id.overflow));
			// The overflow opens a popup; its list is found in the latest popup window's content,
			// and clicking position 0 sends the DELETE awaited below.
			ListView items = SignedIn.findList(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
			items.performItemClick(null, 0, 0);
			ShopServer.idleUntil(() -> server.requests.stream().anyMatch(r -> r.startsWith("DELETE /stories/555")));
			assertTrue(server.requests.toString(), server.requests.stream().anyMatch(r -> r.startsWith("DELETE /stories/555")));
			// Its row leaves the list.
			assertTrue(SignedIn.findShownText(laidOut(list.recyclerView), "Friday with friends") == null);
		}
	}

	/** A story picture without a blurred placeholder (a picture on the phone) still loads into the story's row. */
	@Test
	@Config(qualifiers = "w360dp-h640dp-mdpi")
	public void aStoryPictureWithoutAPlaceholderLoadsIntoItsRow() throws Exception {
		try (ShopServer server = new ShopServer()) {
			File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "story.jpg");
			try (FileOutputStream out = new FileOutputStream(file)) {
				Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
			}
			server.on("GET /users/1234567/stories", "[{\"id\":556,\"userId\":1234567,\"text\":\"Saturday\",\"image\":{\"location\":\"file://" + file.getPath() + "\"},"
				+ "\"activity\":{\"id\":79,\"object_id\":556,\"object_type\":\"story\",\"subject_id\":1234567}}]");
			CoreApplication.instance.getPreferences().edit().putBoolean("profile_modified", true).commit();
			DatabaseHelper.getDaoSession().getUserStatisticsDao().insertOrReplace(new UserStatistics(1234567L, 0, 0, 0, 0, 0, 0, 0L, 1));
			StoriesActivity list = storiesFromTheProfile(SignedIn.start());
			ShopServer.idleUntil(() -> SignedIn.findShownText(laidOut(list.recyclerView), "Saturday") != null);
			// (Picasso hands its pictures over in batches, 200 ms apart: the clock runs, as on a device.)
			assertTrue(ShopServer.idleUntil(() -> ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS),
				() -> ((android.widget.ImageView) laidOut(list.recyclerView).findViewById(R.id.image)).getDrawable() != null));
		}
	}

	@Test
	public void aStoryPostedElsewhereShowsOnTheProfileAfterTheNextStart() throws Exception {
		try (Backend backend = AppStart.backend()) {
			SignedIn.validatedNetwork();
			AppStart.signIn();
			// A story posted since the sign-in (from another phone).
			ApiClient.getRestInterface().createStory("Friday", okhttp3.MultipartBody.Part.createFormData("image", "story.jpg",
				okhttp3.RequestBody.create(new byte[1], okhttp3.MediaType.parse("image/jpeg")))).execute();
			// The app starts only after the story was created through the REST interface, so the
			// profile's count can come only from the start's refresh of the user.
			MainActivity main = SignedIn.start();
			// The start refreshes the stored user, whose statistics count the story.
			ShopServer.idleUntil(() -> DatabaseHelper.getDaoSession().getUserStatisticsDao().load(1234567L).getActivity_stories_count() == 1);
			RecyclerView cards = ((ProfileFragment2) SignedIn.tab(main, 4)).cardList;
			View[] stories = new View[1];
			ShopServer.idleUntil(() -> (stories[0] = laidOut(cards).findViewById(R.id.stories_container)) != null && stories[0].isShown());
			assertTrue(stories[0].isShown());
			// The card shows the refreshed count as the text "1".
			assertEquals("1", ((android.widget.TextView) cards.findViewById(R.id.stories_count)).getText().toString());
		} finally {
			ApiClient.setAuth(null);
		}
	}

	/** The profile tab's stories count, once shown, opens the user's stories. */
	private static StoriesActivity storiesFromTheProfile(MainActivity main) throws Exception {
		// Tab 4 is the profile tab; its stories container is tapped through FriendsBackendTest's
		// helper, then the started StoriesActivity is taken with SignedIn.next.
		SignedIn.tab(main, 4);
		com.soltator.activities.FriendsBackendTest.tapUntilStarted(main, R.id.stories_container);
		return SignedIn.next(main, StoriesActivity.class);
	}

	/**
	 * Measures and lays out the list at exactly 1080 by 5000 pixels, so the RecyclerView binds the
	 * rows fitting that height without a window layout pass; it returns the list so calls can be
	 * chained.
	 */
	private static RecyclerView laidOut(RecyclerView list) {
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1080, 5000);
		return list;
	}

	/** The home feed's post-photo, tapped by a user signed in with an e-mail, opens the capture screen. */
	private static CapturePostPhotoActivity fromTheHomeFeed(MainActivity main) throws Exception {
		RecyclerView list = SignedIn.tab(main, 0).getView().findViewById(R.id.feed);
		View[] postPhoto = new View[1];
		ShopServer.idleUntil(() -> {
			list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
			list.layout(0, 0, 1080, 5000);
			// The post-photo button is sought in the list's first child, the feed's header, once
			// the list has bound any row.
			return list.getChildCount() > 0 && (postPhoto[0] = list.getChildAt(0).findViewById(R.id.post_photo)) != null;
		});
		postPhoto[0].performClick();
		// The capture screen is built from the intent main started, then set up and made visible.
		return Robolectric.buildActivity(CapturePostPhotoActivity.class, nextStarted(main)).setup().visible().get();
	}

	private static Intent nextStarted(Activity screen) throws InterruptedException {
		Intent[] started = new Intent[1];
		// Robolectric's getNextStartedActivity removes the intent it returns, so each call
		// consumes one started intent. If the wait gives up, an AssertionError names the screen's
		// class.
		if (ShopServer.idleUntil(ShadowLooper::idleMainLooper, () -> (started[0] = shadowOf(screen).getNextStartedActivity()) != null)) {
			return started[0];
		}
		throw new AssertionError("nothing opened from " + screen.getClass().getSimpleName());
	}
}
