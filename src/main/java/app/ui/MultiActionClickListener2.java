/*
 * One click listener class serves many unrelated rows and buttons: action chooses the handler, and
 * owner, item and extra carry whatever that handler needs. Each case casts the three objects to
 * its own types, so the values passed at construction must match the action. Handlers track
 * analytics and start a screen, update adapter or view model state, or hand work to helpers such
 * as the guest registration gate, the signal worker or the legal terms opener. Any action number
 * above 9 runs the mixed case handler.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import analytics.Analytics;
import app.adapters.ReviewAddonsAdapter;
import app.checkout4.LegalTermsHelper;
import app.clubs.binders.BaseMarketBandAdapter;
import app.eventstore.SwitchTaskHandler;
import app.market.band.EditorialArticleBand;
import app.market.band.PreferenceSuggestionsBinder;
import app.orders.ExploreResultsAdapter;
import app.orders.RegionAdapter;
import app.minelor.VintageDetailsAdapter;
import on.BandType;
import com.soltator.activities.ReviewsByTasteActivity;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.jsonModels.SignalInput;
import com.soltator.elbevik.activities.MixedCaseActivity;
import com.soltator.elbevik.activities.RegionDetailActivity;
import com.soltator.restmanager.jsonModels.MerchandizingCampaign;
import com.soltator.restmanager.jsonModels.MixedCase;
import com.soltator.restmanager.jsonModels.PriceAvailabilityBackend;
import com.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.restmanager.vivinomodels.ReviewBackend;
import com.soltator.workers.SendSignalWorker;
import app.common.CustomTabsHost;

import java.io.Serializable;

import app.ui2.Debouncer;
import app.ui2.GuestRegistrationGate;
import app.ui2.SmartOrderWeights;
import soltator.web.app.R;

public final class MultiActionClickListener2 implements View.OnClickListener {
   // Selects which of the click handlers below this instance runs.
   public final int action;
   /**
    * owner, item and extra have no fixed type, and their meaning depends on action; for action 3,
    * for example, they are the details adapter, the vintage and its price availability.
    */
   public final Object owner;
   public final Object item;
   public final Object extra;

   public MultiActionClickListener2(int action, Object owner, Object item, Object extra) {
      this.action = action;
      this.owner = owner;
      this.item = item;
      this.extra = extra;
   }

   @Override
   public final void onClick(View view) {
      Object extra = this.extra;
      Object item = this.item;
      Object owner = this.owner;
      switch (this.action) {
         case 0: {
            ReviewsByTasteActivity.ReviewAdapter adapter = (ReviewsByTasteActivity.ReviewAdapter)owner;
            ReviewsByTasteActivity.ReviewAdapter.ReviewViewHolder holder = (ReviewsByTasteActivity.ReviewAdapter.ReviewViewHolder)item;
            ReviewBackend review = (ReviewBackend)extra;
            // The work is wrapped as task 3 of SwitchTaskHandler, together with the holder, the
            // clicked view and the review, and is handed to the guest registration gate instead of
            // running directly.
            SwitchTaskHandler task = new SwitchTaskHandler(3, holder, view, review);
            GuestRegistrationGate.ensureVerified(adapter.activity, task);
            break;
         }
         case 1: {
            VintageAdapter adapter = (VintageAdapter)owner;
            RecyclerView.ViewHolder holder = (WineListItemViewHolder)item;
            ReviewBackend review = (ReviewBackend)extra;
            // Properties alternate key and value. Layout is Perfect Bottles when the adapter's
            // dirty flag is set and Labels otherwise.
            Serializable[] properties = new Serializable[]{"Band type", adapter.searchQuery, "Action", "Tap on review", "Position in band",
                  holder.getAdapterPosition(), "Position of the band", null, "Layout",
                  adapter.dirty?"Perfect Bottles":"Labels"};
            Analytics.getInstance().track(Analytics.AnalyticsEvent.MARKET_ACTION_BAND, properties);
            Context context = holder.itemView.getContext();
            Long activityId = review.activity.id;
            Intent intent = new Intent();
            // The comment feed screen is named by a class string and receives the review's
            // activity id.
            intent.setClassName(context, "com.soltator.activities.CommentFeedActivity");
            intent.putExtra("activity_id", activityId);
            context.startActivity(intent);
            break;
         }
         case 2: {
            ReviewAddonsAdapter adapter = (ReviewAddonsAdapter)owner;
            View parent = (ViewGroup)item;
            RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder)extra;
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(parent.getContext());
            int message;
            // Row 0 is the place add-on and any other row is the price, so the title asks to
            // remove one or the other.
            if(holder.getBindingAdapterPosition() == 0) {
               message = R.string.remove_place;
            } else {
               message = R.string.remove_price;
            }

            builder.setTitle(message);
            builder.setPositiveButton(parent.getContext().getString(R.string.remove), (dialog, which) -> {
               // The review's view model holds the choice; its observers redraw the row.
               com.soltator.viewModels.ReviewViewModel viewModel = ((app.fragments.callbacks.ReviewActionsFragment2) adapter.listener).viewModel;
               // The position is read again when the button is pressed rather than when the dialog
               // opened, so it reflects the row's current place.
               if (holder.getBindingAdapterPosition() == 0) {
                  viewModel.place.setValue(null);
               } else {
                  viewModel.price.setValue(null);
               }
            });
            builder.setNegativeButton(parent.getContext().getString(R.string.cancel), new DialogActionListener(1));
            builder.show();
            break;
         }
         case 3: {
            VintageDetailsAdapter adapter = (VintageDetailsAdapter)owner;
            Vintage vintage = (Vintage)item;
            PriceAvailabilityBackend priceAvailability = (PriceAvailabilityBackend)extra;
            adapter.openTalleLia(vintage, priceAvailability);
            break;
         }
         case 4: {
            CustomTabsHost host = (CustomTabsHost)owner;
            CartBackend cart = (CartBackend)item;
            String country = (String)extra;
            StringBuilder url = new StringBuilder("https://www.shop.example/terms-of-sale?country=");
            // A cart's shipping country takes precedence over the country passed in, which is used
            // only when cart is null.
            if(cart != null) {
               country = cart.shipping_country;
            }

            url.append(country);
            LegalTermsHelper.openUrl(host, url.toString());
            break;
         }
         case 5: {
            RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder)item;
            String link = (String)extra;
            Context context = holder.itemView.getContext();

            String url;
            // Opening the link is best effort; failures are ignored.
            try {
               if(!link.startsWith("http://") && !link.startsWith("https://")) {
                  url = "http://" + link;
               } else {
                  url = link;
               }

               Intent intent = new Intent("android.intent.action.VIEW");
               intent.setData(Uri.parse(url));
               context.startActivity(intent);
            } catch (Exception e) {
            }
            break;
         }
         case 6: {
            ExploreResultsAdapter adapter = (ExploreResultsAdapter)owner;
            ExploreResultsAdapter.FilterViewHolder holder = (ExploreResultsAdapter.FilterViewHolder)item;
            Debouncer debouncer = (Debouncer)extra;
            // Empties the field and the stored search history, then schedules an empty query with
            // the second argument set to true.
            holder.searchField.setText("");
            adapter.searchHistory.clear();
            debouncer.schedule("", true);
            break;
         }
         case 7: {
            RegionAdapter adapter = (RegionAdapter)owner;
            RecyclerView.ViewHolder holder = (RegionAdapter.RegionViewHolder)item;
            View parent = (ViewGroup)extra;
            // A holder no longer bound to a position reports NO_POSITION, and the click is then
            // ignored instead of reading a missing item.
            if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                break;
            }
            RegionAdapter.RegionItem entry = adapter.getItem(holder.getAdapterPosition());
            Intent intent = new Intent(parent.getContext(), RegionDetailActivity.class);
            intent.putExtra("object_id", entry.region.wineId);
            parent.getContext().startActivity(intent);
            break;
         }
         case 8: {
            EditorialArticleBand band = (EditorialArticleBand)owner;
            MerchandizingCampaign campaign = (MerchandizingCampaign)item;
            EditorialArticleBand.EditorialViewHolder holder = (EditorialArticleBand.EditorialViewHolder)extra;
            band.openArticle(campaign, holder.topImage);
            break;
         }
         case 9: {
            BaseMarketBandAdapter binder = (PreferenceSuggestionsBinder)owner;
            PreferenceSuggestionsBinder.PreferenceSuggestion suggestion = (PreferenceSuggestionsBinder.PreferenceSuggestion)item;
            PreferenceSuggestionsBinder.PreferenceSuggestionsHolder holder = (PreferenceSuggestionsBinder.PreferenceSuggestionsHolder)extra;
            // Records the tap through SmartOrderWeights against the preference suggestions band
            // and tracks it, then enqueues a background worker that sends the suggestion's
            // positive signal for the preference's object id.
            SmartOrderWeights.SmartOrderAction.PREFERENCE_BUTTON_TAPPED.record(BandType.PREFERENCE_SUGGESTIONS, binder.resources);
            Analytics.getInstance().track(Analytics.AnalyticsEvent.MARKET_ACTION_BAND, "Band type", "Preference suggestions", "Action", "Positive Preference");
            SendSignalWorker.enqueue(view.getContext(), new SignalInput(suggestion.positiveSignal, Long.valueOf(suggestion.preference.objectId)));
            // The suggestion's flipperIndex and the flipper's displayed child are both set to 1,
            // which keeps the stored index in step with what is shown.
            suggestion.flipperIndex = 1;
            holder.flipper.setDisplayedChild(1);
            break;
         }
         default: {
            // In the default case, owner is the banner source, item is the context to start from
            // and extra is the mixed case. The source is both tracked and passed to
            // MixedCaseActivity.
            String source = (String)owner;
            Context context = (Context)item;
            MixedCase mixedCase = (MixedCase)extra;
            Analytics.getInstance().track(Analytics.AnalyticsEvent.App_Banner_Action, "Banner", source);
            Intent intent = new Intent(context, MixedCaseActivity.class);
            intent.putExtra("mixed_case", mixedCase);
            intent.putExtra("mixed_case_source", source);
            context.startActivity(intent);
         }
      }

   }
}
