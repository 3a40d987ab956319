package com.soltator.fragments.takeover;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.DispatchRunnable;

import app.ui2.RichTextRenderer;

import com.soltator.activities.VintageDetailsActivity;
import com.soltator.jsonModels.Banner;
import com.soltator.models.BannerType;
import com.soltator.models.TakeoverBanner;
import com.soltator.restmanager.vivinomodels.VintageBackend;
import com.soltator.views.SpannableTextView;

import soltator.web.app.R;

/**
 * Takeover screen promoting a wine. Its action opens the wine's page; below the message it shows
 * the note of the user's country manager once that has loaded.
 */
public class WinePromoFragment extends BaseFragment {
    public VintageBackend wine;

    @Override
    public final String getTrackingName() {
        return "Open Wine";
    }

    @Override
    public final BannerType getBannerType() {
        return BannerType.WINE_PROMO;
    }

    @Override
    public final void performAction() {
        openWine(wine);
    }

    /** Opens the wine's page and finishes the takeover, so going back does not return to it. */
    public final void openWine(VintageBackend vintage) {
        Intent intent = new Intent(getActivity(), VintageDetailsActivity.class);
        intent.putExtra("VINTAGE_ID", vintage.getId());
        startActivity(intent);
        getActivity().supportFinishAfterTransition();
    }

    @Override public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View layout = inflater.inflate(R.layout.fragment_wine_promo, container, false);

        ImageView topImage = layout.findViewById(R.id.top_image);
        TextView headerMessage = layout.findViewById(R.id.header_message);
        TextView message = layout.findViewById(R.id.message);
        SpannableTextView description = layout.findViewById(R.id.description);

        TakeoverBanner banner = (TakeoverBanner) getArguments().getSerializable("takeover_banner");
        Banner serverBanner = (Banner) getArguments().getSerializable("server_banner");

        // Without a banner or its wine there is nothing to open, so the host is closed.
        if (banner == null || banner.vintage == null) {
            getActivity().supportFinishAfterTransition();
            return layout;
        }
        wine = banner.vintage;

        bindButtons(layout, banner, serverBanner);
        loadImage(topImage, banner.top_image_url);
        if (!TextUtils.isEmpty(banner.title_message)) {
            RichTextRenderer.setMarkdownText(headerMessage, banner.title_message);
        }
        if (!TextUtils.isEmpty(banner.message)) {
            RichTextRenderer.setMarkdownText(message, banner.message);
        }
        // The country manager is looked up off the main thread; the note is shown when it arrives.
        new Thread(new DispatchRunnable(21, this, description)).start();
        return layout;
    }
}
