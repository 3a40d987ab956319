/*
 * Shows a band promotion takeover built from the banner passed in the fragment arguments and, when
 * the user takes the action, opens the main screen with that band. onCreateView reads the banner,
 * stores its band, binds the shared buttons and fills the image and markdown texts. BaseFragment's
 * click handling later calls performAction, which needs that stored band.
 */
package com.soltator.fragments.takeover;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui2.RichTextRenderer;

import com.soltator.activities.MainActivity;
import com.soltator.jsonModels.Banner;
import com.soltator.models.Band;
import com.soltator.models.BannerType;
import com.soltator.models.TakeoverBanner;

import soltator.web.app.R;

public class BandPromoFragment extends BaseFragment {
    public static final int BAND_PROMO_ID = 0;
    public Band band;

    @Override
    public final String getTrackingName() {
        return "Open Market";
    }

    @Override
    public final BannerType getBannerType() {
        return BannerType.BAND_PROMO;
    }

    @Override
    public final void performAction() {
        // The band goes to MainActivity as the extra keyed "takeover band", and the takeover host
        // then finishes with its exit transition.
        Intent launchIntent = new Intent(getActivity(), MainActivity.class);
        launchIntent.putExtra("takeover band", band);
        startActivity(launchIntent);
        getActivity().supportFinishAfterTransition();
    }

    @Override public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View layout = inflater.inflate(R.layout.fragment_band_promo, container, false);

        ImageView topImage = layout.findViewById(R.id.top_image);
        TextView headerMessage = layout.findViewById(R.id.header_message);
        TextView message = layout.findViewById(com.facebook.R.id.message);

        TakeoverBanner banner = (TakeoverBanner)getArguments().getSerializable("takeover_banner");
        Banner serverBanner = (Banner) getArguments().getSerializable("server_banner");

        // Without a banner or a band there is nothing to show, so the host finishes, while the
        // unfilled layout is still returned so the fragment has a view while closing.
        if (banner == null) {
            getActivity().supportFinishAfterTransition();
            return layout;
        }

        band = banner.band;
        if (band == null) {
            getActivity().supportFinishAfterTransition();
            return layout;
        }

        bindButtons(layout, banner, serverBanner);
        loadImage(topImage, banner.top_image_url);
        // Empty or null texts leave the layout's default text in place.
        if (!TextUtils.isEmpty(banner.title_message)) {
            RichTextRenderer.setMarkdownText(headerMessage, banner.title_message);
        }

        if (!TextUtils.isEmpty(banner.message)) {
            RichTextRenderer.setMarkdownText(message, banner.message);
        }

        return layout;
    }
}
