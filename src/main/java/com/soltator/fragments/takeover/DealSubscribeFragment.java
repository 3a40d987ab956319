/*
 * Takeover screen that asks for an email address to subscribe to deals. onCreateView keeps
 * references to every view it needs, prefills the field with the account email and wires the
 * buttons through BaseFragment. A sign-up click is validated here, then BaseFragment's flow adds
 * the email to the server banner, queues it and calls performAction, which replaces the form with
 * a success or confirmation message and a close button. The views are fields because these later
 * callbacks use them.
 */
package com.soltator.fragments.takeover;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui2.RichTextRenderer;

import app.ui2.TakeoverBannerUtils;

import network2.ApiClient;

import com.soltator.jsonModels.Banner;
import com.soltator.jsonModels.BannerAction;
import com.soltator.jsonModels.BannerPayload;
import com.soltator.models.BannerType;
import com.soltator.models.MessageLocation;
import com.soltator.models.TakeoverBanner;
import com.soltator.models.TakeoverMessage;
import com.soltator.views.AnimationUtils;

import soltator.web.app.R;

public class DealSubscribeFragment extends BaseFragment {
    public static final int FLAG_NONE = 0;
    public TextView headerMessage;
    public TextView headerSuccess;
    public TextView headerConfirmation;
    public TextView errorMessage;
    public TextView signupButton;
    public TextView skipButton;
    public TextView closeButton;
    public EditText emailField;

    /**
     * Kept from the arguments so performAction can look up the success or confirmation messages
     * after the view is built.
     */
    public TakeoverBanner banner;

    @Override
    public final String getTrackingName() {
        return "Sign up";
    }

    @Override
    public final BannerType getBannerType() {
        return BannerType.DEAL_SUBSCRIBE;
    }

    @Override
    public final void performAction() {
        MessageLocation location;
        String existingEmail = ApiClient.getUserEmail();
        // Compares the entered text with the stored account email exactly: identical text picks
        // success, a different letter case or address picks confirm, and a missing account email
        // always picks confirm.
        if (existingEmail != null && existingEmail.equals(emailField.getText().toString())) {
            // The user's own email was entered
            location = MessageLocation.success;
        } else {
            location = MessageLocation.confirm;
        }

        TakeoverMessage message = TakeoverBannerUtils.findMessage(banner, location, null);
        String headerSuccessMessage = message != null ? message.header : null;
        // With no header text for the location, the original banner header stays visible.
        if (!TextUtils.isEmpty(headerSuccessMessage)) {
            headerMessage.setVisibility(View.GONE);
            RichTextRenderer.setMarkdownText(headerSuccess, headerSuccessMessage);
            headerSuccess.setVisibility(View.VISIBLE);
        }
        TakeoverMessage textMessage = TakeoverBannerUtils.findMessage(banner, location, null);
        String message2 = textMessage != null ? textMessage.text : null;
        if (!TextUtils.isEmpty(message2)) {
            RichTextRenderer.setMarkdownText(headerConfirmation, message2);
            headerConfirmation.setVisibility(View.VISIBLE);
        }
        // The form controls are hidden in every case, leaving only the close button to dismiss the
        // screen.
        emailField.setVisibility(View.GONE);
        signupButton.setVisibility(View.GONE);
        skipButton.setVisibility(View.GONE);
        closeButton.setVisibility(View.VISIBLE);
    }

    @Override
    public final void markActionClicked(Banner serverBanner) {
        serverBanner.action = BannerAction.click;

        // A new payload replaces any earlier one and holds the field text as typed; it is set
        // before the banner is queued for posting.
        BannerPayload payload = new BannerPayload();
        payload.email = emailField.getText().toString();
        serverBanner.payload = payload;
    }

    @Override
    public final void trackAction(Banner serverBanner) {
        // Check that the entered email is valid.
        if (Patterns.EMAIL_ADDRESS.matcher(emailField.getText().toString()).matches()) {
            // Only a matching address reaches the base flow, so invalid input neither posts the
            // banner nor changes the screen; the error view is shown instead and hidden again
            // after a later valid submit.
            super.trackAction(serverBanner);
            AnimationUtils.hideView(errorMessage);
        } else {
            errorMessage.setText(R.string.error_email);
            AnimationUtils.showView(errorMessage);
        }
    }

    @Override public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View layout = inflater.inflate(R.layout.fragment_deal_subscribe, container, false);

        banner = (TakeoverBanner) getArguments().getSerializable("takeover_banner");
        Banner serverBanner = (Banner) getArguments().getSerializable("server_banner");

        ImageView topImage = layout.findViewById(R.id.top_image);
        headerMessage = layout.findViewById(R.id.header_message);
        headerSuccess = layout.findViewById(R.id.header_success);
        headerConfirmation = layout.findViewById(R.id.header_confirmation);
        errorMessage = layout.findViewById(R.id.error_message);
        signupButton = layout.findViewById(R.id.signup);
        skipButton = layout.findViewById(R.id.skip);
        closeButton = layout.findViewById(R.id.close);
        emailField = layout.findViewById(R.id.email);

        // The arguments must carry a takeover banner, as its fields are read here with no null
        // check.
        bindButtons(layout, banner, serverBanner);

        if (banner.top_image_url != null) {
            loadImage(topImage, banner.top_image_url);
        }

        // The header text comes from the message at the banner location, not from a title field on
        // the banner.
        TakeoverMessage bannerMessage = TakeoverBannerUtils.findMessage(banner, MessageLocation.banner, null);
        String headerMessageText = bannerMessage != null ? bannerMessage.text : null;
        if (!TextUtils.isEmpty(headerMessageText)) {
            RichTextRenderer.setMarkdownText(headerMessage, headerMessageText);
        }

        String enteredEmail = savedInstanceState != null ? savedInstanceState.getString("entered email") : null;
        // The account email is prefilled only when no entry was saved, so a restored screen does
        // not get its field set to the account email here.
        if (TextUtils.isEmpty(enteredEmail)) {
            String myUserEmail = ApiClient.getUserEmail();
            if (myUserEmail != null) {
                emailField.setText(myUserEmail);
            }
        }

        closeButton.setOnClickListener(v -> getActivity().supportFinishAfterTransition());

        return layout;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Save email field if banner gets recreated.
        outState.putString("entered email", emailField.getText().toString());

        super.onSaveInstanceState(outState);
    }
}
