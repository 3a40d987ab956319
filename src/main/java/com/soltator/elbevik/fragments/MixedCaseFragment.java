/*
 * Builds one page of a mixed-case carousel by reading the whole case and a position from the
 * fragment arguments, then showing that item's vintage image, average rating, winery and wine
 * names, price, origin and a bottom sheet. Click handling and the highlight message are handed to
 * helper objects that receive this fragment, the vintage, the content item, the case and the
 * tracking source, event and extra arguments. A single featured review is fetched asynchronously
 * and, when one arrives, fills the review group, its author and a link to its comment feed.
 * trackAndShowDialog logs a tracking event for the case and opens the vintage details, and
 * bottomSheetCallback uses the bottomSheetBehavior field set in onCreateView.
 */
package com.soltator.elbevik.fragments;

import com.soltator.activities.CommentFeedActivity;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.soltator.databasemanager.othermodels.Statistics;
import com.soltator.databasemanager.vivinomodels.Region;
import com.soltator.databasemanager.vivinomodels.User;
import com.soltator.databasemanager.vivinomodels.Winery;
import com.soltator.elbevik.R;
import com.soltator.restmanager.jsonModels.MixedCase;
import com.soltator.restmanager.jsonModels.MixedContent;
import com.soltator.restmanager.jsonModels.PriceAvailabilityResponse;
import com.soltator.restmanager.vivinomodels.ReviewBackend;
import com.soltator.restmanager.vivinomodels.VintageBackend;
import com.soltator.views.FancyPriceView;
import com.soltator.views.PicassoHelper;
import com.soltator.views.ReviewViewHelper;
import com.soltator.views.SpannableTextView;

import user.util.ReviewHelper;

import app.orders.ImageLoadTask;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import executors.TaskExecutor;

import analytics.Analytics;
import analytics.Analytics.AnalyticsEvent;

import app.dispatch2.DispatchTask;

import ixdatix.tasteprofile.MixedCaseClickListener;
import ixdatix.tasteprofile.MixedCaseImageClickListener;
import ixdatix.tasteprofile.MixedCaseImageFieldClickListener;
import ixdatix.tasteprofile.MixedCaseLoadVintageRunnable;
import ixdatix.tasteprofile.MixedCaseNoImageClickListener;

import app.campaign.MixedCaseViews;

import network2.ApiClient;

import app.tallelia.holders.ActionClickListener;


import soltator.database.DatabaseHelper;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.ui2.VintageLauncher;
import model.VintageUtils;

public class MixedCaseFragment extends Fragment
{
    /**
     * Shared by every instance of the fragment; it renders the review creation date as numeric
     * month, day and four-digit year, and the fixed Locale.US keeps that output independent of the
     * device locale.
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
    /**
     * Assigned in onCreateView from the bottom sheet frame and read by bottomSheetCallback, which
     * is only registered right after this assignment.
     */
    public BottomSheetBehavior bottomSheetBehavior;

    /**
     * The fragment must be created with an arguments bundle holding "mixed_case" and "position",
     * because getArguments() is used without a null check. The position must also be a valid index
     * into mixedCase.contents.
     */
    @Override public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Define views.
        View view = inflater.inflate(R.layout.fragment_mixed_case_item, container, false);

        // vintage details
        ImageView bottle1 = view.findViewById(R.id.bottle_1);
        ImageView bottle2 = view.findViewById(R.id.bottle_2);
        ImageView label1 = view.findViewById(R.id.label_1);
        FancyPriceView fancyPrice = view.findViewById(R.id.fancy_price);
        TextView labelQuantity = view.findViewById(R.id.label_quantity);
        View topBackground = view.findViewById(R.id.top_background);

        // vintage average rating details
        TextView ratingText = view.findViewById(R.id.text_rating);
        RatingBar ratingBar = view.findViewById(R.id.star_rating);
        TextView ratingCount = view.findViewById(R.id.rating_count);

        // wine details
        TextView wineryName = view.findViewById(R.id.winery_name);
        TextView wineName = view.findViewById(R.id.wine_name);

        // bottom sheet details
        FrameLayout bottomSheet = view.findViewById(R.id.bottom_sheet);

        // featured review
        Group reviewGroup = view.findViewById(R.id.group_review);
        ImageView imageProfile = view.findViewById(R.id.review_profile_image);
        TextView reviewText = view.findViewById(R.id.review);
        TextView reviewAlias = view.findViewById(R.id.review_alias);
        TextView reviewDate = view.findViewById(R.id.review_date);
        TextView rating = view.findViewById(R.id.rating);
        View reviewBackground = view.findViewById(R.id.review_background);

        // highlight message
        Group messageGroup = view.findViewById(R.id.group_highlight);
        ImageView icon = view.findViewById(R.id.highlight_badge);
        SpannableTextView highlightMessage = view.findViewById(R.id.highlight_message);
        View highlightBackground = view.findViewById(R.id.highlight_background);

        // region details
        Group labelGroup = view.findViewById(R.id.label_group);
        SpannableTextView typeRegionCountry = view.findViewById(R.id.type_region_country);

        // Resolve values passed in via Bundle.
        MixedCase mixedCase = (MixedCase) getArguments().getSerializable("mixed_case");
        int position = getArguments().getInt("position");
        String source = getArguments().getString("source");
        AnalyticsEvent eventAction = (AnalyticsEvent) getArguments().getSerializable("TRACKING_EVENT_ACTION");
        //noinspection unchecked
        ArrayList<Serializable> extraTrackingArgs = (ArrayList<Serializable>) getArguments().getSerializable("EXTRA_TRACKING_ARGS");

        // The position picks the item shown on this page; for example, position 2 shows
        // contents.get(2) and its vintage.
        MixedContent mixedContent = mixedCase.contents.get(position);
        VintageBackend vintage = mixedContent.item.vintage;

        // vintage details
        Uri imageUrl;
        boolean isBottleImage;
        // The large bottle image is preferred only when it is non-null and its string form passes
        // URLUtil.isValidUrl; otherwise the page falls back to the label image URI and switches to
        // label mode.
        if (vintage.image.variations.bottle_large != null && URLUtil.isValidUrl(vintage.image.variations.bottle_large.toString()))
        {
            imageUrl = vintage.image.variations.bottle_large;
            isBottleImage = true;
        }
        else
        {
            imageUrl = VintageUtils.getLabelImageUri(vintage.image);
            isBottleImage = false;
        }

        // In bottle mode, the same image is loaded into both bottle views. In label mode, one
        // label is shown with a quantity text, both bottles are hidden, and the label group with
        // the origin text is made visible.
        if (isBottleImage)
        {
            bottle1.post(new ImageLoadTask(imageUrl, bottle1, 2));
            bottle2.post(new ImageLoadTask(imageUrl, bottle2, 2));
        }
        else
        {
            label1.post(new DispatchTask(22, imageUrl, label1));
            // The quantity is passed twice: first to pick the plural form of bottle_quantity, then
            // as the format argument that fills its placeholder.
            labelQuantity.setText(getResources().getQuantityString(R.plurals.bottle_quantity, mixedContent.quantity, mixedContent.quantity));

            bottle1.setVisibility(View.GONE);
            bottle2.setVisibility(View.GONE);

            labelGroup.setVisibility(View.VISIBLE);
        }

        topBackground.setOnClickListener(new MixedCaseClickListener(this, vintage, mixedContent, mixedCase, source, eventAction, extraTrackingArgs));

        // vintage average rating details
        Statistics stats = VintageUtils.getStatistics(vintage);
        // The average is a boxed number, so the text shows its toString form (for example 4.2),
        // while the rating bar receives the same value unboxed.
        ratingText.setText(stats.ratingsAverage.toString());
        ratingBar.setRating(stats.ratingsAverage);

        int ratings_count = stats.ratingsCount;
        // The count both selects the plural form of ratings_plural and fills its placeholder, so 1
        // and 12 take different wording.
        ratingCount.setText(getResources().getQuantityString(R.plurals.ratings_plural, ratings_count, ratings_count));

        // wine details
        Winery winery = vintage.wine.winery;
        Region region = vintage.wine.region;

        // Without a winery, the winery name keeps its layout text, but the wine name is always
        // set.
        if (winery != null)
        {
            wineryName.setText(winery.getName());
        }
        wineName.setText(vintage.wine.getName());

        // A single bottle: hide the second one and center the first.
        if (mixedContent.quantity == 1 && isBottleImage)
        {
            bottle2.setVisibility(View.GONE);
            bottle1.setTranslationX(0);
        }

        // price
        PriceAvailabilityResponse.Price price = mixedContent.item.price;
        // A missing price leaves the price view unset.
        if (price != null)
        {
            fancyPrice.setPrice(price.amount, price.currency);
        }

        // region details
        if (region != null)
        {
            // The origin text is built from the region's country and name plus the wine type id; a
            // null region leaves it unset.
            MixedCaseViews.setOriginText(typeRegionCountry, region.getCountry(), region.getName(), vintage.wine.getType_id());
        }

        // Bottom sheet.
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        bottomSheetBehavior.addBottomSheetCallback(bottomSheetCallback);

        // Each image view gets its own listener class. Every listener receives the same case data
        // and tracking arguments, plus the clicked image view itself.
        bottle1.setOnClickListener(new ActionClickListener(this, vintage, mixedContent, mixedCase, bottle1, source, eventAction, extraTrackingArgs));
        label1.setOnClickListener(new MixedCaseImageClickListener(this, vintage, mixedContent, mixedCase, label1, source, eventAction, extraTrackingArgs));
        bottle2.setOnClickListener(new MixedCaseImageFieldClickListener(this, vintage, mixedContent, mixedCase, bottle2, source, eventAction, extraTrackingArgs));

        bottomSheet.setOnClickListener(new MixedCaseNoImageClickListener(this, vintage, mixedContent, mixedCase, source, eventAction, extraTrackingArgs));

        // The highlight badge, message and background are filled by a runnable given to
        // TaskExecutor.runOnce, together with the group that contains them.
        TaskExecutor.runOnce(new MixedCaseLoadVintageRunnable(this, vintage, icon, messageGroup, highlightMessage, highlightBackground));

        // Load user reviews
        ApiClient.getInstance().getClass();
        // Asks for page 1 of reviews for this vintage's wine. The request is enqueued, so
        // onCreateView returns the view first and the callback fills the review views later
        // through the captured locals.
        ApiClient.getService().getWineReviews(vintage.getWine_id(), 1).enqueue(new Callback<List<ReviewBackend>>()
        {
            @Override public void onResponse(Call<List<ReviewBackend>> call, Response<List<ReviewBackend>> apiResponse)
            {
                // Unsuccessful responses and null or empty bodies leave the review views as they
                // are.
                if (apiResponse.isSuccessful())
                {
                    List<ReviewBackend> review = apiResponse.body();
                    if (review != null && !review.isEmpty())
                    {
                        reviewGroup.setVisibility(View.VISIBLE);
                        // Only the first review in the returned list is displayed.
                        ReviewBackend reviewBackend = review.get(0);
                        ReviewViewHelper.setRatingTextAndIcon(rating, reviewBackend.getRating());
                        String reviewDateText = dateFormat.format(reviewBackend.getCreated_at());
                        reviewDate.setText(reviewDateText);
                        String note = reviewBackend.getNote();
                        reviewText.setText(note);
                        // When the note already needs more than three lines, it is capped at
                        // three.
                        if (reviewText.getLineCount() > 3)
                        {
                            reviewText.setMaxLines(3);
                        }
                        ReviewViewHelper.setReviewTextWithRatingAndVintageOffset(reviewText, rating, null, null);
                        // The review is saved with the author's id and the wine id. The author is
                        // then loaded from the local database by that same id, and the alias,
                        // photo and alias link are set only when that load finds a user.
                        ReviewHelper.saveReview(reviewBackend, reviewBackend.user.getId(), vintage.getWine_id(), false);

                        User user = DatabaseHelper.getUserDao2().load(reviewBackend.user.getId());
                        if (user != null)
                        {
                            // The alias text combines the user's alias with the user's ratings
                            // count.
                            String nameWithRatingCountText = ReviewViewHelper.getNameWithRatingCountText(user.getAlias(), user.getUserStatistics().getRatings_count());
                            reviewAlias.setText(nameWithRatingCountText);

                            if (user.getWineImage() != null)
                            {
                                // The large variation of the user's image is scaled to fit the
                                // view, center-cropped, reshaped by the profile transformation and
                                // loaded into imageProfile without a completion callback.
                                RequestCreator request = Picasso.get().load(user.getWineImage().getVariation_large());
                                request.fit();
                                com.mixpanel.android.mpmetrics.SharedHelpers.centerCrop(request);
                                request.transform(PicassoHelper.profileImageTransformation);
                                request.into(imageProfile, null);
                            }

                            // Clicking the alias goes to an ActionClickListener that receives this
                            // fragment and the loaded user.
                            reviewAlias.setOnClickListener(new app.click.ActionClickListener(26, MixedCaseFragment.this, user));
                        }

                        // Without an activity, the review background gets no click listener.
                        if (reviewBackend.activity != null)
                        {
                            // The review opens in its comment feed, with its like count.
                            reviewBackground.setOnClickListener(v -> {
                                android.content.Intent intent = new android.content.Intent(v.getContext(), CommentFeedActivity.class);
                                intent.putExtra("activity_id", reviewBackend.activity.id);
                                // The like count falls back to 0 when the activity has no
                                // statistics.
                                intent.putExtra("total_likes", reviewBackend.activity.statistics != null ? reviewBackend.activity.statistics.getLikes_count() : 0);
                                v.getContext().startActivity(intent);
                            });
                        }
                    }
                }
            }

            @Override public void onFailure(Call<List<ReviewBackend>> call, Throwable t)
            {

            }
        });

        return view;
    }

    /**
     * Requires a non-empty mixedCase.contents, because the vintage id and style id are always
     * taken from the first content item, not from the vintage argument. The event name comes from
     * the caller. Afterwards, the vintage argument is opened with imageView as its shared view.
     */
    public final void trackAndShowDialog(VintageBackend vintage, Long deepLinkPrice, MixedCase mixedCase, ImageView imageView, String source, AnalyticsEvent mixedCaseSoltatorPick, ArrayList<Serializable> args)
    {
        // Gather event tracking arguments.
        List<Serializable> list = new ArrayList<>();
        // The list alternates key and value, so each pair of entries forms one tracking property.
        list.add("Band type"); list.add("Mixed case page");
        list.add("Action"); list.add("Open wine");
        list.add("Vintage ID"); list.add(mixedCase.contents.get(0).item.vintage.getId());
        list.add("style_id"); list.add(mixedCase.contents.get(0).item.vintage.wine.getStyle_id());
        list.add("merchant_id"); list.add(mixedCase.merchantId);
        list.add("total_price"); list.add(mixedCase.totalPrice);
        list.add("average_rating"); list.add(mixedCase.averageRating);
        list.add("qualify_free_shipping"); list.add(mixedCase.qualifyFreeShipping);
        // Extra arguments are appended after the built-in pairs, so they must also come as
        // key/value pairs to keep the list aligned.
        if (args != null)
        {
            list.addAll(args);
        }

        // The list is turned into an array to match the varargs form of track.
        Analytics.getInstance().track(mixedCaseSoltatorPick, list.toArray(new Serializable[0]));

        // Launch vintage view
        VintageLauncher intent = new VintageLauncher(getActivity());
        intent.setVintageId(vintage.getId());
        intent.sharedView = imageView;
        intent.deepLinkPriceId = deepLinkPrice;
        intent.sourceName = source;
        intent.openVintageDetails();
    }

    /**
     * Whenever the sheet reaches the hidden state, for example after a swipe down, it is set
     * straight back to collapsed, so it cannot stay dismissed. Sliding events are ignored.
     */
    public final BottomSheetBehavior.BottomSheetCallback bottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback()
    {
        @Override public void onSlide(@NonNull View view, float v)
        {

        }

        @Override public void onStateChanged(@NonNull View view, int state)
        {
            if (state == BottomSheetBehavior.STATE_HIDDEN)
            {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        }
    };
}
