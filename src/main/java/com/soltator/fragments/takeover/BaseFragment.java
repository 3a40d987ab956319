/*
 * Shared base for takeover banner screens: subclasses supply a tracking name, a banner type and
 * the action to run, and this class wires the action and skip buttons and reports the outcome. An
 * action click marks the server banner as clicked, queues its post, runs performAction and logs an
 * analytics event.
 */
package com.soltator.fragments.takeover;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.ui.fragments.FragmentFinishingCallback;

import app.ui2.TakeoverBannerUtils;

import analytics.Analytics;

import com.soltator.jsonModels.Banner;
import com.soltator.jsonModels.BannerAction;
import com.soltator.models.BannerType;
import com.soltator.models.Image;
import com.soltator.models.TakeoverBanner;
import com.soltator.views.PicassoHelper;

import java.io.Serializable;

import soltator.web.app.R;

public abstract class BaseFragment extends Fragment {
    public static final int DEFAULT_ID = 0;

    public final void loadImage(ImageView imageView, Image image) {
        // Passes both resolutions of the image to the blurred loader, with a callback holding this
        // fragment; image must not be null, since both fields are read.
        PicassoHelper.loadBlurredImage(image.low_res, image.hi_res, imageView, new FragmentFinishingCallback(this));
    }

    public abstract String getTrackingName();
    public abstract BannerType getBannerType();
    public abstract void performAction();

    public void markActionClicked(Banner serverBanner) {
        serverBanner.action = BannerAction.click;
    }

    public final void bindButtons(View layout, TakeoverBanner banner, Banner serverBanner) {
        TextView signupButton = layout.findViewById(R.id.signup);
        TextView skipButton = layout.findViewById(R.id.skip);

        // The action button is optional in a layout, but the skip button is not: a layout without
        // R.id.skip would fail at the skip setup below.
        if (signupButton != null) {
            signupButton.setText(banner.action_button_text);
            signupButton.setOnClickListener(view -> trackAction(serverBanner));
        }
        skipButton.setText(banner.skip_button_text);
        // Skip posts the banner as skipped and closes the host, without the action.
        skipButton.setOnClickListener(v -> {
            TakeoverBannerUtils.skipBanner(serverBanner);
            getActivity().supportFinishAfterTransition();
        });
    }

    public void trackAction(Banner serverBanner) {
        // Marking comes first so the posted banner already carries the click and any payload a
        // subclass adds.
        markActionClicked(serverBanner);
        TakeoverBannerUtils.enqueuePostTakeoverWorker(serverBanner);
        performAction();
        // Analytics properties alternate name and value; for a survey, the pairs are Type with its
        // banner type text, and Action type with "Answer survey".
        Serializable[] properties = {"Type", getBannerType().toString(), "Action type", getTrackingName()};
        Analytics.getInstance().track(Analytics.AnalyticsEvent.TAKEOVER_BANNER_ACTION, properties);
    }
}
