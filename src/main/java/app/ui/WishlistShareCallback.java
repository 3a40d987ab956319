/*
 * Handles the wishlist share link request. The progress bar is hidden on any outcome. A link is
 * stored in the activity's shareLink only for a 2xx response with a body whose error code is empty
 * and whose share link is non-empty.
 */
package app.ui;

import android.text.TextUtils;

import com.soltator.activities.ShareWishlistActivity;
import com.soltator.restmanager.jsonModels.WishlistShareLink;
import android.view.View;

public final class WishlistShareCallback implements retrofit2.Callback<WishlistShareLink> {
    public final ShareWishlistActivity activity;

    public WishlistShareCallback(ShareWishlistActivity shareWishlistActivity) {
        this.activity = shareWishlistActivity;
    }

    @Override
    public void onFailure(retrofit2.Call<WishlistShareLink> call, Throwable th) {
        this.activity.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onResponse(retrofit2.Call<WishlistShareLink> call, retrofit2.Response<WishlistShareLink> response) {
        ShareWishlistActivity shareWishlistActivity = this.activity;
        shareWishlistActivity.progressBar.setVisibility(View.GONE);
        if (response.isSuccessful()) {
            WishlistShareLink wishlistShareLink = response.body();
            // The body is null-checked before its fields are read. TextUtils.isEmpty() treats null
            // as empty, so a null error code counts as no error. A body with error code "" and a
            // non-empty link stores that link. In every other case shareLink keeps its previous
            // value.
            if (wishlistShareLink != null && TextUtils.isEmpty(wishlistShareLink.getError().getCode()) && !TextUtils.isEmpty(wishlistShareLink.getShareLink())) {
                shareWishlistActivity.shareLink = wishlistShareLink.getShareLink();
                int i = ShareWishlistActivity.REQUEST_NONE;
            }
        }
    }
}
