package com.soltator.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.activities.CompareWinesActivity;
import com.soltator.activities.MainActivity;
import com.soltator.activities.MatchWineActivity;
import com.soltator.activities.UnmatchedMenuPreviewActivity;
import com.soltator.activities.UnmatchedPreviewActivity;
import com.soltator.activities.VintageDetailsActivity;
import com.soltator.activities.WineListForChangeWine;
import com.soltator.settings.RatingReminderAlarmReceiver;
import com.soltator.usercorrections.activities.ChangeWineActivity;
import com.soltator.usercorrections.activities.ChangeWineConfirmationActivity;
import com.soltator.usercorrections.activities.EditWineActivity;
import com.soltator.start.AppStart;
import com.soltator.start.ManifestAppRunner;
import com.soltator.start.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import app.ui2.ShopServer;
import backend.Backend;
import soltator.database.DatabaseHelper;
import soltator.web.app.R;

/**
 * Scans against the backend on this machine: the backend matches a photo to the vintage whose label
 * colour (catalogue.json) is nearest to the photo's, and the app opens what it matched.
 */
@RunWith(ManifestAppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = BackendScanTest.ColourCamera.class)
public class BackendScanTest {
	/** Barolo 2015's label colour in the backend's data; a white photo matches nothing. */
	static final int BAROLO = 0xff7b1e2b;

	/** The device's camera: its picture is a JPEG of one colour. */
	@Implements(Camera.class)
	public static class ColourCamera extends ShadowCamera {
		static int colour;
		@RealObject Camera camera;

		@Implementation
		protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
			jpeg.onPictureTaken(picture(colour), camera);
		}
	}

	@Test
	public void aLabelPhotoOpensTheMatchedWine() throws Exception {
		try (Backend backend = AppStart.backend()) {
			CameraFragment camera = openScanTab();
			Intent wine = nextStarted(photograph(camera, BAROLO));
			assertEquals(VintageDetailsActivity.class.getName(), wine.getComponent().getClassName());
			assertEquals(Long.valueOf(101), scanned(wine).getVintage_id());
		}
	}

	@Test
	public void aMatchedLabelSetsTheRatingReminder() throws Exception {
		try (Backend backend = AppStart.backend()) {
			nextStarted(photograph(openScanTab(), BAROLO));
			AlarmManager alarms = RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class);
			ShopServer.idleUntil(() -> shadowOf(alarms).peekNextScheduledAlarm() != null);
			Intent reminder = shadowOf(shadowOf(alarms).peekNextScheduledAlarm().operation).getSavedIntent();
			assertEquals(RatingReminderAlarmReceiver.class.getName(), reminder.getComponent().getClassName());
			assertTrue(reminder.hasExtra("LOCAL_USER_VINTAGE_ID"));
		}
	}

	@Test
	public void anUnmatchedLabelIsMatchedByHand() throws Exception {
		try (Backend backend = AppStart.backend()) {
			CameraFragment camera = openScanTab();
			ActivityController<UnmatchedPreviewActivity> opened = Robolectric.buildActivity(UnmatchedPreviewActivity.class,
				nextStarted(photograph(camera, 0xffffffff))).setup();
			UnmatchedPreviewActivity screen = opened.get();
			screen.searchView.performClick();
			Intent search = shadowOf(screen).getNextStartedActivity();
			assertEquals(MatchWineActivity.class.getName(), search.getComponent().getClassName());
			// The user picks Barbera d'Alba in a year the backend doesn't hold yet: it is made.
			shadowOf(screen).receiveResult(search, Activity.RESULT_OK, new Intent().putExtra("wine_id", 14L).putExtra("vintage_year", "2019"));
			Intent wine = nextStarted(opened);
			assertEquals(VintageDetailsActivity.class.getName(), wine.getComponent().getClassName());
			// The page shows the wine that the entry now names, with its sections.
			VintageDetailsActivity page = Robolectric.buildActivity(VintageDetailsActivity.class, wine).setup().visible().get();
			ShopServer.idleUntil(() -> page.foodPairingAdapter != null);
			assertTrue(page.foodPairingAdapter != null);
			ShopServer.idleUntil(() -> scanned(wine).getVintage_id() != null);
			assertEquals("2019", DatabaseHelper.getVintageDao().load(scanned(wine).getVintage_id()).getYear());
		}
	}

	@Test
	public void aLabelFromTheGalleryIsMatched() throws Exception {
		try (Backend backend = AppStart.backend()) {
			CameraFragment camera = openScanTab();
			camera.labelTab.performClick();
			ShadowLooper.idleMainLooper();
			camera.galleryButton.performClick();
			ActivityController<ImportPictureActivity> importing = Robolectric.buildActivity(ImportPictureActivity.class, nextStarted(camera.getActivity())).setup();
			Intent chooser = shadowOf(importing.get()).getNextStartedActivity();
			File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
			try (FileOutputStream out = new FileOutputStream(picture)) {
				out.write(picture(BAROLO));
			}
			HoldsTheSend hold = new HoldsTheSend();
			org.greenrobot.eventbus.EventBus.getDefault().register(hold);
			shadowOf(importing.get()).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
			ActivityController<ScanPreviewActivity> preview = Robolectric.buildActivity(ScanPreviewActivity.class, nextStarted(importing)).setup();
			org.greenrobot.eventbus.EventBus.getDefault().unregister(hold);
			sentOnceShown().start();
			Intent wine = nextStarted(preview);
			assertEquals(VintageDetailsActivity.class.getName(), wine.getComponent().getClassName());
		}
	}

	/** A file that isn't a picture, picked from the scan tab's gallery, is refused with a word to the user. */
	@Test
	public void aNonPictureFromTheGalleryIsRefused() throws Exception {
		try (Backend backend = AppStart.backend()) {
			CameraFragment camera = openScanTab();
			camera.labelTab.performClick();
			ShadowLooper.idleMainLooper();
			camera.galleryButton.performClick();
			ShadowLooper.idleMainLooper();
			org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(camera.getActivity()).getNextStartedActivityForResult();
			ActivityController<ImportPictureActivity> importing = Robolectric.buildActivity(ImportPictureActivity.class, started.intent).setup();
			File text = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.txt");
			try (FileOutputStream out = new FileOutputStream(text)) {
				out.write("not a picture".getBytes());
			}
			shadowOf(importing.get()).receiveResult(shadowOf(importing.get()).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(text)));
			ShopServer.idleUntil(() -> importing.get().isFinishing());
			shadowOf(camera.getActivity()).receiveResult(started.intent, shadowOf(importing.get()).getResultCode(), shadowOf(importing.get()).getResultIntent());
			ShadowLooper.idleMainLooper();
			assertTrue(SignedIn.findShownText(camera.getActivity().getWindow().getDecorView(), "Please select a valid picture") != null);
		}
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-mdpi")
	public void comparedLabelsOpenSideBySide() throws Exception {
		try (Backend backend = AppStart.backend()) {
			CameraFragment camera = openScanTab();
			ColourCamera.colour = BAROLO;
			shoot(camera, camera.compareTab, 2);
			ShopServer.idleUntil(() -> camera.compareButton.isEnabled());
			camera.compareButton.performClick();
			CompareWinesActivity screen = Robolectric.buildActivity(CompareWinesActivity.class, nextStarted(camera.getActivity())).setup().visible().get();
			RecyclerView list = screen.findViewById(android.R.id.list);
			ShopServer.idleUntil(() -> list.getAdapter().getItemCount() == 1);
			assertEquals(1, list.getAdapter().getItemCount());
			// Each wine shows its price, the cheapest offer's (Barolo 2015: 49 euros).
			ShopServer.idleUntil(() -> compareRow(list).<TextView>findViewById(R.id.avgprice_textView).getText().toString().contains("49"));
			assertTrue(compareRow(list).<TextView>findViewById(R.id.avgprice_textView).getText().toString().contains("49"));
			SignedIn.barShowsTitleAndUpGoesBack(screen, screen.getString(R.string.app_name));
		}
	}

	/** A compared Barolo 2015 is corrected to 2017 from the row's Edit: the compare names the 2017 vintage. */
	@Test
	public void aComparedWinesYearIsChanged() throws Exception {
		try (Backend backend = AppStart.backend()) {
			CameraFragment camera = openScanTab();
			ColourCamera.colour = BAROLO;
			shoot(camera, camera.compareTab, 2);
			ShopServer.idleUntil(() -> camera.compareButton.isEnabled());
			camera.compareButton.performClick();
			CompareWinesActivity screen = Robolectric.buildActivity(CompareWinesActivity.class, nextStarted(camera.getActivity())).setup().visible().get();
			RecyclerView list = screen.findViewById(android.R.id.list);
			ShopServer.idleUntil(() -> list.getAdapter().getItemCount() == 1 && screen.adapter.getItem(0).getLabelScan().getVintage_id() != null);
			// Edit, then "Change year", then 2017 in the year list.
			compareRow(list).findViewById(R.id.overflow).performClick();
			ListView items = SignedIn.findList(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
			for (int i = 0; i < items.getAdapter().getCount(); i++) {
				if (((MenuItem) items.getAdapter().getItem(i)).getItemId() == R.id.action_edit) {
					items.performItemClick(null, i, 0);
				}
			}
			ShadowLooper.idleMainLooper();
			DialogFragment choice = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("ChangeWineOrYearDialog");
			((AlertDialog) choice.getDialog()).getListView().performItemClick(null, 1, 1);
			org.robolectric.shadows.ShadowActivity.IntentForResult select = shadowOf(screen).getNextStartedActivityForResult();
			com.soltator.activities.SelectVintageActivity years = Robolectric.buildActivity(com.soltator.activities.SelectVintageActivity.class, select.intent).setup().get();
			ListView yearList = years.findViewById(R.id.listView);
			for (int i = 0; i < yearList.getAdapter().getCount(); i++) {
				if ("2017".equals(String.valueOf(yearList.getAdapter().getItem(i)))) {
					yearList.performItemClick(yearList.getAdapter().getView(i, null, yearList), i, i);
				}
			}
			shadowOf(screen).receiveResult(select.intent, shadowOf(years).getResultCode(), shadowOf(years).getResultIntent());
			ShopServer.idleUntil(() -> Long.valueOf(102).equals(DatabaseHelper.getLabelScanDao().load(screen.adapter.getItem(0).getLabel_id()).getVintage_id()));
			DatabaseHelper.getDaoSession().clear();
			assertEquals(Long.valueOf(102), DatabaseHelper.getLabelScanDao().load(screen.adapter.getItem(0).getLabel_id()).getVintage_id());
		}
	}

	static View compareRow(RecyclerView list) {
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1080, 1920);
		return list.getChildAt(0);
	}

	@Test
	public void aWineListPhotoOpensItsMatches() throws Exception {
		try (Backend backend = AppStart.backend()) {
			CameraFragment camera = openScanTab();
			ColourCamera.colour = BAROLO;
			shoot(camera, camera.wineListTab, 0);
			Intent scan = nextStarted(camera.getActivity());
			assertEquals(com.soltator.activities.ScanningWineListImageActivity.class.getName(), scan.getComponent().getClassName());
			ActivityController<com.soltator.activities.ScanningWineListImageActivity> opened = Robolectric.buildActivity(com.soltator.activities.ScanningWineListImageActivity.class, scan).setup();
			ShopServer.idleUntil(() -> opened.get().useButton.isShown());
			opened.get().useButton.performClick();
			Intent results = nextStarted(opened);
			assertEquals(com.soltator.activities.WineListResultActivity.class.getName(), results.getComponent().getClassName());
		}
	}

	/**
	 * A scanned Riesling Kabinett 2020 is corrected from its page to the winery's other wine: in 2020, a year
	 * that wine lacks, it is refused; in 2022 the entry moves to Riesling Trocken 2022 on the server and its page opens.
	 */
	@Test
	@Config(qualifiers = "w360dp-h640dp-mdpi")
	public void aScannedWineIsChangedToAnotherWineOfItsWinery() throws Exception {
		try (Backend backend = AppStart.backend()) {
			ActivityController<VintageDetailsActivity> page = Robolectric.buildActivity(VintageDetailsActivity.class,
				nextStarted(photograph(openScanTab(), 0xff2e6b3a))).setup().visible();
			ShopServer.idleUntil(() -> page.get().findViewById(R.id.edit) != null && page.get().findViewById(R.id.edit).isShown());
			page.get().findViewById(R.id.edit).performClick();
			org.robolectric.shadows.ShadowActivity.IntentForResult edit = shadowOf(page.get()).getNextStartedActivityForResult();
			ActivityController<EditWineActivity> editing = Robolectric.buildActivity(EditWineActivity.class, edit.intent).setup();
			// The winery's wines are reviewed: the correction stores them with their vintages.
			ShopServer.idleUntil(() -> DatabaseHelper.getVintageDao().load(412L) != null);
			editing.get().findViewById(R.id.pick_another_wine).performClick();
			ChangeWineActivity wines = Robolectric.buildActivity(ChangeWineActivity.class, nextStarted(editing.get())).setup().visible().get();
			ShopServer.idleUntil(() -> wines.findViewById(R.id.list) != null && ((RecyclerView) wines.findViewById(R.id.list)).getChildCount() > 0);
			View trocken = ((RecyclerView) wines.findViewById(R.id.list)).getChildAt(0);
			assertEquals("Riesling Trocken", ((TextView) trocken.findViewById(R.id.winename_textView)).getText().toString());
			// On a phone, Change winery, the winery's first wine and the year picker lie within the window.
			ShadowLooper.idleMainLooper();
			SignedIn.assertWithinWindow(wines.findViewById(R.id.change_winery), trocken, wines.findViewById(R.id.years_recyclerview));
			// In the scanned wine's year, 2020, which that wine lacks, the pick is refused.
			shadowOf(wines).clearNextStartedActivities();
			trocken.performClick();
			ShadowLooper.idleMainLooper();
			assertEquals(null, shadowOf(wines).getNextStartedActivity());
			// In 2022, a year both have, it is taken.
			RecyclerView years = wines.findViewById(R.id.years_recyclerview);
			years.scrollToPosition(0);
			ShadowLooper.idleMainLooper();
			SignedIn.findShownText(years, "2022").performClick();
			trocken.performClick();
			ChangeWineConfirmationActivity confirmation = Robolectric.buildActivity(ChangeWineConfirmationActivity.class, nextStarted(wines)).setup().get();
			ShopServer.idleUntil(() -> confirmation.getSupportFragmentManager().findFragmentByTag("dialog") != null);
			DialogFragment dialog = (DialogFragment) confirmation.getSupportFragmentManager().findFragmentByTag("dialog");
			((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			ShopServer.idleUntil(() -> confirmation.isFinishing());
			ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
			Intent back = nextStarted(confirmation);
			assertTrue(back.getBooleanExtra("arg_close", false));
			// The correction screen is single in its task: the change reaches it through onNewIntent, and the page gets its result.
			editing.newIntent(back);
			shadowOf(page.get()).callOnActivityResult(edit.requestCode, shadowOf(editing.get()).getResultCode(), shadowOf(editing.get()).getResultIntent());
			Intent next = nextStarted(page.get());
			assertEquals(422L, Robolectric.buildActivity(VintageDetailsActivity.class, next).setup().get().vintageId);
			long entry = scanned(edit.intent).getId();
			ShopServer.idleUntil(() -> serverVintageOf(entry) == 422L);
			assertEquals(422L, serverVintageOf(entry));
		}
	}

	/**
	 * A scanned Barolo 2015 is changed on a phone from the list of wines to change to, opened with the scan's entry and
	 * label as its callers open it: the list shows the winery's wines within the window, and a tap on Barbera d'Alba
	 * gives it back, in the scanned year.
	 */
	@Test
	@Config(qualifiers = "w360dp-h640dp-mdpi")
	public void aScannedWineIsChangedFromTheListOfItsWinerysWines() throws Exception {
		try (Backend backend = AppStart.backend()) {
			Intent wine = nextStarted(photograph(openScanTab(), BAROLO));
			Intent change = new Intent(RuntimeEnvironment.getApplication(), WineListForChangeWine.class)
				.putExtra("LOCAL_USER_VINTAGE_ID", wine.getLongExtra("LOCAL_USER_VINTAGE_ID", -1)).putExtra("local_label_id", scanned(wine).getLocal_label_id());
			WineListForChangeWine list = Robolectric.buildActivity(WineListForChangeWine.class, change).setup().visible().get();
			ShopServer.idleUntil(ShadowLooper::idleMainLooper, () -> SignedIn.findShownText(list.listView, "Barbera d'Alba") != null);
			// A search that matches nothing says so above Add wine; the user then searches the wine by name.
			list.searchView.setQuery("zzzz", true);
			ShopServer.idleUntil(ShadowLooper::idleMainLooper, () -> SignedIn.findShownText(list.listView, "Matching wines ZZZZ") != null);
			SignedIn.assertWithinWindow(SignedIn.findShownText(list.listView, "Matching wines ZZZZ"));
			list.searchView.setQuery("barbera", true);
			ShopServer.idleUntil(ShadowLooper::idleMainLooper, () -> SignedIn.findShownText(list.listView, "Barbera d'Alba") != null);
			SignedIn.tap(SignedIn.findShownText(list.listView, "Barbera d'Alba"));
			// A list takes its row's tap once the row has shown pressed.
			ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
			assertTrue(list.isFinishing());
			assertEquals(14L, shadowOf(list).getResultIntent().getLongExtra("wine_id", 0));
			assertEquals("2015", shadowOf(list).getResultIntent().getStringExtra("vintage_year"));
		}
	}

	/** A scanned Barolo 2015 is corrected to 2017 from its page's Edit: the entry moves and the 2017 page opens. */
	@Test
	public void aScannedWinesYearIsChanged() throws Exception {
		try (Backend backend = AppStart.backend()) {
			ActivityController<VintageDetailsActivity> page = Robolectric.buildActivity(VintageDetailsActivity.class,
				nextStarted(photograph(openScanTab(), BAROLO))).setup().visible();
			ShopServer.idleUntil(() -> page.get().findViewById(R.id.edit) != null && page.get().findViewById(R.id.edit).isShown());
			page.get().findViewById(R.id.edit).performClick();
			org.robolectric.shadows.ShadowActivity.IntentForResult edit = shadowOf(page.get()).getNextStartedActivityForResult();
			EditWineActivity editing = Robolectric.buildActivity(EditWineActivity.class, edit.intent).setup().visible().get();
			RecyclerView years = editing.findViewById(R.id.years_recyclerview);
			ShopServer.idleUntil(() -> SignedIn.findShownText(years, "2017") != null);
			SignedIn.findShownText(years, "2017").performClick();
			ShopServer.idleUntil(() -> editing.isFinishing());
			shadowOf(page.get()).callOnActivityResult(edit.requestCode, shadowOf(editing).getResultCode(), shadowOf(editing).getResultIntent());
			VintageDetailsActivity moved = Robolectric.buildActivity(VintageDetailsActivity.class, nextStarted(page.get())).setup().visible().get();
			ShopServer.idleUntil(() -> moved.foodPairingAdapter != null);
			assertEquals(102L, moved.vintageId);
			assertTrue(moved.foodPairingAdapter != null);
		}
	}

	/**
	 * A wine list photo that matches nothing: Use, before the server's answer, lists the places nearby; then Use
	 * shows the unmatched screen, whose Cancel deletes the scan on the server.
	 */
	@Test
	@Config(shadows = com.soltator.winedetails.WineActionsTest.HereLocation.class)
	public void anUnmatchedWineListIsCancelled() throws Exception {
		try (Backend backend = AppStart.backend()) {
			CameraFragment camera = openScanTab();
			ColourCamera.colour = 0xffffffff;
			ActivityController<com.soltator.activities.ScanningWineListImageActivity> opened = useNearThePlaces(camera);
			com.soltator.activities.ScanningWineListImageActivity scan = opened.get();
			// The list, laid out, shows the places near the user.
			assertTrue(SignedIn.findShownText(scan.resultsList, "Enoteca Torino") != null);
			// Once the server's answer is in, the screen goes on by itself to what it found.
			Intent unmatched = nextStarted(opened);
			UnmatchedMenuPreviewActivity preview = Robolectric.buildActivity(UnmatchedMenuPreviewActivity.class, unmatched).setup().get();
			assertEquals(preview.getString(R.string.unmatched_wine_list_text), preview.oopsNotWineLabel.getText().toString());
			preview.cancelButton.performClick();
			long menuId = unmatched.getLongExtra("menu_id", 0);
			ShopServer.idleUntil(() -> menuScanCode(menuId) == 404);
			assertEquals(404, menuScanCode(menuId));
		}
	}

	/**
	 * A wine list photo of a Barolo, taken near places: the place tapped before the photo is sent is the scan's place,
	 * shown under the title above the photo; up goes back.
	 */
	@Test
	@Config(qualifiers = "w360dp-h640dp-mdpi", shadows = com.soltator.winedetails.WineActionsTest.HereLocation.class)
	public void aTappedPlaceIsTheWineListsPlace() throws Exception {
		try (Backend backend = AppStart.backend()) {
			CameraFragment camera = openScanTab();
			ColourCamera.colour = BAROLO;
			sentOnceShown().stop();
			ActivityController<com.soltator.activities.ScanningWineListImageActivity> opened = useNearThePlaces(camera);
			com.soltator.activities.ScanningWineListImageActivity scan = opened.get();
			// On a phone, the places' list ends above the Cancel/Retake/Use bar; scrolled up, a finger picks a place.
			scan.resultsList.requestLayout();
			ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
			int[] listAt = new int[2];
			int[] useAt = new int[2];
			scan.resultsList.getLocationInWindow(listAt);
			scan.bottomBar.getLocationInWindow(useAt);
			assertTrue(listAt[1] + scan.resultsList.getHeight() <= useAt[1]);
			scan.resultsList.setSelection(scan.resultsList.getCount() - 1);
			ShadowLooper.idleMainLooper();
			SignedIn.tap(SignedIn.findShownText(scan.resultsList, "Enoteca Torino"));
			ShopServer.idleUntil(() -> ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS), () -> scan.selectedPlace != null);
			assertEquals("Enoteca Torino", scan.selectedPlace.getName());
			// Sending the photo takes longer than the tap, as on a device; its matches then open, at that place.
			sentOnceShown().start();
			com.soltator.activities.WineListResultActivity results = Robolectric.buildActivity(
				com.soltator.activities.WineListResultActivity.class, nextStarted(opened)).setup().visible().get();
			assertEquals("Enoteca Torino", results.place.getName());
			ShadowLooper.idleMainLooper();
			View bar = results.getWindow().getDecorView().findViewById(androidx.appcompat.R.id.action_bar);
			assertTrue(SignedIn.findShownText(bar, "Enoteca Torino") != null);
			int[] barAt = new int[2];
			int[] photoAt = new int[2];
			bar.getLocationInWindow(barAt);
			results.wineListView.getLocationInWindow(photoAt);
			assertTrue(photoAt[1] >= barAt[1] + bar.getHeight());
			// The matches' best reviews come in while the user looks at the photo.
			ShopServer.idleUntil(ShadowLooper::idleMainLooper, () -> results.extraParams.containsKey(101L));
			// A line picked on the photo shows its wine under it; the page scrolls down to it, and a finger at its row's centre (on its stars) opens it.
			results.wineListView.select(0);
			ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
			((android.widget.ScrollView) results.wineListView.getParent().getParent()).scrollTo(0, results.wineDetailLayout.getTop());
			ShadowLooper.idleMainLooper();
			assertEquals("Barolo 2015", results.wineNameText.getText().toString());
			SignedIn.tap(results.wineDetailLayout);
			assertEquals(101L, shadowOf(results).getNextStartedActivity().getLongExtra("VINTAGE_ID", 0));
			// Under the wine, its review box holds a row per review: Marco Bianchi's line with his 4.5 stars; a finger on the row opens its comments.
			((android.widget.ScrollView) results.wineListView.getParent().getParent()).scrollTo(0, results.reviewLayout.getTop());
			ShadowLooper.idleMainLooper();
			assertEquals(1, results.reviewExpandableTable.getChildCount());
			View review = results.reviewExpandableTable.getChildAt(0);
			assertTrue(SignedIn.findShownText(review, "Marco Bianchi rated it ") != null);
			android.widget.RatingBar stars = (android.widget.RatingBar) SignedIn.find(review, found -> found instanceof android.widget.RatingBar);
			assertEquals(4.5f, stars.getRating(), 0f);
			SignedIn.assertWithinWindow(SignedIn.findShownText(review, "Marco Bianchi rated it "), stars);
			SignedIn.tap(review);
			Intent comments = shadowOf(results).getNextStartedActivity();
			assertEquals(com.soltator.activities.CommentFeedActivity.class.getName(), comments.getComponent().getClassName());
			assertEquals(5001L, comments.getLongExtra("activity_id", 0));
			SignedIn.find(bar, up -> up instanceof android.widget.ImageButton && up.isShown()).performClick();
			assertTrue(results.isFinishing());
		}
	}

	/**
	 * Shoots a wine list where the user is, near places, and taps Use once the screen offers it: the screen, once it
	 * lists the places, laid out.
	 */
	static ActivityController<com.soltator.activities.ScanningWineListImageActivity> useNearThePlaces(CameraFragment camera) throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.location.LocationManager.class))
			.setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
		shoot(camera, camera.wineListTab, 0);
		ActivityController<com.soltator.activities.ScanningWineListImageActivity> opened = Robolectric.buildActivity(
			com.soltator.activities.ScanningWineListImageActivity.class, nextStarted(camera.getActivity())).setup().visible();
		com.soltator.activities.ScanningWineListImageActivity scan = opened.get();
		ShopServer.idleUntil(() -> scan.useButton.isShown());
		scan.useButton.performClick();
		// The screen lists the places a second after Use, if they were in before: its clock runs, as on a device.
		ShopServer.idleUntil(() -> ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS), () -> scan.placesAdapter.getCount() > 0);
		scan.resultsList.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		scan.resultsList.layout(0, 0, 1080, 4000);
		return opened;
	}

	/** The HTTP status of the server's answer for the wine list scan. */
	static int menuScanCode(long menuId) {
		try {
			return network2.ApiClient.getRestInterface().getMenuScan(menuId).execute().code();
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
	}

	/** The vintage that the server's copy of the user's entry names, as the app reads it. */
	static long serverVintageOf(long userVintageId) {
		try {
			return network2.ApiClient.getRestInterface().getUserVintage(userVintageId, true).execute().body().getVintage_id();
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
	}

	/** The user's wine that the wine page opened by a scan shows. */
	static com.soltator.databasemanager.vivinomodels.UserVintage scanned(Intent wine) {
		DatabaseHelper.getDaoSession().clear();
		return DatabaseHelper.getUserVintageDao().load(wine.getLongExtra("LOCAL_USER_VINTAGE_ID", -1));
	}

	static byte[] picture(int colour) {
		Bitmap bitmap = Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(colour);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		return out.toByteArray();
	}

	/** Signed in, the user opens the scan tab; the camera's preview comes up. */
	static CameraFragment openScanTab() throws Exception {
		AppStart.signIn();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
		MainActivity main = SignedIn.startAsEmailUser();
		CameraFragment camera = (CameraFragment) SignedIn.tab(main, 3);
		ShadowSurfaceView.FakeSurfaceHolder surface = shadowOf(camera.cameraController.surfaceView).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : surface.getCallbacks()) {
			callback.surfaceCreated(surface);
		}
		ShadowLooper.idleMainLooper();
		return camera;
	}

	/** Photographs a label of that colour; the preview that opens is shown. */
	static ActivityController<ScanPreviewActivity> photograph(CameraFragment camera, int colour) throws Exception {
		ColourCamera.colour = colour;
		sentOnceShown().stop();
		shoot(camera, camera.labelTab, 1);
		Intent preview = nextStarted(camera.getActivity());
		assertEquals(ScanPreviewActivity.class.getName(), preview.getComponent().getClassName());
		ActivityController<ScanPreviewActivity> shown = Robolectric.buildActivity(ScanPreviewActivity.class, preview).setup();
		sentOnceShown().start();
		return shown;
	}

	/**
	 * The app's job queue, which sends a photo: stopped before the photo and started once its preview shows, as on a
	 * device, where sending a photo takes longer than opening a screen (a preview started after the match would not
	 * hear of it).
	 */
	static com.birbit.android.jobqueue.JobManager sentOnceShown() {
		return ((com.soltator.MyApplication) RuntimeEnvironment.getApplication()).eventPublisher;
	}

	/** Stops the job queue once a picked picture is read, before the app queues its sending (see sentOnceShown). */
	public static final class HoldsTheSend {
		@org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN, priority = 1)
		public void onEventMainThread(app.holders.OcrResultEvent event) {
			sentOnceShown().stop();
		}
	}

	/** Picks the mode, dismisses its page's guide and takes the picture. */
	static void shoot(CameraFragment camera, android.view.View mode, int page) {
		mode.performClick();
		ShadowLooper.idleMainLooper();
		androidx.fragment.app.Fragment guide = camera.pagerAdapter.getPage(page);
		(guide instanceof com.soltator.fragments.LableFragment ? ((com.soltator.fragments.LableFragment) guide).okView
			: ((com.soltator.fragments.WineListFragment) guide).okButton).performClick();
		assertTrue(camera.captureButton.isEnabled());
		camera.captureButton.performClick();
	}

	/** The screen that the given one opens next; a screen that closes itself then goes, as on a device. */
	static Intent nextStarted(ActivityController<?> screen) throws InterruptedException {
		Intent started = nextStarted(screen.get());
		if (screen.get().isFinishing()) {
			screen.pause().stop().destroy();
		}
		return started;
	}

	static Intent nextStarted(Activity screen) throws InterruptedException {
		Intent[] started = new Intent[1];
		if (ShopServer.idleUntil(ShadowLooper::idleMainLooper, () -> (started[0] = shadowOf(screen).getNextStartedActivity()) != null)) {
			return started[0];
		}
		throw new AssertionError("nothing opened from " + screen.getClass().getSimpleName());
	}
}
