/*
 * Base for vintage detail pages: it reads a serialized CheckoutItem from the "model" argument,
 * binds a wish-list toggle to local database records and shows a checkout price button only for
 * some price availability types. Subclasses pass their layout through the constructor, and that
 * layout must contain the wish_list and checkout views. onResume refreshes the toggle, so that
 * changes made while the page was in the background show up.
 */
package com.soltator.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;

import com.soltator.activities.ShowImageActivity;
import com.soltator.databasemanager.othermodels.PriceAvailabilityType;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.views.FancyPriceView;

import app.fragments.callbacks.WishlistCheckListener;

import app.checkout4.ClickHandler;

import soltator.web.app.R;

import app.ui2.UserVintageUtils;

import soltator.database.DatabaseHelper;

public abstract class VintageBaseFragment extends Fragment {

    /**
     * Null until onViewCreated runs; subclasses read it only after calling super.onViewCreated.
     */
    public ShowImageActivity.CheckoutItem model;
    public ToggleButton wishListToggle;

    public VintageBaseFragment() {
    }

    public VintageBaseFragment(int contentLayoutId) {
        super(contentLayoutId);
    }

    /**
     * Expects wishListToggle to be set. The listener is removed before setChecked so that the
     * programmatic change does not fire WishlistCheckListener, and a new one is attached
     * afterwards.
     */
    public final void updateWishList() {
        if (model == null || model.vintageId == null) {
            wishListToggle.setVisibility(View.GONE);
            return;
        }
        UserVintage userVintage = DatabaseHelper.getUserVintageDao2().load(model.userVintageId);
        Vintage wineVintage = DatabaseHelper.getVintageDao2().load(model.vintageId);

        wishListToggle.setVisibility(View.VISIBLE);
        wishListToggle.setOnCheckedChangeListener(null);
        wishListToggle.setChecked(UserVintageUtils.isWishlisted(UserVintageUtils.findByVintageId(wineVintage.getId()), wineVintage));
        wishListToggle.setOnCheckedChangeListener(new WishlistCheckListener(this, wineVintage, userVintage));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // wishListToggle stays null when onViewCreated returned early for a missing model, so this
        // guard skips the refresh in that case.
        if (model != null && wishListToggle != null) {
            updateWishList();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);

        model = (ShowImageActivity.CheckoutItem) getArguments().getSerializable("model");
        if (model == null) {
            return;
        }

        wishListToggle = view.findViewById(R.id.wish_list);
        updateWishList();

        FancyPriceView checkoutView = view.findViewById(R.id.checkout);
        // The price button shows only when the checkout price, vintage id and availability price
        // are all present and the price type is vc or xdo; in every other case it is hidden.
        if (model == null ||
                model.checkoutPrice == null ||
                model.vintageId == null ||
                model.priceAvailability == null ||
                model.priceAvailability.price == null ||
                !(PriceAvailabilityType.vc.equals(model.priceAvailability.price.type) || PriceAvailabilityType.xdo.equals(model.priceAvailability.price.type))) {
            checkoutView.setVisibility(View.GONE);
        } else {
            checkoutView.setPrice(model.checkoutPrice.amount, model.checkoutPrice.currency);
            checkoutView.setVisibility(View.VISIBLE);
            // The handler gets this fragment and code 11 to route the click.
            checkoutView.setOnClickListener(new ClickHandler(this, 11));
        }
    }
}
