/*
 * Shows one image full screen with a shared-element zoom that waits for the image to load, and a
 * tap on the image goes back. The image address and caching come from intent extras. A
 * CheckoutItem passed as the "model" extra adds a wishlist toggle when it names a vintage. It adds
 * a price button when it carries a price of type vc or xdo. The price button calls
 * openQuantityPicker with the item's vintage, price and source.
 */
package com.soltator.activities;

import app.ui.VintageCheckedListener;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.soltator.databasemanager.othermodels.PriceAvailabilityType;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.restmanager.jsonModels.PriceAvailabilityBackend;
import com.soltator.restmanager.vivinomodels.CheckoutPriceBackend;
import com.soltator.views.FancyPriceView;
import com.soltator.views.R;
import com.soltator.views.helpers.BitmapFromFile;

import soltator.database.DatabaseHelper;

import androidx.core.view.ViewCompat;

import java.io.Serializable;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Callback;
import com.squareup.picasso.RequestCreator;

import app.image.CornerRadiusParams;
import app.image.CornerRadiusTransform;
import app.ui2.QuantityPickerLauncher;
import app.ui2.SearchSource;
import app.ui2.UserVintageUtils;

public class ShowImageActivity extends BaseActivity {
    public static final int DEFAULT_FLAGS =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_image);

        // Lay out the content behind the status bar.
        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(DEFAULT_FLAGS);

        final ImageView imageView = findViewById(R.id.imageview);

        // Set a consistent transition name for SharedElementTransition
        ViewCompat.setTransitionName(findViewById(R.id.imageview), "EXTRA_IMAGE");

        // We delay the postponed transition until the image has been loaded (or errored)
        supportPostponeEnterTransition();

        // The zoom transition is inflated from resources and set before the postponed transition
        // is started.
        Transition sharedElementEnterTransition = TransitionInflater.from(this).
                inflateTransition(R.transition.thumbnail_overshoot_zoom);
        getWindow().setSharedElementEnterTransition(sharedElementEnterTransition);

        final String imageUrl = getIntent().getStringExtra("image_url");
        // cached defaults to true and local_image to false when the extras are absent.
        final boolean cached = getIntent().getBooleanExtra("cached", true);
        final boolean localImage = getIntent().getBooleanExtra("local_image", false);

        // Null when no model extra is passed, which hides both the wishlist toggle and the price.
        CheckoutItem checkoutItem = (CheckoutItem) getIntent().getSerializableExtra("model");

        // Rounded corners with radius 10 rather than an oval crop.
        CornerRadiusParams cornerRadiusParams = new CornerRadiusParams();
        cornerRadiusParams.setRadius(10f);
        cornerRadiusParams.oval = false;

        CornerRadiusTransform cornerRadiusTransform = new CornerRadiusTransform(cornerRadiusParams);

        RequestCreator request = Picasso.get().load(imageUrl);

        if (!cached) {
            // An image that must not come from the cache is not kept in memory either.
            request.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);
        }

        request.transform(cornerRadiusTransform);
        // fit with centerInside scales the image to the view so it is fully visible, keeping its
        // aspect ratio.
        request.fit();
        request.centerInside();
        // Both callbacks restart the postponed transition; if either left it out, the screen would
        // stay waiting after that load outcome.
        request.into(imageView, new Callback() {
                    @Override
                    public void onError(Exception e) {
                        // For a local file Picasso could not load, the path in image_url is
                        // decoded directly. If that also yields null, the view is left unchanged.
                        if(localImage) {
                            Bitmap bitmap = BitmapFromFile.getBitmapFromPath(imageUrl);
                            if (bitmap != null) {
                                imageView.setImageBitmap(bitmap);
                            }
                        }
                        supportStartPostponedEnterTransition();
                    }

                    @Override
                    public void onSuccess() {
                        supportStartPostponedEnterTransition();
                    }
                });

        // A tap anywhere on the image goes back.
        findViewById(R.id.imageview).setOnClickListener(view -> onBackPressed());

        ToggleButton wishlist = findViewById(R.id.wish_list);

        // Both ids are loaded from the local database. The toggle state comes from the cellar
        // entry found by vintage id, while the entry loaded by userVintageId is what the listener
        // receives.
        if (checkoutItem != null && checkoutItem.vintageId != null) {
            UserVintage userVintage = DatabaseHelper.getUserVintageDao2().load(checkoutItem.userVintageId);

            Vintage vintage = DatabaseHelper.getVintageDao2().load(checkoutItem.vintageId);

            wishlist.setVisibility(View.VISIBLE);

            UserVintage cellarUserVintage = UserVintageUtils.findByVintageId(vintage.getId());

            boolean isWishlisted = UserVintageUtils.isWishlisted(cellarUserVintage, vintage);

            wishlist.setChecked(isWishlisted);

            wishlist.setOnCheckedChangeListener(
                    new VintageCheckedListener(0, vintage, checkoutItem, userVintage));
        } else {
            wishlist.setVisibility(View.GONE);
        }

        FancyPriceView checkout = findViewById(R.id.checkout);

        // The button appears only when every price object and the vintage id are present and the
        // price type is vc or xdo; calling equals on the constants keeps a null type out.
        if (checkoutItem != null && checkoutItem.checkoutPrice != null && checkoutItem.vintageId != null
                && checkoutItem.priceAvailability != null && checkoutItem.priceAvailability.price != null
                && (PriceAvailabilityType.vc.equals(checkoutItem.priceAvailability.price.type)
                || PriceAvailabilityType.xdo.equals(checkoutItem.priceAvailability.price.type))) {
            checkout.setPrice(checkoutItem.checkoutPrice.amount, checkoutItem.checkoutPrice.currency);

            checkout.setVisibility(View.VISIBLE);

            // The price opens the quantity picker for this vintage at the price shown.
            checkout.setOnClickListener(view -> openQuantityPicker(checkoutItem));
        } else {
            checkout.setVisibility(View.GONE);
        }

    }

    /**
     * The item's vintageId fills both the vintage and the requested vintage of the launcher, and
     * sellerInfo is passed as the source screen.
     */
    public final void openQuantityPicker(CheckoutItem checkoutItem) {
        QuantityPickerLauncher launcher = new QuantityPickerLauncher(this);
        launcher.vintageId = checkoutItem.vintageId;
        launcher.requestedVintageId = checkoutItem.vintageId;
        launcher.checkoutPrice = checkoutItem.checkoutPrice;
        launcher.fromScreen = checkoutItem.sellerInfo;
        launcher.launchPicker();
    }

    /**
     * Carries what the screen needs across the intent, with every field final and set once in the
     * constructor. Because it is Serializable, each non-null field value must itself be
     * serializable when the extra is written.
     */
    public static final class CheckoutItem implements Serializable {

        /**
         * Read for its price type, which decides whether the price button shows.
         */
        public final PriceAvailabilityBackend priceAvailability;

        public final Long vintageId;
        public final Long userVintageId;

        /**
         * Its amount and currency are what the price button shows, and it is handed to the
         * quantity picker.
         */
        public final CheckoutPriceBackend checkoutPrice;

        public final Long wineId;
        public final Long userId;

        public final String localPath;
        public final Long priceId;
        public final String currencyCode;
        public final SearchSource sellerInfo;

        public CheckoutItem(PriceAvailabilityBackend priceAvailability, Long vintageId, Long userVintageId, CheckoutPriceBackend checkoutPrice, Long wineId, Long userId, String localPath,
                            Long priceId, String currencyCode, SearchSource sellerInfo) {
            this.priceAvailability = priceAvailability;
            this.vintageId = vintageId;
            this.userVintageId = userVintageId;
            this.checkoutPrice = checkoutPrice;
            this.wineId = wineId;
            this.userId = userId;
            this.localPath = localPath;
            this.priceId = priceId;
            this.currencyCode = currencyCode;
            this.sellerInfo = sellerInfo;
        }
    }
}
