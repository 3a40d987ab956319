/*
 * Loads a subscription club offer and shows it as a banner card with a video, a learn-more action
 * and a preview box. handleError makes blocking network calls: it checks two int settings and
 * connectivity, fetches the club list, and caches the first club's id and default bottle count in
 * shared preferences. It then looks through the user's subscriptions and passes the club to the
 * callback only when none to that club is found active; every other path ends in
 * callback.onError(). onBindViewHolder reads item 0 as that club to fill the discount and delivery
 * texts.
 */
package app.market.band;

import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import analytics.Analytics;
import retrofit2.Response;
import app.checkout4.ClubDiscountHelper;
import app.clubs.binders.BaseMarketBandAdapter;
import app.pagedetail.MarketClickListener;
import app.ui.listeners.ActionClickListener;
import callback.LoadCallback;
import com.yqritc.recyclerviewmultipleviewtypesadapter.EnumMapBindAdapter;
import com.soltator.CoreApplication;
import com.soltator.jsonModels.SubscriptionStatus;
import com.soltator.jsonModels.IxdaTix;
import com.soltator.jsonModels.IxdaTixSubscription;
import com.soltator.jsonModels.IxdaTixSubscriptionInfo;
import com.soltator.elbevik.R;
import network2.ApiClient;
import on.BandType;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

public final class IxdaTixBanner extends BaseMarketBandAdapter {
    /**
     * Looks up the card's views once when the holder is built; the casts require the layout ids to
     * be a TextureView and TextViews.
     */
    public static final class IxdaTixBannerHolder extends RecyclerView.ViewHolder {
        public final TextureView video;
        public final View learnMore;
        public final View previewFirstBox;
        public final TextView discountText;
        public final TextView shippingIncludedText;
        public final TextView deliveryAndSkipText;

        public IxdaTixBannerHolder(View view) {
            super(view);
            this.video = (TextureView)view.findViewById(R.id.video);
            this.learnMore = view.findViewById(R.id.learn_more);
            this.previewFirstBox = view.findViewById(R.id.preview_first_box);
            this.discountText = (TextView)view.findViewById(R.id.discount_text);
            this.shippingIncludedText = (TextView)view.findViewById(R.id.shipping_included_text);
            this.deliveryAndSkipText = (TextView)view.findViewById(R.id.delivery_and_skip_text);
        }
    }

    public static final int ZERO;
    public MediaPlayer mediaPlayer;
    /**
     * Set to true as soon as handleError starts, before any of its checks.
     */
    public boolean loading;
    public final FragmentActivity activity;

    static {
        ZERO = 0;
    }

    public IxdaTixBanner(EnumMapBindAdapter adapter, FragmentActivity activity) {
        super(adapter);
        this.activity = activity;
    }

    @Override
    public final BandType getBandSection() {
        return BandType.WINE_CLUB_BANNER;
    }

    @Override
    public final String getBandType() {
        return "Wine club banner";
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        IxdaTixBannerHolder holder = new IxdaTixBannerHolder(this.inflateCard(parent, R.layout.wine_club_banner));
        // Video work is left to a surface texture listener that is given both this band and the
        // new holder.
        holder.video.setSurfaceTextureListener(new VideoSurfaceListener(this, holder));
        holder.learnMore.setOnClickListener(new MarketClickListener(this, 3));
        View previewFirstBox = holder.previewFirstBox;
        // The preview box is shown on every holder whatever the layout sets.
        previewFirstBox.setVisibility(View.VISIBLE);
        previewFirstBox.setOnClickListener(new ActionClickListener(this, 28));
        return holder;
    }

    @Override
    public final synchronized void handleError(LoadCallback callback) throws IOException {
        this.loading = true;
        // All three conditions must hold: the position setting above 0 (its default is 0), the
        // entry-points setting exactly 1, and a network connection; otherwise it goes straight to
        // onError and leaves the cached keys untouched.
        if(this.resources.getIntSetting(0, "wine_club_position").intValue() > 0 && this.resources.getIntSetting(0, "wine_club_entry_points").intValue() == 1 && app.ui.AppUtils.isNetworkConnected()) {
            // execute() runs synchronously on the calling thread, so this method has to run off
            // the Android main thread.
            Response response = ApiClient.prepare().getWineClubs(ApiClient.getShippingCountryCode(), ClubDiscountHelper.acquisitionSource).execute();
            if(response.isSuccessful()) {
                List clubs = (List)response.body();
                if(clubs != null && !clubs.isEmpty()) {
                    // Only the first club is offered: a list of [A, B] caches and shows A.
                    IxdaTix club = (IxdaTix)clubs.get(0);
                    // These keys are written before the subscription check, so they stay stored
                    // even when the banner is later refused because the user is subscribed.
                    CoreApplication.instance.getPreferences().edit().putLong("AVAILABLE_WINE_CLUB_ID", club.id).apply();
                    CoreApplication.instance.getPreferences().edit().putInt("AVAILABLE_WINE_CLUB_OPTION_2_BOTTLE_COUNT", ClubDiscountHelper.getDefaultBottleCount(club)).apply();
                    Response subscriptionsResponse = ApiClient.prepare().getIxdaTixUserSubscriptions().execute();
                    if(subscriptionsResponse.isSuccessful()) {
                        List subscriptions = (List)subscriptionsResponse.body();
                        // This flag is computed over every subscription the user has, not only
                        // ones for this club.
                        CoreApplication.instance.getPreferences().edit().putBoolean("WINE_CLUB_SUBSCRIBED", ClubDiscountHelper.isAnySubscriptionActive(subscriptions)).apply();
                        // Only the first subscription to this club decides whether it is still active
                        boolean active = false;
                        if(subscriptions != null && !subscriptions.isEmpty()) {
                            Iterator iterator = subscriptions.iterator();
                            while(iterator.hasNext()) {
                                IxdaTixSubscription subscription = (IxdaTixSubscription)iterator.next();
                                if(club.id == subscription.ixdaTixId) {
                                    // Costs one extra request for the first matching subscription;
                                    // the break stops the search there.
                                    Response infoResponse = ApiClient.prepare().getSubscriptionInfo(club.id, subscription.id).execute();
                                    if(infoResponse.isSuccessful()) {
                                        // Any status other than INACTIVE counts as active; a
                                        // failed info request leaves active false, so the banner
                                        // is still shown.
                                        active = !SubscriptionStatus.INACTIVE.equals(((IxdaTixSubscriptionInfo)infoResponse.body()).status);
                                    }
                                    break;
                                }
                            }
                        }
                        if(!active) {
                            Analytics.getInstance().track(Analytics.AnalyticsEvent.MARKET_SHOW_BAND, "Band type", this.getBandType(), "Club ID", club.id);
                            ClubDiscountHelper.trackDiscountSignup(club);
                            // The club becomes the band's item that onBindViewHolder reads with
                            // getItem(0).
                            callback.onLoaded(club);
                            return;
                        }
                    }
                }
                else {
                    // A null or empty club list removes the three keys written above; one editor
                    // is reused and applied after each removal.
                    SharedPreferences.Editor editor = CoreApplication.instance.getPreferences().edit();
                    editor.remove("AVAILABLE_WINE_CLUB_ID").apply();
                    editor.remove("AVAILABLE_WINE_CLUB_OPTION_2_BOTTLE_COUNT").apply();
                    editor.remove("WINE_CLUB_SUBSCRIBED").apply();
                }
            }
        }
        callback.onError();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        IxdaTixBannerHolder holder = (IxdaTixBannerHolder)viewHolder;
        // Item 0 is read whatever the position, since the band holds a single club.
        IxdaTix club = (IxdaTix)this.getItem(0);
        ClubDiscountHelper.bindDiscountLabels(club, holder.discountText, holder.shippingIncludedText);
        ClubDiscountHelper.bindBoxIntervalText(holder.deliveryAndSkipText, R.string.six_bottles_every_six_weeks_skip_cancel, club);
    }
}
