/*
 * Opens a confirm dialog for a cart item with two choices: remove it, or move it to the wishlist
 * and then remove it. Either choice ends in the same removal. That removal goes to the server when
 * a cart callback is present and is otherwise handed to the merchant-select listener. Only plain
 * removal is tracked by analytics. The move-to-wishlist button is hidden when the current user
 * already has the vintage wishlisted.
 */
package app.ui2;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import retrofit2.Call;
import app.holders.IdParamO;
import app.ui.AppHelpers;
import soltator.database.DatabaseHelper;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.restmanager.vivinomodels.CartItemBackend;
import com.soltator.views.R;
import com.soltator.workers.AddToWishlistWorker;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;
import network2.ApiClient;

import java.util.Date;
import java.util.List;

public final class WishlistMenuClickListener implements View.OnClickListener {

    /**
     * Used instead of the server call when callback is null.
     */
    public final CartSummaryUtils.MerchantSelectListener removalHandler;

    public final long vintageId;
    public final FragmentActivity activity;
    public final CartBackend cart;
    public final CartItemBackend cartItem;
    public final AlertDialog dialog;

    public final CartSummaryUtils.CartActionCallback callback;

    public WishlistMenuClickListener(CartSummaryUtils.CartActionCallback callback, long vintageId, FragmentActivity activity, CartBackend cart, CartItemBackend cartItem, CartSummaryUtils.MerchantSelectListener removalHandler, AlertDialog dialog) {
        this.callback = callback;
        this.vintageId = vintageId;
        this.activity = activity;
        this.cart = cart;
        this.cartItem = cartItem;
        this.removalHandler = removalHandler;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int position) {
                // Offline, the tap is dropped with a no-connection notice only when a callback
                // exists, and the dialog then stays open; with no callback the flow goes on.
                if (!app.ui.AppUtils.isNetworkConnected()) {
                    if (callback != null) {
                        CoreApplication.showNoConnection(activity);
                        return;
                    }
                }
                boolean trackRemoval;
                switch (position) {
                    case DialogInterface.BUTTON_NEGATIVE:
                        UserVintage userVintage = null;
                        QueryBuilder<UserVintage> queryBuilder = DatabaseHelper.getUserVintageDao2().queryBuilder();
                        // The current-user condition on User_id from AppHelpers is combined with a
                        // match on this vintage id.
                        queryBuilder.where(AppHelpers.getCurrentUserEntity(UserVintageDao.Properties.User_id), new WhereCondition[]{UserVintageDao.Properties.Vintage_id.eq(vintageId)});

                        List<UserVintage> userVintages = queryBuilder.list();
                        // Every matching row gets the wishlist time, and the first one is the row
                        // queued for sync.
                        for (UserVintage uv : userVintages) {
                            uv.setWishlisted_at(new Date());
                            uv.update();
                        }
                        if (!userVintages.isEmpty()) {
                            userVintage = userVintages.get(0);
                        }

                        // With no local row, one is created for the vintage, stamped, and
                        // announced on the event bus with its local id.
                        if (userVintage == null) {
                            userVintage = UserVintageUtils.createForVintage(vintageId);
                            userVintage.setWishlisted_at(new Date());
                            userVintage.update();
                            EventBus.getDefault().post(new IdParamO(userVintage.getLocal_id()));
                        }

                        // The wishlist sync is queued before the item removal starts.
                        AddToWishlistWorker.enqueueWishlist(activity, userVintage);
                        trackRemoval = false;
                        break;
                    case DialogInterface.BUTTON_POSITIVE:
                        trackRemoval = true;
                        break;
                    // Any other button position removes the item without tracking.
                    default:
                        trackRemoval = false;
                        break;
                }
                if (callback != null) {

                    boolean finalTrackRemoval = trackRemoval;
                    // Loading starts before the request, and CartRemovalCallback ends it in every
                    // outcome.
                    callback.onLoadingStarted();
                    ApiClient.getInstance();
                    // The delete targets this cart and item by their server ids, and the callback
                    // reports the updated cart back.
                    Call<CartBackend> call = ApiClient.getService().deleteCartItem(cart.id, cartItem.id);
                    call.enqueue(new CartRemovalCallback(activity, callback, finalTrackRemoval));
                } else {
                    removalHandler.onMerchantSelected(vintageId);
                }
                dialogInterface.dismiss();
            }
        };
        // One listener serves both buttons and tells them apart by the position argument.
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(R.string.remove), listener);
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, activity.getString(R.string.move_to_wishlist), listener);

        QueryBuilder<UserVintage> queryBuilder = DatabaseHelper.getUserVintageDao2().queryBuilder();
        queryBuilder.where(AppHelpers.getCurrentUserEntity(UserVintageDao.Properties.User_id), new WhereCondition[]{UserVintageDao.Properties.Vintage_id.eq(vintageId)});

        List<UserVintage> list = queryBuilder.list();

        // 0 is View.VISIBLE. The button is hidden only when a matching row exists and its
        // wishlisted_at is set. With no row it stays visible.
        int buttonVisibility = 0;
        if (list != null && !list.isEmpty() && list.get(0).getWishlisted_at() != null) {
            buttonVisibility = View.GONE;
        }
        final int newPosition = buttonVisibility;
        // When the dialog is already showing, no show listener is set and the button visibility is
        // not refreshed.
        if (!dialog.isShowing()) {
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface shownDialog) {
                    // The dialog's buttons exist only once it is shown, so the visibility is
                    // applied in the show listener.
                    dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setVisibility(newPosition);
                }
            });
            dialog.show();
        }
    }
}
