/*
 * Opens the explore results screen for a tapped merchant row, passing the merchant id as an extra.
 * It logs an analytics event first and animates the row image into the new screen.
 */
package com.soltator.elbevik.activities;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import analytics.Analytics;

import app.dispatch4.TransitionOptions;

import androidx.core.view.ViewCompat;

import com.soltator.databasemanager.vivinomodels.Merchant;

import viewholder.MerchantViewHolder;

public final class MerchantOpenClickListener implements View.OnClickListener {
    public final AllMerchantsActivity.MerchantAdapter owner;
    public final Merchant merchant;
    public final MerchantViewHolder viewHolder;

    public MerchantOpenClickListener(AllMerchantsActivity.MerchantAdapter owner, Merchant merchant, MerchantViewHolder viewHolder) {
        this.owner = owner;
        this.merchant = merchant;
        this.viewHolder = viewHolder;
    }

    @Override
    public void onClick(View view) {
        Analytics.getInstance().trackEvent(Analytics.AnalyticsEvent.ALL_MERCHANTS_BUTTON_OPEN_MERCHANT,
                "Merchant ID", merchant.getId());
        Intent intent = new Intent();
        // The target is set by class name within the app's own package, so a wrong name fails only
        // when the activity is started.
        intent.setClassName(this.owner.activity.getPackageName(), "com.soltator.activities.ExploreResultsActivity");
        intent.putExtra("merchant_id", merchant.getId());
        // The holder's image and its transition name mark the shared element that the scene
        // transition moves into the results screen.
        final ImageView image = viewHolder.image;
        // Opens the results with a shared element transition on the merchant image
        owner.activity.startActivity(intent, TransitionOptions.makeSceneTransition(
                owner.activity, image, ViewCompat.getTransitionName(image)).toBundle());
    }
}
