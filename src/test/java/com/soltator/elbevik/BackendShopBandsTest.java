package com.soltator.elbevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.soltator.activities.ExploreResultsActivity;
import com.soltator.elbevik.activities.MixedCaseActivity;
import com.soltator.elbevik.activities.ShoppingCartActivity;
import com.soltator.jsonModels.Notification;
import com.soltator.jsonModels.WinePreferenceForm;
import com.soltator.requestbodies.PostCartBody;
import com.soltator.start.AppStart;
import com.soltator.start.ManifestAppRunner;
import com.soltator.start.SignedIn;
import com.soltator.views.designcomponents.CustomTextInputFieldWithError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.ui2.ShopServer;
import backend.Backend;
import network2.ApiClient;
import on.BandType;

/** The shop tab's bands against the backend on this machine (stubs/backend), from the app's start. */
@RunWith(ManifestAppRunner.class)
public class BackendShopBandsTest {
	/** The signed-in user's shop tab, scrolled down until every band has loaded. */
	static MerchandizingFragment shop() throws Exception {
		MerchandizingFragment shop = (MerchandizingFragment) SignedIn.tab(SignedIn.start(), 1);
		RecyclerView market = shop.getView().findViewById(R.id.market_list);
		ShopServer.idleUntil(() -> {
			market.scrollToPosition(shop.adapter.getItemCount() - 1);
			market.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
			market.layout(0, 0, 1080, 2000);
			return shop.adapter.items.contains(BandType.LAST_CARD);
		});
		return shop;
	}

	@Test
	public void theCartIconOfTheOffersOpensTheOverviewOfTheUsersCarts() throws Exception {
		try (Backend backend = AppStart.backend()) {
			AppStart.signIn();
			// Carla's carts at two merchants, filled before on her account.
			assertTrue(ApiClient.getService().addItemToCart(new PostCartBody(3010141L, null, 141L, 3), "it", null, null, null).execute().isSuccessful());
			assertTrue(ApiClient.getService().addItemToCart(new PostCartBody(3020211L, null, 211L, 2), "it", null, null, null).execute().isSuccessful());
			MerchandizingFragment shop = shop();
			ShopServer.shopRow(shop, BandType.HANDPICKED_SOLTATOR_OFFERS, R.id.show_all).performClick();
			ExploreResultsActivity offers = SignedIn.next(shop.requireActivity(), ExploreResultsActivity.class);
			ShopServer.idleUntil(() -> offers.cartIconView != null);
			assertNotNull("no cart icon", offers.cartIconView);
			offers.cartIconView.performClick();

			ShoppingCartActivity carts = SignedIn.next(offers, ShoppingCartActivity.class);
			Fragment[] overview = new Fragment[1];
			ShopServer.idleUntil(() -> (overview[0] = carts.getSupportFragmentManager().findFragmentById(R.id.fragment_container)) instanceof ShoppingCartsOverviewFragment);
			assertTrue(String.valueOf(overview[0]), overview[0] instanceof ShoppingCartsOverviewFragment);
			View view = overview[0].getView();
			assertNotNull(SignedIn.findText(view, "Carts from 2 merchants"));
			RecyclerView list = view.findViewById(R.id.carts_recycler_view);
			for (int pass = 0; pass < 2; pass++) {
				ShopServer.idleUntil(() -> true);
				list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST));
				list.layout(0, 0, 1080, list.getMeasuredHeight());
			}
			// A row per merchant, with its total: 3 x 16.50 + 9.90 shipping, 2 x 29.00 + 12.00 shipping.
			assertEquals(2, list.getChildCount());
			assertEquals("Enoteca Centrale", ((TextView) list.getChildAt(0).findViewById(R.id.merchant_name)).getText().toString());
			assertEquals("€59.40", ((TextView) list.getChildAt(0).findViewById(R.id.total)).getText().toString());
			assertEquals("Cave du Nord", ((TextView) list.getChildAt(1).findViewById(R.id.merchant_name)).getText().toString());
			assertEquals("€70.00", ((TextView) list.getChildAt(1).findViewById(R.id.total)).getText().toString());
		} finally {
			ApiClient.setAuth(null);
		}
	}

	@Test
	public void aMixedCaseOfTheUsersRegionShowsItsWines() throws Exception {
		try (Backend backend = AppStart.backend()) {
			AppStart.signIn();
			// Carla's taste profile holds Piemonte, as "Tell us what you like" sends it.
			WinePreferenceForm liked = ApiClient.gson.fromJson("{\"interested\":[{\"object_type_id\":\"REGION\",\"object_id\":5}]}", WinePreferenceForm.class);
			assertTrue(ApiClient.getService().createWinePreference(1234567L, liked).execute().isSuccessful());
			MerchandizingFragment shop = shop();
			View open = ShopServer.shopRow(shop, BandType.MIXED_CASES, R.id.whats_in_the_case);
			assertNotNull("no mixed case: " + shop.adapter.items, open);
			open.performClick();

			MixedCaseActivity mixedCase = SignedIn.next(shop.requireActivity(), MixedCaseActivity.class);
			ShopServer.idleUntil(() -> mixedCase.contentViewPager.getAdapter() != null);
			// The merchant's best rated wines of Piemonte, two bottles each.
			assertEquals(3, mixedCase.contentViewPager.getAdapter().getCount());
			Fragment first = mixedCase.getSupportFragmentManager().getFragments().get(0);
			assertEquals("Barolo", ((TextView) first.getView().findViewById(R.id.wine_name)).getText().toString());
		} finally {
			ApiClient.setAuth(null);
		}
	}

	@Test
	public void exploreSomethingNewShowsAStyleLikeTheUsersWhichSheHasNotRated() throws Exception {
		try (Backend backend = AppStart.backend()) {
			AppStart.signIn();
			// Carla rated an Italian Barolo only; of the styles sharing its type or country, the Spanish Rioja Red has
			// wines enough (more than 5) for a band.
			TextView title = (TextView) ShopServer.shopRow(shop(), BandType.EXPLORE_SOMETHING_NEW, R.id.title);
			assertNotNull("no band", title);
			assertEquals("Spanish Rioja Red", title.getText().toString());
		} finally {
			ApiClient.setAuth(null);
		}
	}

	@Test
	public void theDealsBandSubscribesAValidAddressOnly() throws Exception {
		try (Backend backend = AppStart.backend()) {
			AppStart.signIn();
			MerchandizingFragment shop = shop();
			CustomTextInputFieldWithError email = (CustomTextInputFieldWithError) ShopServer.shopRow(shop, BandType.OFFERS_SUBSCRIBE, R.id.user_email);
			assertNotNull("no deals band: " + shop.adapter.items, email);
			assertEquals("carla@example.com", email.getText());
			Button subscribe = (Button) ShopServer.shopRow(shop, BandType.OFFERS_SUBSCRIBE, R.id.subscribe_button);
			email.setText("carla@example");
			subscribe.performClick();
			assertEquals(View.VISIBLE, email.binding.errorText.getVisibility());
			WorkManager work = WorkManager.getInstance(RuntimeEnvironment.getApplication());
			assertTrue(work.getWorkInfosByTag("com.soltator.workers.SubscribeDealsWorker").get().isEmpty());

			email.setText("carla.rossi@example.com");
			subscribe.performClick();
			ShopServer.idleUntil(() -> {
				try {
					List<WorkInfo> sent = work.getWorkInfosByTag("com.soltator.workers.SubscribeDealsWorker").get();
					return !sent.isEmpty() && sent.get(0).getState().isFinished();
				} catch (Exception e) {
					return false;
				}
			});
			// The deals now come by e-mail.
			for (Notification setting : ApiClient.getService().getUserNotificationsSettings(1234567L).execute().body()) {
				assertFalse(setting.typeId == 8L && !setting.deliverEmail);
			}
		} finally {
			ApiClient.setAuth(null);
		}
	}
}
