package com.soltator.checkout.activities;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.soltator.jsonModels.PurchaseOrderFull;

/**
 * Where the order confirmation's buttons lead; each closes the confirmation, so Back does not
 * return to it.
 */
public final class PostCheckoutNavigationController {

    private PostCheckoutNavigationController() {
    }

    /** The order's page in the order history, where its wines can be added to the cellar. */
    public static void goToReviewOrder(AppCompatActivity activity, PurchaseOrderFull order) {
        Intent intent = new Intent();
        // Named by string, as the order history lives in the shop's own package.
        intent.setClassName(activity, "com.soltator.elbevik.activities.OrderHistoryDetailsActivity");
        intent.putExtra("purchase_id", order.id);
        activity.startActivity(intent);
        activity.supportFinishAfterTransition();
    }

    /** Back to the main screen on the profile tab. */
    public static void goToOurMission(AppCompatActivity activity) {
        Intent intent = new Intent();
        intent.setClassName(activity, "com.soltator.activities.MainActivity");
        intent.putExtra("show_tab", 4);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.supportFinishAfterTransition();
    }
}
