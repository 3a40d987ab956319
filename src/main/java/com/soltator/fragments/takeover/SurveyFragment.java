/*
 * Takeover screen that shows a survey question with a list of answer options. onCreateView reads
 * the banner and server banner from the arguments and fills the image and texts from the
 * banner-location message. It hands the options to an adapter with a dispatcher targeting this
 * fragment, and performAction later swaps the option controls for a close button. The screen
 * closes itself when the message or the options are missing.
 */
package com.soltator.fragments.takeover;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.SurveyAnswerAdapter;

import app.ui2.RichTextRenderer;

import app.ui2.TakeoverBannerUtils;

import com.soltator.jsonModels.Banner;
import com.soltator.models.AnswerOption;
import com.soltator.models.BannerType;
import com.soltator.models.MessageLocation;
import com.soltator.models.TakeoverBanner;
import com.soltator.models.TakeoverMessage;
import com.soltator.views.AnimationUtils;

import java.util.List;

import soltator.web.app.R;

public class SurveyFragment extends BaseFragment {
    public static final int BANNER_TYPE_NONE = 0;
    public Banner serverBanner;
    public TakeoverBanner banner;
    public Group defaultOptions;
    public TextView closeButton;
    public ImageView topImage;
    public TextView headerMessage;
    public TextView messageText;

    @Override
    public final String getTrackingName() {
        return "Answer survey";
    }

    @Override
    public final BannerType getBannerType() {
        return BannerType.SURVEY;
    }

    @Override
    public final void performAction() {
        // Only the grouped default options and the close button change; the header, message and
        // image stay as they are.
        AnimationUtils.hideView(defaultOptions);
        AnimationUtils.showView(closeButton);
    }

    @Override public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View layout = inflater.inflate(R.layout.fragment_survey, container, false);

        banner = (TakeoverBanner)getArguments().getSerializable("takeover_banner");
        serverBanner = (Banner) getArguments().getSerializable("server_banner");

        topImage = layout.findViewById(R.id.top_image);
        headerMessage = layout.findViewById(R.id.header_message);
        messageText = layout.findViewById(com.facebook.R.id.message);
        RecyclerView recyclerView = layout.findViewById(R.id.survey_recycler_view);
        defaultOptions = layout.findViewById(R.id.default_options);
        closeButton = layout.findViewById(R.id.close);

        TakeoverMessage message = TakeoverBannerUtils.findMessage(banner, MessageLocation.banner, null);
        // All visible text comes from the banner-location message; without it, the host finishes
        // and the bare layout is returned.
        if (message == null) {
            getActivity().supportFinishAfterTransition();
            return layout;
        }

        // The top image here comes from the message, not from the banner's top_image_url used by
        // the other screens.
        if (message.top_image_url != null) {
            loadImage(topImage, message.top_image_url);
        }

        // Bound before the answer list check, so the buttons are wired even if the screen then
        // closes for lack of options.
        bindButtons(layout, banner, serverBanner);

        if (!TextUtils.isEmpty(message.title_message)) {
            RichTextRenderer.setMarkdownText(headerMessage, message.title_message);
        }

        if (!TextUtils.isEmpty(message.message)) {
            RichTextRenderer.setMarkdownText(messageText, message.message);
        }

        List<AnswerOption> answerOptions = banner.answer_options;
        // A null list closes the screen; an empty list is not caught here and still reaches the
        // adapter.
        if (answerOptions == null) {
            getActivity().supportFinishAfterTransition();
            return layout;
        }

        // Every answer is tracked the same way. The chosen option is not passed on to trackAction.
        // The answer click (ActionClickListener case 5) reaches this fragment through the
        // dispatcher's target.
        recyclerView.setAdapter(new SurveyAnswerAdapter(answerOptions, new app.dispatch6.CallbackDispatcher(this, 0)));
        closeButton.setOnClickListener(v -> getActivity().supportFinishAfterTransition());

        return layout;
    }
}
