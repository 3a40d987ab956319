/*
 * Shows a single card for a box being prepared. The card's bottles view is filled from `mixedCase`
 * at the size held in `quantity`. newViewHolder inflates the card layout and looks up each
 * required child view in turn, failing with the name of the first one missing. It then wraps the
 * views in a binding and attaches a click handler to one button. bindViewHolder only redraws the
 * bottles, so changes to `mixedCase` or `quantity` show up on the next bind.
 */
package app.clubs.binders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.binding2.PreviewBoxReadyBinderBinding;

import app.campaign.MixedCaseViews;

import app.elbevik.ui.ActionClickListener2;

import app.orders.IxdaTixSubscriptionPresenter;

import app.util.ViewFinder;

import com.google.android.material.imageview.ShapeableImageView;
import com.soltator.elbevik.R;
import com.soltator.elbevik.activities.IxdaTixSubscriptionManagementActivity2;
import com.soltator.restmanager.jsonModels.MixedCase;
import com.soltator.views.MixedCaseBottlesView;

import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBinder;
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter;

/**
 * Shows the bottles of a box that is being prepared.
 */
public final class MixedCaseAdapter extends DataBinder<RecyclerView.ViewHolder> {

    public final IxdaTixSubscriptionPresenter.SubscriptionListener listener;
    /**
     * Passed with the bottles on every bind; it starts at six bottles.
     */
    public MixedCaseBottlesView.BottleQuantity quantity = MixedCaseBottlesView.BottleQuantity.SIX;
    /**
     * The reference never changes, but its contents do matter: bottles are collected from it again
     * each time the card is bound.
     */
    public final MixedCase mixedCase = new MixedCase();

    /**
     * Read only by getState, where it turns into 1 for a preview and 0 otherwise.
     */
    public boolean isPreview;

    public MixedCaseAdapter(@NonNull DataBindAdapter binderContext, @NonNull IxdaTixSubscriptionManagementActivity2 subscriptionListener) {
        super(binderContext);
        this.listener = subscriptionListener;
    }

    @Override
    public final void bindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The holder must come from newViewHolder below, because the cast to this adapter's
        // ViewHolder fails for any other kind.
        ViewHolder holder1 = (ViewHolder) holder;

        ((MixedCaseBottlesView) holder1.binding.bottlesView).setBottles(MixedCaseViews.collectBottles(mixedCase), quantity);
    }

    /** One card: the box being prepared. */
    @Override
    public final int getItemCount() {
        // The card count is fixed at one, whatever `mixedCase` holds.
        return 1;
    }

    public final int getState() {
        return isPreview ? 1 : 0;
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder newViewHolder(@NonNull ViewGroup parent) {
        // The layout is inflated against the parent for its layout params but not attached, since
        // RecyclerView attaches item views itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.preview_box_ready_binder, parent, false);
        // `id` is updated before each lookup. When a lookup returns null, `id` still names that
        // view, and the exception below reports it.
        int id = R.id.background;
        ShapeableImageView background = (ShapeableImageView) ViewFinder.findChildViewById(id, view);
        if (background != null) {
            id = R.id.being_prepared;
            TextView beingPrepared = (TextView) ViewFinder.findChildViewById(id, view);
            if (beingPrepared != null) {
                id = R.id.bottom_mask;
                // The bottom mask only has to exist; it is not kept in the binding.
                if ((ImageView) ViewFinder.findChildViewById(id, view) != null) {
                    id = R.id.card_view;
                    CardView cardView = (CardView) ViewFinder.findChildViewById(id, view);
                    if (cardView != null) {
                        id = R.id.go_to_your_orders;
                        Button goToYourOrders = (Button) ViewFinder.findChildViewById(id, view);
                        if (goToYourOrders != null) {
                            id = R.id.mixed_case_view;
                            MixedCaseBottlesView mixedCaseView = (MixedCaseBottlesView) ViewFinder.findChildViewById(id, view);
                            if (mixedCaseView != null) {
                                id = R.id.we_will_notify_you_header;
                                TextView weWillNotifyYouHeader = (TextView) ViewFinder.findChildViewById(id, view);
                                if (weWillNotifyYouHeader != null) {
                                    id = R.id.your_club_delivery_heading;
                                    TextView yourClubDeliveryHeading = (TextView) ViewFinder.findChildViewById(id, view);
                                    if (yourClubDeliveryHeading != null) {
                                        // The root view is cast to ConstraintLayout, so the
                                        // layout's root element must be one.
                                        PreviewBoxReadyBinderBinding binding = new PreviewBoxReadyBinderBinding((ConstraintLayout) view, background, beingPrepared, cardView, goToYourOrders, mixedCaseView, weWillNotifyYouHeader, yourClubDeliveryHeading);
                                        // Before the holder is returned, the button stored as the
                                        // binding's progressBar gets an ActionClickListener2 with
                                        // this adapter and code 2.
                                        ViewHolder holder = new ViewHolder(binding);
                                        ((Button) holder.binding.progressBar).setOnClickListener(new ActionClickListener2(this, 2));
                                        return holder;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups above found nothing. The message names the resource
        // of the last id tried, for example the card view if the background and text were found
        // but it was not.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public final PreviewBoxReadyBinderBinding binding;

        public ViewHolder(@NonNull PreviewBoxReadyBinderBinding binding) {
            // The binding's root becomes the holder's item view.
            super((ConstraintLayout) binding.root);

            this.binding = binding;
        }
    }

}
