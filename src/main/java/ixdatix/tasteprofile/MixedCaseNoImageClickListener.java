/*
 * Click handler for a mixed-case entry shown without an image. It sends the stored vintage, price
 * id, case, title, filter and items to trackAndShowDialog, with null in place of an image view.
 */
package ixdatix.tasteprofile;

import android.view.View;

import analytics.Analytics.AnalyticsEvent;

import com.soltator.elbevik.fragments.MixedCaseFragment;
import com.soltator.restmanager.jsonModels.MixedCase;
import com.soltator.restmanager.jsonModels.MixedContent;
import com.soltator.restmanager.vivinomodels.VintageBackend;

import java.util.ArrayList;

public final class MixedCaseNoImageClickListener implements View.OnClickListener {
    public final VintageBackend vintage;
    public final MixedContent mixedContent;
    public final MixedCase mixedCase;
    public final String title;
    public final AnalyticsEvent filter;
    /**
     * Raw list forwarded unchanged to the dialog.
     */
    public final ArrayList items;

    public final MixedCaseFragment fragment;

    public MixedCaseNoImageClickListener(MixedCaseFragment fragment, VintageBackend vintage,
                                         MixedContent mixedContent, MixedCase
                                                    mixedCase, String title,
                                         AnalyticsEvent filter, ArrayList items) {
        this.fragment = fragment;
        this.vintage = vintage;
        this.mixedContent = mixedContent;
        this.mixedCase = mixedCase;
        this.title = title;
        this.filter = filter;
        this.items = items;
    }

    @Override
    public final void onClick(View v) {
        // The price is read without a null check, so the content's item must have a price when
        // this is clicked.
        fragment.trackAndShowDialog(vintage, (long) mixedContent.item.price.id,
                mixedCase, null, title, filter, items);
    }
}
