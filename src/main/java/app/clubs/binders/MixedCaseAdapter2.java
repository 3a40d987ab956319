/*
 * Shows one card for a club's current mixed case inside a multi-type list. The owner fills the
 * public fields and sets expanded; getItemCount then reports one row, onCreateViewHolder inflates
 * the layout, checks each needed child and wires three buttons, and onBindViewHolder draws the
 * bottles from mixedCase and switches the texts when the previous box has shipped. Both the bind
 * and the contents button read the fields at the moment they run, so changes show on the next bind
 * or tap.
 */
package app.clubs.binders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;
import com.soltator.jsonModels.BoxStatus;
import com.soltator.jsonModels.IxdaTixSubscriptionInfo;
import com.soltator.elbevik.R;
import com.soltator.elbevik.activities.IxdaTixSubscriptionManagementActivity2;
import com.soltator.restmanager.jsonModels.MixedCase;
import com.soltator.views.MixedCaseBottlesView;

import app.campaign.MixedCaseViews;

import app.util.ViewFinder;

import com.soltator.views.databinding.WineClubMixedCasesBinding;

import app.orders.IxdaTixSubscriptionPresenter;

import app.elbevik.ui.ClickHandler;



import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBinder;
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter;

public final class MixedCaseAdapter2 extends DataBinder {
    /**
     * The management activity, kept under its listener type; onBindViewHolder casts it back to ask
     * hasShipments, which holds because the constructor only accepts that activity type.
     */
    public final IxdaTixSubscriptionPresenter.SubscriptionListener bottleListener;

    /**
     * Final and created empty, so the owner must fill this object in place; the bottles view and
     * the contents screen both read it.
     */
    public final MixedCase mixedCase = new MixedCase();
    public MixedCaseBottlesView.BottleQuantity bottleQuantity = MixedCaseBottlesView.BottleQuantity.SIX;

    public String errorText;

    public long updatedAt;

    /**
     * Must be set, with a non-null boxPrevious, before any bind, since onBindViewHolder reads
     * boxPrevious.status without a null check.
     */
    public IxdaTixSubscriptionInfo subscriptionInfo;
    /** The club whose current case this row shows. */
    public Long clubId;
    public final FragmentActivity activity;
    /**
     * Controls whether this binder contributes its row at all; see getItemCount.
     */
    public boolean expanded;
    /** The order of the previous box, once it is known to be shipped or delivered. */
    public String purchaseOrderId;

    public static final int DEFAULT_MODE = 0;

    /**
     * The same activity arrives as both activity and bottleListener; activity is the one that
     * starts the contents screen.
     */
    public MixedCaseAdapter2(DataBindAdapter context, IxdaTixSubscriptionManagementActivity2 activity, IxdaTixSubscriptionManagementActivity2 bottleListener) {
        super(context);
        this.activity = activity;
        this.bottleListener = bottleListener;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wine_club_mixed_cases, parent, false);
        // Each required child is looked up in turn; the first missing one is reported below
        int id = R.id.background;
        // Background, mask, card and barrier are only checked for presence; they are not kept in
        // the binding.
        if ((ShapeableImageView) ViewFinder.findChildViewById(id, view) != null) {
            id = R.id.bottom_mask;
            if ((ImageView) ViewFinder.findChildViewById(id, view) != null) {
                id = R.id.card_view;
                if ((CardView) ViewFinder.findChildViewById(id, view) != null) {
                    id = R.id.go_to_my_orders;
                    Button goToMyOrders = (Button) ViewFinder.findChildViewById(id, view);
                    if (goToMyOrders != null) {
                        id = R.id.message;
                        TextView message = (TextView) ViewFinder.findChildViewById(id, view);
                        if (message != null) {
                            id = R.id.mixed_case_view;
                            MixedCaseBottlesView mixedCaseView = (MixedCaseBottlesView) ViewFinder.findChildViewById(id, view);
                            if (mixedCaseView != null) {
                                id = R.id.title;
                                TextView title = (TextView) ViewFinder.findChildViewById(id, view);
                                if (title != null) {
                                    id = R.id.top_button_barrier;
                                    if ((Barrier) ViewFinder.findChildViewById(id, view) != null) {
                                        id = R.id.track_your_order;
                                        TextView trackYourOrder = (TextView) ViewFinder.findChildViewById(id, view);
                                        if (trackYourOrder != null) {
                                            id = R.id.whats_in_the_case;
                                            Button whatsInTheCase = (Button) ViewFinder.findChildViewById(id, view);
                                            if (whatsInTheCase != null) {
                                                // The inflated view itself is the layout root and
                                                // must be a ConstraintLayout, or this cast throws.
                                                ConstraintLayout root = (ConstraintLayout) view;
                                                WineClubMixedCasesBinding mixedCasesBinding = new WineClubMixedCasesBinding(root,
                                                        goToMyOrders, message, mixedCaseView, title, trackYourOrder,
                                                        whatsInTheCase);
                                                MixedCaseViewHolder holder = new MixedCaseViewHolder(mixedCasesBinding);
                                                WineClubMixedCasesBinding binding = holder.binding;
                                                // Listeners are attached once per holder; this one
                                                // reads the mixedCase field when tapped, not when
                                                // the holder was made.
                                                binding.whatsInTheCase.setOnClickListener(v -> {
                                                    // The club box's contents open in the mixed case screen.
                                                    android.content.Intent intent = new android.content.Intent(activity, com.soltator.elbevik.activities.MixedCaseActivity.class);
                                                    intent.putExtra("mixed_case", mixedCase);
                                                    intent.putExtra("mixed_case_source", "wine_club_management");
                                                    activity.startActivity(intent);
                                                });
                                                binding.trackYourOrder.setOnClickListener(new app.ui.listeners.ActionClickListener(this, 23));
                                                binding.goToMyOrders.setOnClickListener(new ClickHandler(this, 8));
                                                return holder;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when any lookup returns null; id still holds the one that failed, so if only the
        // title is missing the message names R.id.title's full resource name.
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(id));
        throw new NullPointerException(message);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holderBase, int position) {
        final MixedCaseViewHolder holder = (MixedCaseViewHolder) holderBase;
        // Bottles are redrawn on every bind from mixedCase and bottleQuantity, six by default.
        holder.binding.mixedCaseView.setBottles(MixedCaseViews.collectBottles(mixedCase), bottleQuantity);
        // Only a SHIPPED previous box changes the texts and buttons; for any other status these
        // views keep what the layout or an earlier bind gave them.
        if (BoxStatus.SHIPPED.equals(subscriptionInfo.boxPrevious.status)) {
            holder.binding.title.setText(R.string.on_their_way_to_you);
            holder.binding.message.setText(R.string.box_status_on_their_way_to_you_message);
            // With shipments to follow, the tracking link takes the place of the contents button.
            if (((IxdaTixSubscriptionManagementActivity2) bottleListener).hasShipments()) {
                holder.binding.whatsInTheCase.setVisibility(View.GONE);
                holder.binding.trackYourOrder.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public final int getItemCount() {
        // One row while expanded, none while collapsed, so collapsing hides the card without
        // removing the binder.
        return expanded ? 1 : 0;
    }

    public static final class MixedCaseViewHolder extends RecyclerView.ViewHolder {
        /**
         * Kept so binds can reach the views without looking them up again.
         */
        public final WineClubMixedCasesBinding binding;

        public MixedCaseViewHolder(WineClubMixedCasesBinding val) {
            super(val.root);
            binding = val;
        }
    }
}
