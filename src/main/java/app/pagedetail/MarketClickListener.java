/*
 * Single click listener whose clickType selects one of thirteen actions and the type that data is
 * cast to. Type 0 expands a clipped description, 1 starts checkout and 2 posts a market refresh
 * event. Type 3 opens a wine club screen, 4 to 6 forward to onboarding and taste-profile
 * fragments, and 7 updates a subscription's price options. Type 8 opens order history, 9 a support
 * form, and 10 a confirmation before sending an edit to experts. Type 11 blurs a header and opens
 * an adventure, and any other value opens friends' reviews. Several branches also send an
 * analytics event, and data of the wrong type fails with ClassCastException when clicked.
 */
package app.pagedetail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.activity.ComponentActivity;

import com.soltator.CoreApplication;
import com.soltator.activities.FriendsReviewActivity;
import com.soltator.jsonModels.IxdaTix;
import com.soltator.jsonModels.IxdaTixBody;
import com.soltator.jsonModels.IxdaTixOptions;
import com.soltator.jsonModels.IxdaTixSubscriptionInfo;
import com.soltator.elbevik.R;
import com.soltator.elbevik.UpsellingFragment;
import com.soltator.elbevik.activities.OrderHistoryActivity;
import com.soltator.elbevik.activities.IxdaTixMainActivity;
import com.soltator.elbevik.fragments.OnboardingMessageFragment;
import com.soltator.elbevik.fragments.TasteProfileQuestionnaireAlternativeStyleFragment;
import com.soltator.elbevik.fragments.TasteProfileQuestionnairePreferredStyleFragment;
import com.soltator.elbevik.fragments.IxdaTixMaximumPricePickerBottomSheetDialogFragment;
import com.soltator.usercorrections.activities.EditWineActivity;
import com.soltator.wine_adventure.activities.WineAdventureActivity;

import analytics.Analytics;
import analytics.Analytics.AnalyticsEvent;
import jp.wasabeef.blurry.Blurry;
import app.chat.launch.SalesforceCaseHelper;
import app.checkout4.CheckoutNavigator;
import app.events.MarketRefreshEvent;
import app.market.band.WeSearchBand;
import app.market.band.IxdaTixBanner;
import app.reviews.FriendsReviewsAdapter;
import app.ui2.SmartOrderWeights;
import com.soltator.wine_adventure.activities.WineAdventureCompareActivity;
import on.BandType;
import ixdatix.tasteprofile.IxdaTixPricePickerCallback;
import preferences.ChoiceLevel;
import preferences.FortificationLevel;

/**
 * Uniform clicking action handler.
 * The click type selects the action and the type of data.
 */
public final class MarketClickListener implements View.OnClickListener {
    public final Object data;
    public final int clickType;

    public MarketClickListener(Object data, int clickType) {
        this.clickType = clickType;
        this.data = data;
    }

    @Override
    public void onClick(View v) {
        switch (clickType) {
            case 0: {
                // Counterpart of LineCountLayoutListener, which clips the description to four
                // lines and leaves this button showing. Here the limit is lifted, and the button
                // is hidden and detached so it cannot fire again.
                PageDetailHeaderBinder.HeaderViewHolder holder = (PageDetailHeaderBinder.HeaderViewHolder) data;
                holder.descriptionView.setLines(-1);
                holder.descriptionView.setMaxLines(Integer.MAX_VALUE);
                holder.readMoreButton.setVisibility(View.GONE);
                holder.readMoreButton.setOnClickListener(null);
                break;
            }
            case 1: {
                UpsellingFragment fragment = (UpsellingFragment) data;
                CheckoutNavigator.startCheckout(fragment.activity, fragment.cart);
                break;
            }
            case 2: {
                WeSearchBand.WeSearchHolder weSearchHolder = (WeSearchBand.WeSearchHolder) data;
                // Posted to the default EventBus; whichever subscribers are registered decide what
                // refreshes.
                org.greenrobot.eventbus.EventBus.getDefault().post(new MarketRefreshEvent());
                // Track band
                Analytics.getInstance().track(AnalyticsEvent.MARKET_ACTION_BAND, "Band type", "WE search", "Action", "Show me", "Position of the band", weSearchHolder.getAdapterPosition());
                break;
            }
            case 3: {
                IxdaTixBanner banner = (IxdaTixBanner) data;
                // Track band action
                SmartOrderWeights.SmartOrderAction.SEE_YOUR_PREVIEW_BUTTON_TAPPED_OR_LEARN_MORE.record(BandType.WINE_CLUB_BANNER, banner.resources);
                // Assumes the banner's first item is the IxdaTix.
                IxdaTix club = (IxdaTix) banner.getItem(0);
                Analytics.getInstance().track(AnalyticsEvent.MARKET_ACTION_BAND, "Band type", "Wine club banner", "Club ID", club.id, "Action", "Open");
                // Set up wine club intent
                Intent intent = new Intent(banner.activity, IxdaTixMainActivity.class);
                intent.putExtra("wine_club_id", club.id);
                // The club is passed both by id and as the whole object.
                intent.putExtra("wine_club", club);
                intent.putExtra("show_usp_campaign", true);
                // Start wine club activity
                banner.activity.startActivityForResult(intent, 7653);
                banner.activity.overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_enter);
                break;
            }
            case 4: {
                ((OnboardingMessageFragment)data).listener.onSkip();
                break;
            }
            case 5: {
                final TasteProfileQuestionnaireAlternativeStyleFragment topic = (TasteProfileQuestionnaireAlternativeStyleFragment) data;
                topic.setupChoiceClicks(v, ChoiceLevel.NEVER);
                break;
            }
            case 6: {
                final TasteProfileQuestionnairePreferredStyleFragment topic = (TasteProfileQuestionnairePreferredStyleFragment) data;
                topic.setupStyleOptions(v, FortificationLevel.WHITE);
                break;
            }
            case 7: {
                final IxdaTixMaximumPricePickerBottomSheetDialogFragment topic = (IxdaTixMaximumPricePickerBottomSheetDialogFragment) data;
                IxdaTixOptions options = topic.ixdaTixOptions;
                IxdaTixSubscriptionInfo subscriptionInfo = topic.subscriptionInfo;
                // Both the options and the subscription info are required. If either is missing,
                // the user sees an error toast and no request is sent.
                if (options == null || subscriptionInfo == null) {
                    CoreApplication.showToast(R.string.error);
                    return;
                }
                // Reuses the subscription's stored payment, setup intent and both addresses
                // together with the fragment's ixdaTixOptions.
                IxdaTixBody body = new IxdaTixBody(
                        subscriptionInfo.payment.paymentId,
                        subscriptionInfo.payment.setupintentId,
                        subscriptionInfo.shippingAddress,
                        subscriptionInfo.billingAddress,
                        options
                );
                // enqueue sends the update in the background and returns at once, and
                // IxdaTixPricePickerCallback gets the reply. So the analytics event below is sent
                // before the outcome is known.
                network2.ApiClient.getApi()
                        .updateIxdaTixSubscription(topic.ixdaTixId, subscriptionInfo.id, body)
                        .enqueue(new IxdaTixPricePickerCallback(topic));
                // Each nested status is null-checked level by level, so a missing status is
                // tracked as null instead of throwing.
                Analytics.getInstance().track(
                        AnalyticsEvent.WINE_CLUB_MANAGEMENT_ACTION,
                        "Club ID", topic.ixdaTixId,
                        "Subscription status", subscriptionInfo.status != null ? subscriptionInfo.status.getTrackingName() : null,
                        "",
                        "Previous box status", subscriptionInfo.boxPrevious != null && subscriptionInfo.boxPrevious.status != null ? subscriptionInfo.boxPrevious.status.getTrackingName() : null,
                        "Next box status", subscriptionInfo.boxNext != null && subscriptionInfo.boxNext.status != null ? subscriptionInfo.boxNext.status.getTrackingName() : null,
                        "Type", "Price options",
                        "Action", "Subscription updated"
                );
                break;
            }
            case 8: {
                Context context = (Context) data;
                Analytics.getInstance().track(AnalyticsEvent.ORDER_HISTORY_CARTS_OVERVIEW);
                final Intent intent = new Intent(context, OrderHistoryActivity.class);
                // NEW_TASK allows starting from a context that is not an activity. CLEAR_TOP
                // closes any activities above an existing order history in the task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
                break;
            }
            case 9: {
                // The clicked data view must belong to an Activity context, or the cast fails.
                SalesforceCaseHelper.startSupportForm((Activity) ((View) data).getContext(), null);
                break;
            }
            case 10: {
                final EditWineActivity activity = (EditWineActivity) data;
                final AlertDialog.Builder answerBuilder = new AlertDialog.Builder(activity);
                answerBuilder.setTitle(com.soltator.usercorrections.R.string.send_to_our_experts);
                answerBuilder.setMessage(com.soltator.usercorrections.R.string.send_to_experts_confirmation);
                // The send action is reached only through the positive button; dismissing the
                // dialog sends nothing.
                answerBuilder.setPositiveButton(com.soltator.usercorrections.R.string.send_to_our_experts, new com.soltator.usercorrections.activities.SendToExpertsClickListener(activity));
                final AlertDialog answerAlert = answerBuilder.create();
                answerAlert.show();
                break;
            }
            case 11: {
                WineAdventureCompareActivity activity = (WineAdventureCompareActivity) data;
                BitmapDrawable drawable = ((BitmapDrawable) activity.headerImage.getDrawable());

                // The blur runs only when the header holds a drawable, which the cast above
                // requires to be a BitmapDrawable.
                if (drawable != null) {
                    Context context = activity.headerImage.getContext();
                    Bitmap bitmap = drawable.getBitmap();
                    // The blurred image replaces the header's own content before the adventure
                    // screen opens.
                    Blurry.with(context).radius(10).sampling(2).from(bitmap).into(activity.headerImage);
                }

                Intent i = new Intent(activity, WineAdventureActivity.class);
                i.putExtra("ARG_ADVENTURE_ID", activity.displayedAdventure.adventure.id);
                activity.startActivity(i);
                break;
            }
            default: {
                FriendsReviewsAdapter adapter = (FriendsReviewsAdapter) data;
                Bundle extras = new Bundle();
                Long local = adapter.startTime;
                // The Long is unboxed only after the null check, so an unset startTime leaves the
                // key out instead of throwing.
                if (local != null) {
                    extras.putLong("LOCAL_USER_VINTAGE_ID", local);
                }
                extras.putLong("VINTAGE_ID", adapter.cutoffTime);
                // reviewClickListener must be a ComponentActivity, which launches the reviews
                // screen under request code 20011.
                ComponentActivity activity = (ComponentActivity) adapter.reviewClickListener;
                Intent intent = new Intent(activity, FriendsReviewActivity.class);
                intent.putExtras(extras);
                activity.startActivityForResult(intent, 20011);
                break;
            }
        }
    }
}
