/*
 * Runs two round trips through the local database. The first stores a Place with server id 5,
 * passes a PlaceBackend with the same id to PlaceSaver.savePlace, and reloads by the stored row's
 * local id. This shows that the nested location, references and statistics land in flat columns of
 * that same row, with no second row added. The second inserts a Cart built with its all-argument
 * constructor and reads it back, showing that currency, carrier list and coupon come back as
 * written. Each reload clears the DaoSession first, so values come from SQLite rather than from
 * the session's cached entity.
 */
package app.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.soltator.databasemanager.othermodels.CarrierService;
import com.soltator.databasemanager.othermodels.Coupon;
import com.soltator.databasemanager.vivinomodels.Cart;
import com.soltator.databasemanager.vivinomodels.Place;
import com.soltator.jsonModels.PlaceBackend;
import com.soltator.jsonModels.PlaceReferences;
import com.soltator.restmanager.vivinomodels.Location;

import java.util.ArrayList;
import java.util.Currency;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import soltator.database.DatabaseHelper;
import soltator.database.DatabaseHelperTest;

/**
 * Places from the server are flattened into the local Place row, and a place already stored
 * under the same server id keeps its row. Carts keep their converted columns.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DatabaseHelperTest.TestApplication.class)
public class PlaceSaverTest {

	@Test
	public void aServerPlaceIsFlattenedIntoTheRowAlreadyStoredForItsId() {
		Place stored = new Place();
		stored.setId(5L);
		stored.setName("Old name");
		DatabaseHelper.getPlaceDao().insert(stored);
		// The local id is assigned on insert; loading by it below proves the save updated this row
		// rather than adding one.
		long localId = stored.getLocal_id();

		PlaceBackend incoming = new PlaceBackend();
		incoming.setId(5L);
		incoming.setName("Wine bar");
		incoming.location = new Location();
		incoming.location.lat = 59.3;
		incoming.location.lng = 18.1;
		// The flat pair is ignored when the nested location is present.
		incoming.latitude = 1.0;
		incoming.longitude = 2.0;
		incoming.references = new PlaceReferences();
		incoming.references.foursquare = "4b0588";
		incoming.references.google_places = "ChIJ";
		incoming.statistics = new PlaceBackend.Statistics();
		incoming.statistics.vintages_count = 12;
		incoming.statistics.bought_vintages_count = 3;
		incoming.statistics.user_vintages_count = 7;
		// true is passed for the second argument and is expected back from getOnline.
		PlaceSaver.savePlace(incoming, true);

		// Without clearing, load could return the cached Place object instead of what was written
		// to the table.
		DatabaseHelper.getDaoSession().clear();
		// One row in total: the incoming place with server id 5 was merged into the stored row,
		// not inserted beside it.
		assertEquals(1, DatabaseHelper.getPlaceDao().count());
		Place read = DatabaseHelper.getPlaceDao().load(localId);
		assertEquals("Wine bar", read.getName());
		assertEquals(59.3, read.getLat(), 0.0);
		assertEquals(18.1, read.getLng(), 0.0);
		assertEquals("4b0588", read.getFoursquare());
		assertEquals("ChIJ", read.getGoogle_places());
		assertEquals(12, read.getVintages_count());
		assertEquals(3, read.getBought_vintages_count());
		assertEquals(7, read.getUser_vintages_count());
		assertEquals(true, read.getOnline());
	}

	@Test
	public void aCartKeepsItsCurrencyCarriersAndCoupon() {
		CarrierService carrier = new CarrierService();
		carrier.carrierServiceSystemId = "fedex_ground";
		ArrayList<CarrierService> carriers = new ArrayList<CarrierService>();
		carriers.add(carrier);
		Coupon coupon = new Coupon();
		coupon.code = "SPRING";
		// Of the positional values, 9L is the key, 25.5f is read back as the total amount, 6 as
		// the bottle count, true as valid and 2.5f as the ice-pack option amount, while the
		// ice-pack amount is left null.
		Cart cart = new Cart(9L, "key", 4L, Currency.getInstance("EUR"), null, "de", null, "10115", 4.5f, 1f, 20f, 25.5f, 6, true, null, null, null, null, null, false, null, 2.5f, carriers, "fedex_ground", coupon);
		DatabaseHelper.getDaoSession().getCartDao().insertOrReplace(cart);

		// As above, the session is cleared so the cart is rebuilt from its stored columns.
		DatabaseHelper.getDaoSession().clear();
		Cart read = DatabaseHelper.getDaoSession().getCartDao().load(9L);
		assertEquals(Currency.getInstance("EUR"), read.getCurrency());
		assertEquals("10115", read.getShipping_zip());
		assertEquals(25.5f, read.getTotal_amount(), 0f);
		assertEquals(6, read.getTotalBottleCount());
		assertEquals(true, read.getValid());
		assertNull(read.getIce_pack_amount());
		assertEquals(2.5f, read.getIce_pack_option_amount(), 0f);
		// The carrier list and coupon come back as objects rebuilt from what was written, not as
		// the instances passed in.
		assertEquals("fedex_ground", read.getCarrier_service_details().get(0).carrierServiceSystemId);
		assertEquals("fedex_ground", read.getCarrier_service_system_id());
		assertEquals("SPRING", read.getCoupon_discount().code);
	}
}
