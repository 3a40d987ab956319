/*
 * Shows the empty shopping-cart screen. Its browse button records an analytics event and opens the
 * main tab through CartManager. The cart image, info text and button are then handed to
 * OrderHistoryHelper with the flag set to true, so that helper can fill or change them from order
 * history.
 */
package com.soltator.elbevik;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import analytics.Analytics;

import app.campaign.OrderHistoryHelper;
import app.ui2.CartManager;

public class ShoppingCartEmptyFragment extends Fragment {
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_shopping_cart_empty, container, false);

        final ImageView emptyCartImage = view.findViewById(R.id.empty_cart_image);
        final TextView infoTextView = view.findViewById(R.id.info_text_view);
        final TextView goToCartsTextView = view.findViewById(R.id.go_to_text_view);
        // The click first records the browse-market event and then asks CartManager to open the
        // main tab, using this fragment's context.
        goToCartsTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.getInstance().track(Analytics.AnalyticsEvent.CARTS_OVERVIEW_BUTTON_BROWSE_MARKET);
                CartManager.openMainTab(getContext());
            }
        });
        // The helper receives the actual image view here, unlike the carts overview, which passes
        // null and false.
        OrderHistoryHelper.fetchOrderHistoryInfo(getContext(),emptyCartImage,infoTextView,goToCartsTextView,true);

        return view;
    }
}
