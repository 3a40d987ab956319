/*
 * Click handler with the same behavior as MixedCaseImageClickListener: it forwards the vintage, an
 * optional price id and the image view to the fragment's dialog.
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

public final class MixedCaseImageFieldClickListener implements View.OnClickListener {
    public final VintageBackend vintage;
    public final MixedContent mixedContent;
    public final MixedCase mixedCase;
    public final ImageView imageView;
    public final String title;
    public final AnalyticsEvent filter;
    public final ArrayList items;

    public final MixedCaseFragment fragment;

    public MixedCaseImageFieldClickListener(MixedCaseFragment fragment, VintageBackend
            vintage, MixedContent mixedContent, MixedCase mixedCase, ImageView imageView, String
                                                    title, AnalyticsEvent filter, ArrayList
                                                    items) {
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
        // Held in a local so the null check and the id read see the same price.
        PriceAvailabilityResponse.Price price = mixedContent.item.price;
        // A null price passes a null Long id instead of failing; otherwise the id is widened to
        // long, e.g. 7 becomes 7L.
        fragment.trackAndShowDialog(vintage, price != null ? (long) price.id : null,
                mixedCase, imageView, title, filter, items);
    }
}
