/*
 * Shows one editorial article card in the market list. onCreateViewHolder inflates the card into
 * an EditorialViewHolder. onBindViewHolder fills it from the MerchandizingCampaign at that
 * position, wires both the card and its button to openArticle, and logs that the band was shown.
 * openArticle starts the article screen with a shared-element transition from the top image and
 * records an analytics event. handleError loads nothing and always reports an error.
 */
package app.market.band;

import app.clubs.binders.BaseMarketBandAdapter;
import analytics.Analytics;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.soltator.elbevik.R;
import com.soltator.restmanager.jsonModels.MerchandizingCampaign;
import com.soltator.views.Util;

import app.ui2.RichTextRenderer;

import callback.LoadCallback;
import com.yqritc.recyclerviewmultipleviewtypesadapter.EnumMapBindAdapter;
import on.BandType;

/**
 * Adapter for Editorial Article Card
 */
public final class EditorialArticleBand extends BaseMarketBandAdapter {
    public static final int DEFAULT_INDEX = 0;
    /**
     * Used to start the article screen and to host its transition.
     */
    public final FragmentActivity activity;

    public EditorialArticleBand(EnumMapBindAdapter chapter, FragmentActivity activity) {
        super(chapter);
        this.activity = activity;
    }

    @Override
    public final String getBandType() {
        return "Today-editorial";
    }

    @Override
    public final BandType getBandSection() {
        return BandType.EDITORIAL_ARTICLE;
    }

    @Override
    public final synchronized void handleError(final LoadCallback callback) {

        // Reports failure every time; nothing is fetched here.
        callback.onError();
    }

    public final void openArticle(final MerchandizingCampaign campaign, final ImageView topImage) {
        Intent intent = new Intent();
        // The target activity is named by a string inside this app's package, so the name has to
        // match a declared activity.
        intent.setClassName(activity.getPackageName(), "com.soltator.activities.EditorialArticleActivity");
        // The article screen must read the campaign back under this exact key.
        intent.putExtra("merchandizing campaign", campaign);

        // Uses the top image's transition name, so the article screen needs a shared element with
        // the same name for the animation to link the two views.
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, topImage, ViewCompat.getTransitionName(topImage));
        activity.startActivity(intent, options.toBundle());

        // The event carries the campaign id, so taps can be matched to the "band shown" events
        // logged in onBindViewHolder.
        Analytics.getInstance().track(Analytics.AnalyticsEvent.MARKET_ACTION_BAND, "Band type", "Today-editorial", "Article ID", campaign.config.campaignId, "Action", "Open article");
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final EditorialViewHolder viewHolder = (EditorialViewHolder) holder;
        final MerchandizingCampaign campaign = (MerchandizingCampaign) getItem(position);

        ((android.view.ViewGroup.MarginLayoutParams) viewHolder.itemView.getLayoutParams()).topMargin = Util.dpToPx(viewHolder.itemView.getContext(), 24.0f);

        // Tapping the whole card and tapping the action button (next line) open the same article.
        viewHolder.itemView.setOnClickListener(view -> openArticle(campaign, viewHolder.topImage));

        viewHolder.actionButton.setOnClickListener(view -> openArticle(campaign, viewHolder.topImage));

        // TextUtils.isEmpty treats null as empty, so a missing headline hides the header instead
        // of showing an empty row.
        if (!TextUtils.isEmpty(campaign.headline)) {
            viewHolder.header.setVisibility(View.VISIBLE);
            RichTextRenderer.setMarkdownText(viewHolder.header, campaign.headline);
        } else {
            viewHolder.header.setVisibility(View.GONE);
        }

        RichTextRenderer.setMarkdownText(viewHolder.pitch, campaign.pitch);
        RichTextRenderer.setMarkdownText(viewHolder.actionButton, campaign.actionButton);

        // The image is loaded only when the campaign has a non-empty URL.
        if (!TextUtils.isEmpty(campaign.image)) {
            Picasso.get()
                    .load(campaign.image)
                    .into(viewHolder.topImage, null);
        }

        // Logged on every bind, together with the selected index and the campaign id.
        logBandShown(getSelectedIndex(), "Article ID", campaign.config.campaignId);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new EditorialViewHolder(inflateCard(parent, R.layout.market_editorial_article));
    }

    /**
     * Looks up the card's four views once, so each bind only sets their content.
     */
    public static final class EditorialViewHolder extends RecyclerView.ViewHolder {
        public final ImageView topImage;
        public final TextView header;
        public final TextView pitch;
        public final TextView actionButton;

        public EditorialViewHolder(View itemView) {
            super(itemView);

            topImage = itemView.findViewById(R.id.top_image);
            header = itemView.findViewById(R.id.header);
            pitch = itemView.findViewById(R.id.pitch);
            actionButton = itemView.findViewById(R.id.action_button);
        }
    }
}
