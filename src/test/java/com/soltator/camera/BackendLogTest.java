package com.soltator.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import com.soltator.activities.DecimalReviewActivity;
import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.databasemanager.vivinomodels.ReviewDao;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.activities.RedirectActivity;
import com.soltator.activities.VintageDetailsActivity;
import com.soltator.start.AppStart;
import com.soltator.start.ManifestAppRunner;
import com.soltator.start.SignedIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;


import app.ui2.UserVintageUtils;
import backend.Backend;
import network2.ApiClient;
import soltator.database.DatabaseHelper;
import soltator.web.app.R;

/**
 * Logging a wine against the backend on this machine: the signed-in start (carla@example.com), then
 * the wine's page, its rating sheet and its actions.
 */
@RunWith(ManifestAppRunner.class)
public class BackendLogTest {
	private Backend backend;
	private com.soltator.activities.MainActivity main;

	@Before
	public void start() throws Exception {
		backend = AppStart.backend();
		AppStart.signIn();
		main = SignedIn.start();
		until(() -> UserVintageUtils.findByVintageId(141) != null && downloaded());
	}

	@After
	public void stop() {
		ApiClient.setAuth(null);
		backend.close();
	}

	@Test
	public void aRatedWineShowsTheRatingAndTheSheetEditsIt() throws Exception {
		VintageDetailsActivity page = open("soltator://?vintage_id=101").get();
		rate(page, page.binding.rateButton, 10000f);
		until(() -> synced(101));
		// Opened again, the page shows the rating on its rating button, which opens the sheet on it.
		VintageDetailsActivity again = open("soltator://?vintage_id=101").get();
		TextView button = again.vintageDetailsAdapter.ratingHelper.wishlistToggle;
		assertEquals("You rated this vintage 5.0", button.getText().toString());
		until(() -> again.viewModel.getTasteCharacteristics().getValue() != null);
		assertEquals(5.0f, again.viewModel.getTasteCharacteristics().getValue().structure.tannin, 1f);
		Intent sheet = rate(again, button, 300f);
		assertTrue(sheet.hasExtra("LOCAL_USER_VINTAGE_ID"));
		until(() -> mine(101).get(0).getRating() < 5f);
		assertEquals(1, mine(101).size());
	}

	/** The rating given in the sheet shows on the page it was given from, in place of the prompt. */
	@Test
	public void aRatingShowsOnThePageItWasGivenFrom() throws Exception {
		VintageDetailsActivity page = open("soltator://?vintage_id=101").get();
		rate(page, page.binding.rateButton, 10000f);
		assertEquals(View.VISIBLE, page.binding.ratedLayout.getVisibility());
		assertEquals("5.0", page.binding.ratingText.getText().toString());
	}

	@Test
	public void aNoteOnAWineNotInMyWinesAddsItWithTheNote() throws Exception {
		VintageDetailsActivity page = open("soltator://?vintage_id=221").get();
		page.binding.recyclerView.findViewById(R.id.actions_button).performClick();
		settle(3);
		BottomSheetDialogFragment actions = (BottomSheetDialogFragment) page.getSupportFragmentManager().findFragmentByTag("bottomSheet");
		actions.getDialog().findViewById(R.id.add_personal_note).performClick();
		settle(3);
		DialogFragment note = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("AddEditPersonalNoteDialog");
		((EditText) note.getDialog().findViewById(R.id.edtComments)).setText("For Sunday lunch");
		((AlertDialog) note.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		until(() -> {
			DatabaseHelper.getDaoSession().clear();
			UserVintage entry = UserVintageUtils.findByVintageId(221);
			return entry != null && entry.getId() != null;
		});
		assertEquals("For Sunday lunch", UserVintageUtils.findByVintageId(221).getPersonal_note());
	}

	/** Marco's wine, put on the wishlist, becomes the user's own entry, which the server holds wishlisted. */
	@Test
	public void aFriendsWineOnTheWishlistBecomesOnesOwnWishlistedEntry() throws Exception {
		UserVintage marcos = new UserVintage(null, 7003L, 221L, 2001L, null, null, null, null, null, null, 0, new java.util.Date(), null, null, null);
		DatabaseHelper.getUserVintageDao().insert(marcos);
		com.soltator.workers.AddToWishlistWorker.enqueueWishlist(RuntimeEnvironment.getApplication(), marcos);
		until(() -> {
			DatabaseHelper.getDaoSession().clear();
			UserVintage mine = UserVintageUtils.findByVintageId(221);
			return mine != null && mine.getId() != null && mine.getWishlisted_at() != null;
		});
		assertNotNull(ApiClient.getService().getUserVintage(UserVintageUtils.findByVintageId(221).getId(), false).execute().body().getWishlisted_at());
	}

	/** Marco's wine, put on the user's wishlist, is not marked on Marco's own entry as stored on the phone. */
	@Test
	public void aFriendsWineOnTheWishlistLeavesTheFriendsEntryUnwishlisted() throws Exception {
		UserVintage marcos = new UserVintage(null, 7003L, 221L, 2001L, null, null, null, null, null, null, 0, new java.util.Date(), null, null, null);
		DatabaseHelper.getUserVintageDao().insert(marcos);
		com.soltator.workers.AddToWishlistWorker.enqueueWishlist(RuntimeEnvironment.getApplication(), marcos);
		DatabaseHelper.getDaoSession().clear();
		assertEquals(null, DatabaseHelper.getUserVintageDao().load(marcos.getLocal_id()).getWishlisted_at());
	}

	/**
	 * 'Add place' in the sheet lists the places near the user, the server's and Foursquare's; one that only Foursquare
	 * knows is added to the server's places (POST users/{id}/places) and stored as where the wine was had.
	 */
	@Test
	@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-mdpi", shadows = com.soltator.winedetails.WineActionsTest.HereLocation.class)
	public void aNearbyPlaceIsAddedToAWine() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
		android.provider.Settings.Secure.putInt(RuntimeEnvironment.getApplication().getContentResolver(), "location_mode", 3);
		VintageDetailsActivity page = open("soltator://?vintage_id=511").get();
		page.binding.recyclerView.findViewById(R.id.actions_button).performClick();
		settle(3);
		BottomSheetDialogFragment actions = (BottomSheetDialogFragment) page.getSupportFragmentManager().findFragmentByTag("bottomSheet");
		actions.getDialog().findViewById(R.id.add_place).performClick();
		Intent scannedAt = shadowOf(page).getNextStartedActivityForResult().intent;
		Activity places = Robolectric.buildActivity(com.soltator.activities.ScannedAtActivity.class, scannedAt).setup().get();
		until(() -> com.soltator.start.SignedIn.findShownText(places.getWindow().getDecorView(), "Caffè Mulassano") != null);
		View place = com.soltator.start.SignedIn.findShownText(places.getWindow().getDecorView(), "Caffè Mulassano");
		// On a phone, the picker's bar (with its search), the place read and tapped, and the search field that the bar's
		// search opens lie within the window.
		places.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.action_search));
		settle(1);
		com.soltator.start.SignedIn.assertWithinWindow(places.findViewById(R.id.toolbar), place, places.findViewById(R.id.searchView).findViewById(R.id.editText_input));
		while (!place.hasOnClickListeners()) {
			place = (View) place.getParent();
		}
		place.performClick();
		until(() -> {
			DatabaseHelper.getDaoSession().clear();
			UserVintage entry = UserVintageUtils.findByVintageId(511);
			return entry.getPlace() != null && "Caffè Mulassano".equals(entry.getPlace().getName()) && entry.getPlace().getId() != null;
		});
	}

	/** Barolo's page shows its taste card: the structure and the flavours that reviews name, roses first. */
	@Test
	public void aWinesTasteCardShowsWithItsFlavours() throws Exception {
		VintageDetailsActivity page = open("soltator://?vintage_id=101").get();
		until(() -> page.listAdapter.mBinderList.contains(page.tasteAdapter));
		assertEquals("rose", page.viewModel.getTasteCharacteristics().getValue().getTop5PrimaryKeywords().get(0).flavorKeyword.name);
	}

	/**
	 * Just rated on its page, Barolo's taste card's Edit draws its four sliders at the wine's structure, and Done sends
	 * them, as dragged, for the rated entry; the card then shows them as the user's input.
	 */
	@Test
	public void theTasteCardsEditAfterARatingSendsTheStructureOfTheEntry() throws Exception {
		VintageDetailsActivity page = open("soltator://?vintage_id=101").get();
		rate(page, page.binding.rateButton, 10000f);
		until(() -> synced(101));
		View list = page.binding.recyclerView;
		editOfTheTasteCard(list).performClick();
		settle(3);
		DialogFragment input = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("TasteCharacteristicsStructureFeedbackFragment");
		View sliders = input.getDialog().findViewById(R.id.recycler_view_structure);
		sliders.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
		sliders.layout(0, 0, 1080, sliders.getMeasuredHeight());
		assertEquals(4, ((android.view.ViewGroup) sliders).getChildCount());
		// Barolo's intensity, 4.4, stands at 340 of the slider's 400; dragged to the middle it is 3.
		android.widget.SeekBar intensity = ((android.view.ViewGroup) sliders).getChildAt(0).findViewById(R.id.seek_bar);
		assertEquals(340, intensity.getProgress(), 1);
		long now = SystemClock.uptimeMillis();
		float middle = intensity.getWidth() / 2f;
		intensity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, intensity.getWidth() - 1f, 1f, 0));
		intensity.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, middle, 1f, 0));
		intensity.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, middle, 1f, 0));
		assertEquals(200, intensity.getProgress());
		SignedIn.validatedNetwork();
		input.getDialog().findViewById(R.id.done).performClick();
		long entry = UserVintageUtils.findByVintageId(101).getId();
		com.soltator.jsonModels.TasteCharacteristics.Structure[] sent = new com.soltator.jsonModels.TasteCharacteristics.Structure[1];
		until(() -> {
			try {
				return (sent[0] = ApiClient.getService().getUserVintageStructure(entry).execute().body()) != null;
			} catch (java.io.IOException e) {
				return false;
			}
		});
		assertEquals(3.0f, sent[0].intensity, 0.001f);
		// The card shows what was sent as the user's own input.
		until(() -> SignedIn.findShownText(list, "Based on your input") != null);
		// The one entry of the rating; no second one was made.
		assertEquals(1, DatabaseHelper.getUserVintageDao().queryBuilder().where(com.soltator.databasemanager.vivinomodels.UserVintageDao.Properties.Vintage_id.eq(101L),
			com.soltator.databasemanager.vivinomodels.UserVintageDao.Properties.User_id.eq(1234567L)).count());
		// The card's menu offers the other view, the average, besides the input's edit and removal.
		((View) SignedIn.findShownText(list, "Based on your input").getParent()).findViewById(R.id.action).performClick();
		android.widget.ListAdapter items = SignedIn.findList(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getAdapter();
		StringBuilder offered = new StringBuilder();
		for (int i = 0; i < items.getCount(); i++) offered.append(((android.view.MenuItem) items.getItem(i)).getTitle()).append(';');
		assertEquals("Show average;Edit;Delete;", offered.toString());
	}

	/** Done with the sliders left at Barolo's structure: each bar of the card ends at its value (intensity 4.4, tannin 4.6, sweetness 1.3, acidity 4.2). */
	@Test
	public void theTasteCardsBarsShowTheInputAfterDone() throws Exception {
		VintageDetailsActivity page = open("soltator://?vintage_id=101").get();
		View card = giveTheStructure(page);
		// The longest animation, 400 steps of 5 ms, is over.
		settle(30);
		android.view.ViewGroup bars = card.findViewById(R.id.recycler_view_structure);
		int[] values = {340, 360, 30, 320};
		for (int i = 0; i < values.length; i++) {
			assertEquals(values[i], ((android.widget.SeekBar) bars.getChildAt(i).findViewById(R.id.seek_bar)).getProgress(), 1);
		}
	}

	/** Rated, then given a structure, Barolo's entry loses it on the card's Delete: the page opened again shows the average. */
	@Test
	public void theTasteCardsDeleteRemovesTheStructureOfTheEntry() throws Exception {
		VintageDetailsActivity page = open("soltator://?vintage_id=101").get();
		rate(page, page.binding.rateButton, 10000f);
		until(() -> synced(101));
		SignedIn.validatedNetwork();
		View card = giveTheStructure(page);
		long entry = UserVintageUtils.findByVintageId(101).getId();
		until(() -> structureCode(entry) == 200);
		card.findViewById(R.id.action).performClick();
		android.widget.ListView menu = SignedIn.findList(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
		// Show average; Edit; Delete.
		menu.performItemClick(null, 2, 0);
		until(() -> structureCode(entry) == 404);
		// Opened again, the card offers Edit, which it shows only without the user's input.
		View list = open("soltator://?vintage_id=101").get().binding.recyclerView;
		editOfTheTasteCard(list);
		assertEquals(null, SignedIn.findShownText(list, "Based on your input"));
	}

	/** Opens the taste card's Edit and taps Done with the sliders as they are; returns the card, which shows the input. */
	static View giveTheStructure(VintageDetailsActivity page) throws Exception {
		View list = page.binding.recyclerView;
		editOfTheTasteCard(list).performClick();
		settle(3);
		DialogFragment input = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("TasteCharacteristicsStructureFeedbackFragment");
		input.getDialog().findViewById(R.id.done).performClick();
		until(() -> SignedIn.findShownText(list, "Based on your input") != null);
		return (View) SignedIn.findShownText(list, "Based on your input").getParent();
	}

	/** Scrolls the page's list until the taste card's Edit shows: the card offers it without the user's input. */
	static View editOfTheTasteCard(View list) throws Exception {
		until(() -> {
			list.scrollBy(0, 300);
			return SignedIn.findShownText(list, "Edit") != null;
		});
		return SignedIn.findShownText(list, "Edit");
	}

	/** The server's answer to the entry's structure. */
	static int structureCode(long entry) {
		try {
			return ApiClient.getService().getUserVintageStructure(entry).execute().code();
		} catch (java.io.IOException e) {
			return 0;
		}
	}

	/** The rating sheet of a wine rated with a note shows the note on its review button. */
	@Test
	public void theRatingSheetShowsTheNote() throws Exception {
		VintageDetailsActivity page = open("soltator://?vintage_id=141").get();
		page.vintageDetailsAdapter.ratingHelper.wishlistToggle.performClick();
		DecimalReviewActivity rating = Robolectric.buildActivity(DecimalReviewActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
		until(() -> "Juicy weeknight red.".contentEquals(((TextView) rating.findViewById(R.id.add_review)).getText()));
	}

	/** The rating sheet of a rated wine tells when it was rated, and shows its note button. */
	@Test
	public void theRatingSheetOfARatedWineTellsWhenItWasRated() throws Exception {
		VintageDetailsActivity page = open("soltator://?vintage_id=141").get();
		page.vintageDetailsAdapter.ratingHelper.wishlistToggle.performClick();
		DecimalReviewActivity rating = Robolectric.buildActivity(DecimalReviewActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
		String rated = "You rated it on " + java.text.DateFormat.getDateInstance(java.text.DateFormat.MEDIUM).format(mine(141).get(0).getCreated_at());
		until(() -> rated.contentEquals(((TextView) rating.findViewById(R.id.what_do_you_think)).getText()));
		until(() -> rating.findViewById(R.id.add_review).getVisibility() == View.VISIBLE && rating.findViewById(R.id.add_review).getAlpha() == 1f);
		assertEquals("Edit your review", ((TextView) rating.findViewById(R.id.rating_label)).getText().toString());
	}

	/**
	 * My wines' pull downloads the wines again while a row's page is open: the entry keeps its local id, so a
	 * place picked on the page lands on that entry (no new one is posted), and comes back with it on a fresh install.
	 */
	@Test
	@org.robolectric.annotation.Config(shadows = com.soltator.winedetails.WineActionsTest.HereLocation.class)
	public void aPlacePickedAfterTheWinesDownloadLandsOnTheEntry() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
		android.provider.Settings.Secure.putInt(RuntimeEnvironment.getApplication().getContentResolver(), "location_mode", 3);
		SignedIn.tab(main, 4);
		com.soltator.activities.FriendsBackendTest.tapUntilStarted(main, R.id.my_wines_container);
		com.soltator.activities.MyWinesActivity wines = SignedIn.next(main, com.soltator.activities.MyWinesActivity.class);
		androidx.recyclerview.widget.RecyclerView list = wines.wineListFragment.wineList;
		until(() -> list.getAdapter().getItemCount() == 3);
		list.measure(1080, 1920);
		list.layout(0, 0, 1080, 1920);
		long entry = list.getAdapter().getItemId(2);
		list.getChildAt(2).performClick();
		VintageDetailsActivity page = SignedIn.next(wines, VintageDetailsActivity.class);
		until(() -> SignedIn.findShown(page.binding.recyclerView, R.id.actions_button) != null);
		((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) org.robolectric.util.ReflectionHelpers.getField(wines.swipeRefreshLayout, "mListener")).onRefresh();
		until(() -> downloaded());
		page.binding.recyclerView.findViewById(R.id.actions_button).performClick();
		settle(3);
		BottomSheetDialogFragment actions = (BottomSheetDialogFragment) page.getSupportFragmentManager().findFragmentByTag("bottomSheet");
		actions.getDialog().findViewById(R.id.add_place).performClick();
		Activity places = Robolectric.buildActivity(com.soltator.activities.ScannedAtActivity.class, shadowOf(page).getNextStartedActivityForResult().intent).setup().get();
		until(() -> SignedIn.findShownText(places.getWindow().getDecorView(), "Enoteca Torino") != null);
		View place = SignedIn.findShownText(places.getWindow().getDecorView(), "Enoteca Torino");
		while (!place.hasOnClickListeners()) {
			place = (View) place.getParent();
		}
		place.performClick();
		until(() -> {
			DatabaseHelper.getDaoSession().clear();
			UserVintage picked = DatabaseHelper.getUserVintageDao().load(entry);
			return picked.getPlace() != null && "Enoteca Torino".equals(picked.getPlace().getName());
		});
		DatabaseHelper.getDaoSession().clear();
		assertEquals(Long.valueOf(141), DatabaseHelper.getUserVintageDao().load(entry).getVintage_id());
		// Once the server has it, a fresh install (no wines, no places) downloads the place back with the entry.
		long id = DatabaseHelper.getUserVintageDao().load(entry).getId();
		until(() -> {
			try {
				return ApiClient.getService().getUserVintage(id, false).execute().body().scan_location != null;
			} catch (java.io.IOException e) {
				return false;
			}
		});
		DatabaseHelper.getUserVintageDao().deleteAll();
		DatabaseHelper.getPlaceDao().deleteAll();
		((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) org.robolectric.util.ReflectionHelpers.getField(wines.swipeRefreshLayout, "mListener")).onRefresh();
		until(() -> downloaded() && UserVintageUtils.findByVintageId(141) != null);
		DatabaseHelper.getDaoSession().clear();
		assertEquals("Enoteca Torino", UserVintageUtils.findByVintageId(141).getPlace().getName());
	}

	/** Every queued download of the user's wines has ended. */
	public static boolean downloaded() {
		try {
			return androidx.work.WorkManager.getInstance(RuntimeEnvironment.getApplication()).getWorkInfosByTag("queue_user_vintage").get()
				.stream().allMatch(work -> work.getState().isFinished());
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Taps the rating button, touches the sheet's scale at x and saves; the page gets the sheet's result. */
	static Intent rate(VintageDetailsActivity page, View button, float x) throws Exception {
		button.performClick();
		Intent sheet = shadowOf(page).getNextStartedActivity();
		assertEquals(DecimalReviewActivity.class.getName(), sheet.getComponent().getClassName());
		DecimalReviewActivity rating = Robolectric.buildActivity(DecimalReviewActivity.class, sheet).setup().get();
		View root = rating.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 1080, 1920);
		until(() -> rating.reviewViewModel.userVintage.getValue() != null || rating.reviewViewModel.vintage.getValue() != null);
		long now = SystemClock.uptimeMillis();
		rating.findViewById(R.id.decimal_rating).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 1f, 0));
		shadowOf(rating).clickMenuItem(R.id.action_done);
		shadowOf(page).receiveResult(sheet, shadowOf(rating).getResultCode(), shadowOf(rating).getResultIntent());
		settle(5);
		return sheet;
	}

	/** The user's entry for the vintage is stored with its review, which the server has. */
	static boolean synced(long vintageId) {
		DatabaseHelper.getDaoSession().clear();
		UserVintage entry = UserVintageUtils.findByVintageId(vintageId);
		return entry != null && entry.getLocal_review() != null && entry.getLocal_review().getId() != null;
	}

	/** The signed-in user's stored reviews of the vintage. */
	static List<Review> mine(long vintageId) {
		DatabaseHelper.getDaoSession().clear();
		return DatabaseHelper.getReviewDao().queryBuilder().where(ReviewDao.Properties.VintageId.eq(vintageId), ReviewDao.Properties.UserId.eq(1234567L)).list();
	}

	/** Delivers the app link to the app's link screen and opens the page it starts. */
	static ActivityController<VintageDetailsActivity> open(String link) throws Exception {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).setComponent(new ComponentName(RuntimeEnvironment.getApplication(), RedirectActivity.class));
		Activity redirect = Robolectric.buildActivity(RedirectActivity.class, intent).setup().get();
		until(() -> shadowOf(redirect).peekNextStartedActivity() != null);
		Intent next = shadowOf(redirect).getNextStartedActivity();
		assertNotNull("the link opened nothing", next);
		ActivityController<VintageDetailsActivity> page = Robolectric.buildActivity(VintageDetailsActivity.class, next).setup().visible();
		until(() -> SignedIn.findShown(page.get().binding.recyclerView, R.id.actions_button) != null);
		return page;
	}

	/** Lets the app's queued work run until the condition holds (60 s at most, for a slow machine). */
	static void until(java.util.function.BooleanSupplier done) throws InterruptedException {
		for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && !done.getAsBoolean(); ) {
			settle(1);
		}
		assertTrue("the app's work did not end", done.getAsBoolean());
	}

	static void settle(int rounds) throws InterruptedException {
		for (int i = 0; i < rounds; i++) {
			Thread.sleep(100);
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		}
	}
}
