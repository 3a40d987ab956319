/*
 * Drives the shopping-cart screen against a local ShopServer that answers with canned JSON, then
 * checks what a row's action sent and what CartManager holds afterwards. Before each test, serve()
 * registers answers for the address format and the cart list, seeds CartManager with cart 42 and
 * stores a bottle volume; stop() closes the server. openFirstRow opens ShoppingCartActivity on
 * cart 42, waits for its fragment, lays out the rows and returns the first holder. Each test
 * registers the answer for the request it expects, acts on the row, waits with
 * ShopServer.idleUntil, then checks both the recorded request and the cart.
 */
package app.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.activities.QuantityPickerBottomSheetActivity;
import com.soltator.elbevik.ShoppingCartFragment;
import com.soltator.elbevik.activities.ShoppingCartActivity;
import com.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.start.ManifestAppRunner;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.ui2.CartManager;
import app.ui2.ShopServer;
import network2.ApiClient;
import soltator.database.DatabaseHelper;
import com.soltator.databasemanager.vivinomodels.Volume;
import soltator.web.app.R;

/** A cart's rows: the quantity picked for a row is sent and the server's cart kept; a removed row is deleted. */
@RunWith(ManifestAppRunner.class)
public class CartItemsAdapterTest {
	/**
	 * Builds one cart row as JSON. The subtotal is 25 per bottle, so 2 bottles give 50, and the
	 * vintage id also serves as the wine id.
	 */
	static String item(int id, int bottles, long vintage, String name) {
		return "{\"id\":" + id + ",\"bottle_count\":" + bottles + ",\"valid\":true,\"subtotal_amount\":" + 25 * bottles
				+ ",\"price\":{\"id\":9,\"amount\":25,\"currency\":\"USD\",\"bottle_type_id\":1},"
				+ "\"vintage\":{\"id\":" + vintage + ",\"name\":\"" + name + "\",\"year\":\"2015\",\"wine\":{\"id\":" + vintage + ",\"name\":\"" + name + "\"}}}";
	}

	/**
	 * Wraps rows in cart 42 of merchant 7. The totals are fixed at 3 bottles and 75 whatever rows
	 * are passed, which fits the two-row CART (2 + 1 bottles at 25).
	 */
	static String cart(String... items) {
		return "{\"id\":42,\"merchant_id\":7,\"valid\":true,\"shipping_country\":\"us\",\"shipping_zip\":\"94103\",\"shipping_amount\":0,"
				+ "\"tax_amount\":0,\"total_bottle_count\":3,\"total_amount\":75,\"subtotal_amount\":75,\"currency\":\"USD\","
				+ "\"merchant\":{\"id\":7,\"name\":\"Bottle Shop\",\"status\":3},\"items\":[" + String.join(",", items) + "]}";
	}

	/**
	 * Row 1 holds 2 bottles of vintage 101 and row 2 holds one bottle of vintage 102; every test
	 * acts on row 1.
	 */
	static final String CART = cart(item(1, 2, 101, "Barolo"), item(2, 1, 102, "Chianti"));

	ShopServer shop;

	@Before
	public void serve() throws Exception {
		shop = new ShopServer().on("GET /address_formats/", "{\"ship_to\":\"zip\"}").on("GET /carts", "[" + CART + "]");
		// Seeds the in-memory carts from the same JSON the server returns for GET /carts, so
		// CartManager and the server agree from the start.
		CartManager.setCarts(new ArrayList<>(Arrays.asList(ApiClient.gson.fromJson(CART, CartBackend.class))));
		// A volume with id 1 matches the bottle_type_id in each row's price.
		DatabaseHelper.getVolumeDao2().insertOrReplace(new Volume(1L, "Bottle", "750ml"));
	}

	@After
	public void stop() throws Exception {
		shop.close();
	}

	/** The merchant's cart as the app opens it, with its first row laid out. */
	RecyclerView.ViewHolder openFirstRow(ShoppingCartActivity[] screen) throws Exception {
		// The id 42 in the extra matches the id in the CART JSON.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShoppingCartActivity.class).putExtra("ARG_SHOPPING_CART_ID", 42L);
		screen[0] = Robolectric.buildActivity(ShoppingCartActivity.class, intent).setup().visible().get();
		// Polls until the container holds a fragment, since reading it earlier could give null
		// before the cast.
		ShopServer.idleUntil(() -> screen[0].getSupportFragmentManager().findFragmentById(R.id.fragment_container) != null);
		ShoppingCartFragment fragment = (ShoppingCartFragment) screen[0].getSupportFragmentManager().findFragmentById(R.id.fragment_container);
		RecyclerView rows = fragment.cartPresenter.cartItemsRecycler;
		// The RecyclerView is measured 1080 wide and at most 4000 tall, then laid out at its
		// measured height, so findViewHolderForAdapterPosition has laid-out holders to return.
		rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
		rows.layout(0, 0, 1080, rows.getMeasuredHeight());
		return rows.findViewHolderForAdapterPosition(0);
	}

	@Test
	@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-mdpi")
	@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
	public void aQuantityPickedForARowIsSentAndTheServersCartKept() throws Exception {
		// There are two price answers: with bottle_count=3 the subtotal is 75 (3 × 25), and
		// without it the subtotal is 50 for the current two bottles. The PUT answer is a cart
		// whose row 1 has three bottles.
		shop.on("GET /checkout_prices/9/subtotal?bottle_count=3", "{\"bottle_type_id\":1,\"other_sizes\":[],\"requested_price_id\":9,\"bottle_count\":3,"
						+ "\"minimum_bottle_count\":1,\"increment\":1,\"price_per_bottle\":25.0,\"currency\":\"USD\",\"subtotal_amount\":75.0}")
				.on("GET /checkout_prices/9/subtotal", "{\"bottle_type_id\":1,\"other_sizes\":[],\"requested_price_id\":9,\"bottle_count\":2,"
						+ "\"minimum_bottle_count\":1,\"increment\":1,\"price_per_bottle\":25.0,\"currency\":\"USD\",\"subtotal_amount\":50.0}")
				.on("PUT /carts/42/items/1", cart(item(1, 3, 101, "Barolo"), item(2, 1, 102, "Chianti")));
		ShoppingCartActivity[] screen = new ShoppingCartActivity[1];
		CartItemsAdapter.CartItemViewHolder row = (CartItemsAdapter.CartItemViewHolder) openFirstRow(screen);
		// The row starts at the 2 bottles from CART.
		assertEquals("2", row.quantity.getText().toString());

		// On a phone, a finger on the row's picker opens the picker sheet, whose plus, count and Change show at once.
		row.itemView.getRootView().requestLayout();
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		// Under the mdpi qualifier 48 px equals 48 dp, so the picker must be at least that tall
		// and wide; on failure the message shows its real size.
		assertTrue(row.quantityPicker.getWidth() + "x" + row.quantityPicker.getHeight() + " px", row.quantityPicker.getWidth() >= 48 && row.quantityPicker.getHeight() >= 48);
		com.soltator.start.SignedIn.tap(row.quantityPicker);
		// The tap only records the started intent, so the test builds the sheet activity from that
		// intent itself.
		Intent pick = shadowOf(screen[0]).getNextStartedActivity();
		QuantityPickerBottomSheetActivity picker = Robolectric.buildActivity(QuantityPickerBottomSheetActivity.class, pick).setup().visible().get();
		// Waits until the sheet's binding exists and its plus button is enabled before tapping it.
		ShopServer.idleUntil(() -> picker.pickerFragment.binding != null && picker.pickerFragment.binding.plus.isEnabled());
		com.soltator.start.SignedIn.assertWithinWindow(picker.pickerFragment.binding.numBottles, picker.pickerFragment.binding.change);
		com.soltator.start.SignedIn.tap(picker.pickerFragment.binding.plus);
		// One plus tap takes the count from 2 to 3, and the wait also needs plus enabled again
		// before Change is tapped.
		ShopServer.idleUntil(() -> picker.pickerFragment.bottleCount == 3 && picker.pickerFragment.binding.plus.isEnabled());
		com.soltator.start.SignedIn.tap(picker.pickerFragment.binding.change);
		// Only the PUT answer has 3 bottles in row 1, since both the seed and GET /carts have 2,
		// so this wait ends once that answer is in CartManager.
		ShopServer.idleUntil(() -> CartManager.findCartById(42).items.get(0).bottle_count == 3);

		// When no PUT was recorded, the whole request log becomes the failure message.
		String put = shop.requests.stream().filter(r -> r.startsWith("PUT /carts/42/items/1")).findFirst().orElse(shop.requests.toString());
		assertTrue(put, put.contains("\"bottle_count\":3"));
		assertEquals(3, CartManager.findCartById(42).items.get(0).bottle_count);
	}

	@Test
	public void aRemovedRowIsDeletedOnTheServerAndLeavesTheCart() throws Exception {
		// The DELETE answer is cart 42 with only row 2 left.
		shop.on("DELETE /carts/42/items/1", cart(item(2, 1, 102, "Chianti")));
		ShoppingCartActivity[] screen = new ShoppingCartActivity[1];
		CartItemsAdapter.CartItemViewHolder row = (CartItemsAdapter.CartItemViewHolder) openFirstRow(screen);

		// The overflow click shows the adapter's confirmation dialog, and its positive button
		// confirms the removal.
		row.overflow.performClick();
		AlertDialog confirm = ((CartItemsAdapter) row.getBindingAdapter()).confirmDialog;
		assertTrue(confirm.isShowing());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The cart drops from two rows to one only once the DELETE answer is applied.
		ShopServer.idleUntil(() -> CartManager.findCartById(42).items.size() == 1);

		assertTrue(shop.requests.toString(), shop.requests.stream().anyMatch(r -> r.startsWith("DELETE /carts/42/items/1")));
		// The row that remains is vintage 102, the second row of CART.
		assertEquals(102L, (long) CartManager.findCartById(42).items.get(0).vintage.getId());
	}

	@Test
	public void aLoggedWineNotYetWishlistedOffersMoveToWishlist() throws Exception {
		// The user has logged the first row's wine (vintage 101) but not put it on the wishlist.
		app.ui2.UserVintageUtils.createForVintage(101L);
		ShoppingCartActivity[] screen = new ShoppingCartActivity[1];
		CartItemsAdapter.CartItemViewHolder row = (CartItemsAdapter.CartItemViewHolder) openFirstRow(screen);

		// Here the row's wine has a user vintage record, so the dialog is expected to show its
		// negative button as well as the positive one.
		row.overflow.performClick();
		// Idles the main looper so the dialog has finished showing before its buttons are read.
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		AlertDialog confirm = ((CartItemsAdapter) row.getBindingAdapter()).confirmDialog;
		assertTrue(confirm.isShowing());
		assertEquals(View.VISIBLE, confirm.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
	}
}
