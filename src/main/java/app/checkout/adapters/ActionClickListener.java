/*
 * Routes taps from several lists to one handler. The integer action code chosen at construction
 * picks a branch, and the three Object fields are cast to whatever that branch expects. Codes 0 to
 * 3 handle a wine club FAQ row, a profile wine club band, a region row and a filter category tab.
 * Any other code runs the pritaro branch: it may mark the adventure started, plays an exit
 * animation when the host is a PritaroActivity, and logs the pritaro action in every case. A code
 * paired with arguments of the wrong types fails with a ClassCastException at tap time.
 */
package app.checkout.adapters;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import analytics.Analytics;

import pritaro.AdventureHelper;
import on.FilterCategory2;
import app.pritaro.PritaroExitAnimatorListener;
import faq.WineClubFaq;

import com.soltator.databasemanager.othermodels.Progress;
import com.soltator.databasemanager.vivinomodels.UserAdventure;
import com.soltator.fragments.ProfileAdapter;
import com.soltator.jsonModels.SubscriptionStatus;
import com.soltator.jsonModels.WineAdventure.ProgressBackend;
import com.soltator.jsonModels.IxdaTix;
import com.soltator.jsonModels.IxdaTixBox;
import com.soltator.jsonModels.IxdaTixSubscriptionInfo;
import com.soltator.elbevik.activities.RegionDetailActivity;
import com.soltator.elbevik.activities.IxdaTixSubscriptionManagementActivity;
import com.soltator.views.FilterTabLayout;
import com.soltator.wine_adventure.activities.PritaroActivity;
import com.soltator.wine_adventure.fragments.PritaroFragment;

import app.orders.RegionAdapter;

import java.io.Serializable;

public final class ActionClickListener implements View.OnClickListener {

    /**
     * Branch selector for onClick; 0 to 3 are the named cases and every other value reaches the
     * pritaro branch.
     */
    public final int action;
    /**
     * First argument, typed by the action: the FAQ adapter, the profile adapter, the region
     * adapter or the PritaroFragment; action 3 does not read it.
     */
    public final Object context;
    /**
     * Second argument: the tapped FAQ, the wine club, the region view holder, the filter category,
     * or the view to fade out.
     */
    public final Object payload;
    /**
     * Third argument: the FAQ view holder, the subscription info, the parent ViewGroup, the filter
     * helper, or the Intent given to the exit animation listener.
     */
    public final Object extra;

    public ActionClickListener(int action, Object context, Object payload, Object extra) {
        super();

        this.action = action;
        this.context = context;
        this.payload = payload;
        this.extra = extra;

    }

    @Override
    public final void onClick(View view) {

        int action = this.action;
        Object extra = this.extra;
        Object payload = this.payload;
        Object context = this.context;
        switch (action) {

            case 0: {

                // FAQ row tap: context is the FAQ adapter, payload is the tapped FAQ and extra is
                // its view holder.
                IxdaTixFaqAdapter adapter = (IxdaTixFaqAdapter) context;
                WineClubFaq faq = (WineClubFaq) payload;
                IxdaTixFaqAdapter.IxdaTixFaqViewHolder holder = (IxdaTixFaqAdapter.IxdaTixFaqViewHolder) extra;
                Analytics.AnalyticsEvent event = Analytics.AnalyticsEvent.WINE_CLUB_SIGNUP_ACTION;
                // Analytics properties are flat key/value pairs, with names in even slots and
                // values in odd slots, so 8 slots carry 4 pairs.
                Serializable[] properties = new Serializable[8];
                properties[0] = "Club ID";
                long clubId = adapter.clubId;
                properties[1] = Long.valueOf(clubId);
                properties[2] = "Type";
                properties[3] = "Signup";
                properties[4] = "Page";
                properties[5] = "Price and payment";
                properties[6] = "Action";
                properties[7] = faq.title;
                Analytics.getInstance().track(event, properties);
                // The FAQ screen is addressed by class name and receives the club id, the
                // adapter's whole FAQ list and the tapped entry.
                Intent intent = new Intent();
                intent.setClassName(holder.itemView.getContext(),
                        "com.soltator.elbevik.activities.IxdaTixFAQActivity");
                intent.putExtra("wine_club_id", clubId);
                // The cast holds because the adapter's list comes from an ArrayList constructor
                // argument, and ArrayList is Serializable.
                intent.putExtra("WINE_CLUB_FAQS", (Serializable) adapter.faqs);
                intent.putExtra("SELECTED_WINE_CLUB_FAQ", faq);
                holder.itemView.getContext().startActivity(intent);

                break;

            }
            case 1: {

                // Profile band tap: context is the profile adapter, payload is the wine club and
                // extra is its subscription info.
                ProfileAdapter profileAdapter = (ProfileAdapter) context;
                IxdaTix club = (IxdaTix) payload;
                IxdaTixSubscriptionInfo info = (IxdaTixSubscriptionInfo) extra;
                Serializable[] properties = new Serializable[12];
                properties[0] = "Band type";
                properties[1] = "Wine Club";
                properties[2] = "Club ID";
                properties[3] = club.id;
                properties[4] = "Subscription status";
                // Each status value is its tracking name, or null when the status or the box that
                // holds it is absent; the three lookups guard in the same way, written
                // differently.
                SubscriptionStatus status = info.status;
                String nextStatus = null;
                properties[5] = status != null ? status.getTrackingName() : null;
                properties[6] = "Previous box status";
                IxdaTixBox previousBox = info.boxPrevious;
                String previousStatus = previousBox != null && previousBox.status != null ? previousBox.status.getTrackingName() : null;
                properties[7] = previousStatus;
                properties[8] = "Next box status";
                IxdaTixBox nextBox = info.boxNext;
                if(nextBox != null) {

                    if(nextBox.status != null) {

                        nextStatus = nextBox.status.getTrackingName();

                    }

                }
                properties[9] = nextStatus;
                properties[10] = "Action";
                properties[11] = "Open";
                Analytics.getInstance().track(Analytics.AnalyticsEvent.PROFILE_BAND_ACTION, properties);
                // The management screen is started from the fragment's host activity, with the
                // club id under wine_club_id.
                Fragment fragment = profileAdapter.fragment;
                Intent intent = new Intent(fragment.getContext(), IxdaTixSubscriptionManagementActivity.class);
                intent.putExtra("wine_club_id", club.id);
                fragment.getActivity().startActivity(intent);

                break;

            }
            case 2: {

                RegionAdapter regionAdapter = (RegionAdapter) context;
                RegionAdapter.RegionViewHolder holder = (RegionAdapter.RegionViewHolder) payload;
                ViewGroup parent = (ViewGroup) extra;
                // The item is read at tap time through the holder's current adapter position, so
                // it follows rows that have moved since binding.
                RegionAdapter.RegionItem item = regionAdapter.getItem(holder.getAdapterPosition());
                Intent intent = new Intent(parent.getContext(), RegionDetailActivity.class);
                // The region detail screen gets the region's wineId under object_id and is
                // launched from the parent view's context.
                intent.putExtra("object_id", item.region.wineId);
                parent.getContext().startActivity(intent);

                break;

            }
            case 3: {

                // The owning screen opens the picker of the tapped category.
                ((FilterTabLayout.IHelper) extra).onClick(view, (FilterCategory2) payload);

                break;

            }
            // Every other action code lands here and is handled as a pritaro action.
            default: {

                // Pritaro branch: context is the fragment, payload is the view to fade out and
                // extra is the Intent for the next screen.
                PritaroFragment fragment = (PritaroFragment) context;
                View animatedView = (View) payload;
                Intent intent = (Intent) extra;
                int section = PritaroFragment.SECTION;
                FragmentActivity activity = fragment.getActivity();
                // An adventure that has not started yet is reported as STARTED through
                // AdventureHelper before the animation or the logging runs.
                if(!fragment.userAdventure.adventure.started) {

                    AdventureHelper.getInstance();
                    UserAdventure userAdventure = fragment.userAdventure;
                    AdventureHelper.updateProgress(userAdventure, new ProgressBackend(Progress.ProgressStatus.STARTED));

                }

                // The exit animation and the intent hand-off happen only when the host is a
                // PritaroActivity.
                if(activity instanceof PritaroActivity) {

                    PritaroActivity pritaroActivity = (PritaroActivity) activity;
                    // Animates from the scroll view's current top padding to its full height; for
                    // example, padding 40 and height 1600 grow the top padding from 40 to 1600,
                    // until the padding fills the whole view.
                    ValueAnimator animator = ValueAnimator.ofInt(new int[]{pritaroActivity.binding.scrollView
                            .getPaddingTop(), pritaroActivity.binding.scrollView.getHeight()});
                    animator.setInterpolator(new AccelerateInterpolator());
                    // The scroll view's top padding follows the animation, sliding its content down.
                    animator.addUpdateListener(animation -> pritaroActivity.binding.scrollView.setPadding(
                            pritaroActivity.binding.scrollView.getPaddingLeft(), (Integer) animation.getAnimatedValue(),
                            pritaroActivity.binding.scrollView.getPaddingRight(), pritaroActivity.binding.scrollView.getPaddingBottom()));
                    animator.start();
                    // PritaroExitAnimatorListener receives the activity and the Intent, and the
                    // hand-off of the Intent is left to it.
                    animator.addListener(new PritaroExitAnimatorListener(pritaroActivity, intent));
                    // The payload view fades to fully transparent alongside the padding animation.
                    animatedView.animate().alpha(0f).start();

                }

                // Logged whatever the host activity is, with six key/value pairs read from the
                // fragment's current state.
                Analytics.AnalyticsEvent event = Analytics.AnalyticsEvent.APP_PRITARO_ACTION;
                Serializable[] properties = new Serializable[12];
                properties[0] = "action";
                properties[1] = fragment.action;
                properties[2] = "pritaro_id";
                properties[3] = fragment.pritaro.getId();
                properties[4] = "adventure_id";
                properties[5] = fragment.userAdventure.adventure.id;
                properties[6] = "challenge_id";
                properties[7] = fragment.challenge.id;
                properties[8] = "total";
                properties[9] = fragment.total;
                properties[10] = "index";
                properties[11] = fragment.index;
                Analytics.getInstance().track(event, properties);

            }
        }
    }
}
