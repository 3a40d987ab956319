/*
 * Holds the user's shopping carts in a shared in-memory list, guarded by synchronizing on that
 * list, and mirrors them into the local Cart and CartItem tables. fetchCarts asks the API for the
 * carts. setCarts swaps the list contents and stores each cart's vintages and merchants.
 * updateCart replaces one cart and rewrites its rows. Checkout starts in checkout, which picks a
 * shipping country and runs an address lookup; CheckoutAddressCallback then sends the cart update,
 * and UpdateCartCallback reports back through CheckoutListener. The static checkingOut flag is
 * shared with that flow and read by getCartContext.
 */
package app.ui2;

import model.MerchantUtils;
import model.VintageUtils;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.text.TextUtils;

import com.soltator.databasemanager.vivinomodels.Cart;
import com.soltator.databasemanager.vivinomodels.CartDao;
import com.soltator.databasemanager.vivinomodels.CartItem;
import com.soltator.databasemanager.vivinomodels.CartItemDao;
import com.soltator.databasemanager.vivinomodels.ExplorePrice;
import com.soltator.jsonModels.PurchaseOrderBody;
import com.soltator.jsonModels.address.AddressFormat;
import com.soltator.requestbodies.CartContext;
import com.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.restmanager.vivinomodels.CartItemBackend;
import com.soltator.restmanager.vivinomodels.MerchantBackend;
import com.soltator.restmanager.vivinomodels.VintageBackend;
import com.soltator.views.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import app.holders.IntWrapper;
import network2.ApiClient;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import callbacks.ResultCallback;
import soltator.database.DatabaseHelper;
import sorting.CartComparator;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import executors.TaskExecutor;

public final class CartManager
{
  /**
   * Every method here takes this list's monitor before touching it, and getCarts2 hands out this
   * same list.
   */
  public static final ArrayList<CartBackend> carts = new ArrayList<CartBackend>();
  /** The countries each cart's merchant ships to, by cart id (filled when the carts load). */
  public static final HashMap shippingCountries = new HashMap();
  public static final HashMap cartsByKey = new HashMap();
  /**
   * Set to true by CheckoutAddressCallback just before it sends the checkout update; while true,
   * getCartContext returns CHECKOUT instead of null.
   */
  public static boolean checkingOut = false;

  public interface CartRefreshListener
  {
  }

  public interface CartObserver
  {
  }

  /**
   * Receives the stages of one checkout in this order: onCheckoutStart from checkout,
   * onCheckoutDone as soon as the update response arrives, onCartUpdated, then onCheckoutReady, a
   * price-change dialog or onError. onError can also come alone, with no start, when no country is
   * known or there is no network.
   */
  public interface CheckoutListener
  {
    void onCheckoutStart();

    void onCartUpdated(CartBackend cart);

    void onCheckoutReady(long cartId, PurchaseOrderBody body);

    void onCheckoutDone();

    /**
     * Asked only when the updated cart is valid and its total differs from the earlier one. True
     * shows the confirmation dialog; false goes straight to onCheckoutReady with the new total.
     */
    boolean canConfirmPriceChange();

    /**
     * Receives text ready to show: a string resource, or the server's own message for a rejected
     * update.
     */
    void onError(String message);
  }

  public interface ErrorListener
  {
    void onCancel();

    void onResult(String first, String second);
  }

  public interface ShippingListener
  {
    void onCancel();

    void onResult(String first, String second, Map values);
  }

  public interface AddressCallback
  {
    void onAddressFormat(AddressFormat addressFormat);

    void onError(String message);
  }

  /**
   * Removes the cart row by key, then every CartItem row carrying that cart id; the list in memory
   * is left as it is.
   */
  public static void deleteCart(long cartId)
  {
    DatabaseHelper.getDaoSession().getCartDao().deleteByKey(cartId);
    QueryBuilder<CartItem> queryBuilder = DatabaseHelper.getDaoSession().getCartItemDao().queryBuilder();
    WhereCondition condition = CartItemDao.Properties.CartId.eq(cartId);
    queryBuilder.where(condition);
    queryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();
  }

  /**
   * Sums TotalBottleCount over the stored carts, so it reflects the table and not the list in
   * memory: carts with 6 and 12 bottles give 18. The long result is cast to int.
   */
  public static synchronized int getTotalBottleCount()
  {
    return (int) DatabaseUtils.longForQuery(DatabaseHelper.getInstance().database,
        "SELECT SUM(" + CartDao.Properties.TotalBottleCount.columnName + ") from CART", null);
  }

  /**
   * Scans the list by id; when nothing matches it returns a new, empty CartBackend rather than
   * null.
   */
  public static CartBackend findCartById(long id)
  {
    synchronized (carts)
    {
      for (int i = 0; i < carts.size(); ++i)
      {
        CartBackend cart = carts.get(i);
        if (cart.id == id)
        {
          return cart;
        }
      }

      return new CartBackend();
    }
  }

  /**
   * Returns the first cart in list order with that merchant_id, or null.
   */
  public static CartBackend findCartByMerchant(long merchantId)
  {
    synchronized (carts)
    {
      Iterator iterator = carts.iterator();

      while (iterator.hasNext())
      {
        CartBackend cart = (CartBackend)iterator.next();
        if (cart.merchant_id == merchantId)
        {
          return cart;
        }
      }

      return null;
    }
  }

  public static CartContext getCartContext()
  {
    return checkingOut ? CartContext.CHECKOUT : null;
  }

  /**
   * Returns the live list, not a copy; the lock covers only the return, so a caller's iteration
   * runs outside it.
   */
  public static ArrayList<CartBackend> getCarts2()
  {
    synchronized (carts)
    {
      return carts;
    }
  }

  public static void fetchCarts(final ResultCallback callback)
  {
    try
    {
      ApiClient.getInstance().getClass();
      ApiClient.getApi().getCarts().enqueue(new CartFetchCallback(callback));
    }
    catch (Exception exception)
    {
      exception.toString();
      // Anything thrown while building or queuing the call, Error included, is reported to
      // Crashlytics and not rethrown.
      FirebaseCrashlytics.getInstance().recordException(exception);
    }
    catch (Error error)
    {
      error.toString();
      FirebaseCrashlytics.getInstance().recordException(error);
    }
  }

  /**
   * Builds a flat list of alternating keys and values. A price with an empty group id gives six
   * entries: price_type_amount, its type, price_group_id, null, xms and its xms value. A null
   * price gives an empty list.
   */
  public static ArrayList getPriceProperties(ExplorePrice price)
  {
    ArrayList properties = new ArrayList();
    if (price != null)
    {
      properties.add("price_type_amount");
      properties.add(price.getType());
      properties.add("price_group_id");
      properties.add(price.getPrice_group_id() != null && !price.getPrice_group_id().isEmpty()
          ? price.getPrice_group_id() : null);
      properties.add("xms");
      properties.add(price.getXms());
    }

    return properties;
  }

  /** The cart with that id is loaded and the server still accepts it for checkout. */
  public static boolean isCartValid(long cartId)
  {
    CartBackend cart = findCartById(cartId);
    return cart != null && cart.valid;
  }

  /**
   * A cart that can no longer be checked out (an item sold out, a price gone): the carts overview
   * opens, where the cart shows why, and the waiting screen closes.
   */
  public static void handleInvalidCart(Activity activity)
  {
    Intent intent = new Intent();
    intent.setClassName(activity, "com.soltator.elbevik.activities.ShoppingCartActivity");
    activity.startActivity(intent);
    activity.finish();
  }

  public static boolean isCartMerchantActive(CartBackend cart)
  {
    return isMerchantActive(cart.merchant);
  }

  /**
   * True only for a non-null merchant whose status is exactly 3.
   */
  public static boolean isMerchantActive(MerchantBackend merchant)
  {
    boolean active;
    if (merchant != null && merchant.getStatus() == 3)
    {
      active = true;
    }
    else
    {
      active = false;
    }

    return active;
  }

  /**
   * Requires body.shipping to be set. Once a country and a network connection are found, it calls
   * onCheckoutStart and continues in CheckoutAddressCallback when the lookup answers.
   */
  public static void checkout(final Activity context, final long cartId, final CartBackend backend, final PurchaseOrderBody body, final Long availableAddressId, final CheckoutListener listener)
  {
    Map<String, String> fullAddress = body.shipping.fullAddress;
    boolean hasCountry;
    // A non-empty country in the entered address wins. An address whose country entry is an empty
    // string falls back to the cart's shipping_country.
    if (fullAddress != null && fullAddress.containsKey("country") && !TextUtils.isEmpty(body.shipping.fullAddress.get("country")))
    {
      hasCountry = true;
    }
    else
    {
      hasCountry = false;
    }

    String country;
    if (hasCountry)
    {
      country = body.shipping.fullAddress.get("country");
    }
    else
    {
      country = backend.shipping_country;
    }

    // Lower-casing serves only the emptiness test; the country passes on with its original case.
    if (country == null || TextUtils.isEmpty(country.toLowerCase()))
    {
      listener.onError(context.getString(R.string.error));
    }
    else if (app.ui.AppUtils.isNetworkConnected())
    {
      listener.onCheckoutStart();
      lookupAddress(context, new CheckoutAddressCallback(body, backend, country, availableAddressId, listener, context, cartId), country);
    }
    else
    {
      listener.onError(context.getString(R.string.no_internet_connection));
    }
  }

  public static void lookupAddress(Activity context, AddressCallback callback, String country)
  {
    TaskExecutor.runOnce(new androidx.room.n_2(context, callback, country));
  }

  /**
   * The activity is named by a string, so a rename is not caught at compile time.
   */
  public static void openMainTab(Context context)
  {
    Intent intent = new Intent();
    intent.setClassName(context, "com.soltator.activities.MainActivity");
    intent.putExtra("show_tab", 1);
    context.startActivity(intent);
  }

  /**
   * Holds the list lock across both the table delete and the list removal. The rows are deleted
   * even when the list has no such cart, and only the first matching entry is removed.
   */
  public static void removeCartById(long cartId)
  {
    synchronized (carts)
    {
      deleteCart(cartId);
      for (int i = 0; i < carts.size(); ++i)
      {
        if (carts.get(i).id == cartId)
        {
          carts.remove(i);
          return;
        }
      }
    }
  }

  /**
   * Each item needs a vintage, and the cart's shipping, tax, subtotal and total amounts must be
   * non-null, since the code dereferences them without checks.
   */
  public static void saveCartLocally(CartBackend backend)
  {
    ArrayList items = backend.items;
    if (items != null)
    {
      Iterator iterator = items.iterator();

      while (iterator.hasNext())
      {
        CartItemBackend itemBackend = (CartItemBackend)iterator.next();
        Uri seenImage = null;
        VintageUtils.saveVintage(itemBackend.vintage, false);
        String seenImagePath = itemBackend.seen_image;
        if (seenImagePath != null)
        {
          seenImage = Uri.parse(seenImagePath);
        }

        ArrayList otherSizes;
        if (itemBackend.other_sizes != null)
        {
          otherSizes = new ArrayList(itemBackend.other_sizes);
        }
        else
        {
          otherSizes = null;
        }

        // The null local key makes insertOrReplace add a new item row on every save, which is why
        // updateCart calls deleteCart before this.
        CartItem item = new CartItem((Long)null, itemBackend.id, itemBackend.price_id, itemBackend.valid, itemBackend.invalid_message, seenImage, itemBackend.seen_vintage_id, itemBackend.price, itemBackend.vintage.getId(), itemBackend.increment, itemBackend.bottle_count, itemBackend.bottle_type_id, itemBackend.minimum_bottle_count, itemBackend.subtotal_amount, itemBackend.promo_message, otherSizes);
        // Links the row to its cart, so deleteCart removes it with the cart.
        item.setCartId(backend.id);
        DatabaseHelper.getDaoSession().getCartItemDao().insertOrReplace(item);
      }
    }

    // Missing ice-pack amounts stay null instead of becoming 0.
    BigDecimal amount = backend.ice_pack_amount;
    Float icePackAmount;
    if (amount != null)
    {
      icePackAmount = amount.floatValue();
    }
    else
    {
      icePackAmount = null;
    }

    amount = backend.ice_pack_option_amount;
    Float icePackOptionAmount;
    if (amount != null)
    {
      icePackOptionAmount = amount.floatValue();
    }
    else
    {
      icePackOptionAmount = null;
    }

    Cart cart = new Cart(backend.id, backend.user_key, backend.merchant_id, backend.currency, backend.shipping_message, backend.shipping_country, backend.shipping_state, backend.shipping_zip, backend.shipping_amount.floatValue(), backend.tax_amount.floatValue(), backend.subtotal_amount.floatValue(), backend.total_amount.floatValue(), backend.total_bottle_count, backend.valid, backend.invalid_message, backend.invalid_code, backend.created_at, backend.updated_at, backend.purchase_order_id, backend.ice_pack, icePackAmount, icePackOptionAmount, backend.carrier_service_details, backend.carrier_service_system_id, backend.coupon_discount);
    // The row is keyed by the server's cart id, so it replaces any earlier row for that cart.
    DatabaseHelper.getDaoSession().getCartDao().insertOrReplace(cart);
  }

  /**
   * A null argument changes nothing. Otherwise the list contents are replaced and the bottle count
   * is posted, read from the stored carts rather than from cartsRest. Each cart's vintages and
   * merchant are then saved in one transaction; no Cart or CartItem rows are written here.
   */
  public static void setCarts(ArrayList<CartBackend> cartsRest)
  {
    synchronized (carts)
    {
      if (cartsRest != null)
      {
        carts.clear();
        carts.addAll(cartsRest);
        EventBus.getDefault().post(new IntWrapper(getTotalBottleCount()));
        DatabaseHelper.beginTransaction();
        for (int i = 0; i < carts.size(); ++i)
        {
          CartBackend cart = carts.get(i);
          if (cart.items != null)
          {
            trimImagePaths(cart);
            for (CartItemBackend item : cart.items)
            {
              VintageBackend vintage = item.vintage;
              if (vintage != null)
              {
                VintageUtils.saveVintage(vintage, false);
              }
            }
          }

          MerchantBackend merchant = cart.merchant;
          if (merchant != null)
          {
            MerchantUtils.saveMerchant(merchant);
          }
        }

        DatabaseHelper.setTransactionSuccessful();
        DatabaseHelper.endTransaction();
      }
    }
  }

  public static void sortCarts()
  {
    synchronized (carts)
    {
      carts.sort(new CartComparator(4));
    }
  }

  public static void trimImagePaths(CartBackend cart)
  {
    if (cart != null)
    {
      ArrayList items = cart.items;
      if (items != null && !items.isEmpty())
      {
        Iterator iterator = cart.items.iterator();

        while (iterator.hasNext())
        {
          CartItemBackend item = (CartItemBackend)iterator.next();
          if (item.seen_image != null)
          {
            // Example: cache/img/a.jpg has its first '/' at index 5 and becomes /img/a.jpg; a
            // second pass leaves it unchanged, since the slash is then at index 0.
            String seenImage = item.seen_image;

            // Keeps the part from the first '/' on; without one the value stays as it is.
            try
            {
              seenImage = seenImage.substring(seenImage.indexOf(47));
            }
            catch (Exception ignored)
            {
            }

            item.seen_image = seenImage;
          }
        }
      }
    }

  }

  /**
   * Replaces the list entry with the same id or appends the cart, then rewrites its rows. The
   * bottle count is posted after the save, so it includes this cart.
   */
  public static void updateCart(CartBackend cart)
  {
    synchronized (carts)
    {
      trimImagePaths(cart);
      boolean found = false;
      for (int i = 0; i < carts.size(); ++i)
      {
        if (carts.get(i).id == cart.id)
        {
          carts.set(i, cart);
          found = true;
          break;
        }
      }

      if (!found)
      {
        carts.add(cart);
      }

      deleteCart(cart.id);
      saveCartLocally(cart);
      EventBus.getDefault().post(new IntWrapper(getTotalBottleCount()));
    }
  }

}
