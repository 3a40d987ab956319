/*
 * On any touch of its view, hides the shop name action and shows the website action only when the
 * website field holds non-blank text.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;

import com.soltator.activities.AddOnlineShopActivity;

public final class ShopSearchTouchListener implements View.OnTouchListener {
    public final AddOnlineShopActivity activity;

    public ShopSearchTouchListener(AddOnlineShopActivity addOnlineShopActivity) {
        this.activity = addOnlineShopActivity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        AddOnlineShopActivity addOnlineShopActivity = this.activity;
        addOnlineShopActivity.nameActionView.setVisibility(View.GONE);
        if (addOnlineShopActivity.websiteInput.getText().toString().trim().length() > 0) {
            addOnlineShopActivity.websiteActionView.setVisibility(View.VISIBLE);
        } else {
            addOnlineShopActivity.websiteActionView.setVisibility(View.GONE);
        }
        // Returning false leaves the event unconsumed, so the touched view still handles it
        // normally.
        return false;
    }
}
