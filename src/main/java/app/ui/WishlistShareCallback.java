package app.ui;

import android.text.TextUtils;

import com.soltator.activities.ShareWishlistActivity;
import com.soltator.restmanager.jsonModels.WishlistShareLink;

public final class WishlistShareCallback implements a20.d_2<WishlistShareLink> {
    public final ShareWishlistActivity activity;

    public WishlistShareCallback(ShareWishlistActivity shareWishlistActivity) {
        this.activity = shareWishlistActivity;
    }

    @Override
    public void b(a20.b_2<WishlistShareLink> call, Throwable th) {
        // The progress bar is hidden on failure as well as on any response, so it never stays
        // visible after the call ends.
        this.activity.progressBar.setVisibility(8);
    }

    @Override
    public void e(a20.b_2<WishlistShareLink> call, a20.z_2<WishlistShareLink> response) {
        ShareWishlistActivity shareWishlistActivity = this.activity;
        shareWishlistActivity.progressBar.setVisibility(8);
        if (response.a()) {
            WishlistShareLink wishlistShareLink = response.b;
            // A link is stored only when the body exists, the error code is empty and the link is
            // not empty. getError() must not return null. Otherwise shareLink keeps its previous
            // value.
            if (wishlistShareLink != null && TextUtils.isEmpty(wishlistShareLink.getError().getCode()) && !TextUtils.isEmpty(wishlistShareLink.getShareLink())) {
                shareWishlistActivity.shareLink = wishlistShareLink.getShareLink();
                int i = ShareWishlistActivity.REQUEST_NONE;
            }
        }
    }
}
