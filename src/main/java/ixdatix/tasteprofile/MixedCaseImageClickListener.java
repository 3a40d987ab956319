/*
 * Click handler that opens the mixed-case dialog for one content item and passes along an image
 * view for the dialog. It still works for items that have no price.
 */
package ixdatix.tasteprofile;

import android.view.View;
import android.widget.ImageView;

import analytics.Analytics.AnalyticsEvent;

import com.soltator.elbevik.fragments.MixedCaseFragment;
import com.soltator.restmanager.jsonModels.MixedCase;
import com.soltator.restmanager.jsonModels.MixedContent;
import com.soltator.restmanager.jsonModels.PriceAvailabilityResponse;
import com.soltator.restmanager.vivinomodels.VintageBackend;

import java.util.ArrayList;

public final class MixedCaseImageClickListener implements View.OnClickListener {
    public final VintageBackend vintage;
    public final MixedContent mixedContent;
    public final MixedCase mixedCase;
    public final ImageView imageView;
    public final String title;
    public final AnalyticsEvent filter;
    public final ArrayList items;

    public final MixedCaseFragment fragment;

    public MixedCaseImageClickListener(MixedCaseFragment fragment, VintageBackend vintage,
                                       MixedContent mixedContent, MixedCase
                                                  mixedCase, ImageView imageView, String
                                                  title, AnalyticsEvent filter, ArrayList items) {
        this.fragment = fragment;
        this.vintage = vintage;
        this.mixedContent = mixedContent;
        this.mixedCase = mixedCase;
        this.imageView = imageView;
        this.title = title;
        this.filter = filter;
        this.items = items;
    }

    @Override
    public final void onClick(View v) {
        // Read once into a local so the null check and the id read see the same price object.
        PriceAvailabilityResponse.Price price = mixedContent.item.price;
        // A missing price sends a null id: a null price yields null, and a price with id 42 yields
        // 42L. The conditional's type is Long, so the null is passed as is and is not unboxed.
        fragment.trackAndShowDialog(vintage, price != null ? (long) price.id : null,
                mixedCase, imageView, title, filter, items);
    }
}
