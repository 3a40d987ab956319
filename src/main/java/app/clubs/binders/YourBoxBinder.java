/*
 * Base for the single "your box" row on the subscription management screen. Listeners for orders,
 * contact, skip and unskip are attached once per holder. Each bind first hides every optional view
 * and restores the title's default colours. It then calls the subclass's bindContent, which shows
 * what applies, often through bindMessage. Because the reset comes first, a recycled holder never
 * keeps views or colours from an earlier bind.
 */
package app.clubs.binders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.elbevik.ui.ActionClickListener2;
import app.elbevik.ui.ClickHandler;
import app.orders.IxdaTixSubscriptionPresenter;
import app.ui.listeners.ActionClickListener;

import com.soltator.jsonModels.IxdaTix;
import com.soltator.jsonModels.IxdaTixSubscriptionInfo;
import com.soltator.elbevik.R;
import com.soltator.elbevik.activities.IxdaTixSubscriptionManagementActivity2;

import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBinder;
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter;

import androidx.core.content.ContextCompat;

public abstract class YourBoxBinder extends DataBinder {

    public final AppCompatActivity activity;
    public final IxdaTix ixdaTix;
    /**
     * Not final, so it can be reassigned; bindContent runs on each bind and can read the current
     * value.
     */
    public IxdaTixSubscriptionInfo subscriptionInfo;
    public final IxdaTixSubscriptionPresenter.SubscriptionListener listener;

    public YourBoxBinder(DataBindAdapter ctx, IxdaTixSubscriptionManagementActivity2 activity, IxdaTix ixdaTix, IxdaTixSubscriptionInfo subscriptionInfo, IxdaTixSubscriptionManagementActivity2 listener) {
        super(ctx);
        this.activity = activity;
        this.ixdaTix = ixdaTix;
        this.subscriptionInfo = subscriptionInfo;
        this.listener = listener;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {

        YourBoxHolder vh = new YourBoxHolder(LayoutInflater.from(activity).inflate(R.layout.binder_your_box, viewGroup, false));
        // Listeners are set only here, so a subclass enables one of these buttons just by making
        // it visible. The seeNewSelection, editPayment and editDelivery views get no listener
        // here.
        vh.goToOrders.setOnClickListener(new app.checkout4.ClickHandler(this, 29));
        vh.contactSoltator.setOnClickListener(new ActionClickListener(this, 24));
        vh.skipDelivery.setOnClickListener(new ClickHandler(this, 9));
        vh.unskipDelivery.setOnClickListener(new ActionClickListener2(this, 3));

        return vh;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder vvh, int position) {
        YourBoxHolder vh = (YourBoxHolder) vvh;

        //reset visibilities
        setViewBackground(vh.title, R.color.grapevine_bright, R.color.grapevine_bold);
        vh.title.setVisibility(View.GONE);
        vh.image.setVisibility(View.GONE);
        vh.message.setVisibility(View.GONE);
        vh.untilDate.setVisibility(View.GONE);
        vh.goToOrders.setVisibility(View.GONE);
        vh.skipDelivery.setVisibility(View.GONE);
        vh.unskipDelivery.setVisibility(View.GONE);
        vh.seeNewSelection.setVisibility(View.GONE);
        vh.contactSoltator.setVisibility(View.GONE);
        vh.editPayment.setVisibility(View.GONE);
        vh.editDelivery.setVisibility(View.GONE);

        // Runs after the reset, so nothing in the reset can override what the subclass shows.
        bindContent(vh);
    }

    /**
     * Shows the title and message together with the given background and text colour; every other
     * view stays as the reset left it.
     */
    public final void bindMessage(YourBoxHolder vh, @StringRes int titleRes, @DrawableRes int backgroundRes, @ColorRes int textColorRes, @StringRes int message) {
        setViewBackground(vh.title, backgroundRes, textColorRes);
        vh.title.setText(titleRes);
        vh.message.setText(message);
        vh.title.setVisibility(View.VISIBLE);
        vh.message.setVisibility(View.VISIBLE);
    }

    /**
     * The view must be a TextView or the cast below fails. The colour resource is resolved through
     * the activity.
     */
    private void setViewBackground(View view, @DrawableRes int backgroundRes, @ColorRes int textColorRes) {
        view.setBackgroundResource(backgroundRes);
        @ColorInt int textColor = ContextCompat.getColor(activity, textColorRes);
        ((TextView) view).setTextColor(textColor);
    }

    /**
     * Called on every bind after all views are hidden. It must make visible and fill whatever the
     * current subscription state needs.
     */
    public abstract void bindContent(YourBoxHolder vh);

    @Override
    public final int getItemCount() {
        // The binder always contributes exactly one row.
        return 1;
    }

    /**
     * Looks up the views of binder_your_box once per holder, so creation and every bind reuse
     * them.
     */
    public static final class YourBoxHolder extends RecyclerView.ViewHolder {

        public final TextView title;
        public final ImageView image;
        public final TextView message;
        public final TextView untilDate;
        public final View goToOrders;
        public final View skipDelivery;
        public final View unskipDelivery;
        public final View seeNewSelection;
        public final View contactSoltator;
        public final View editPayment;
        public final View editDelivery;

        public YourBoxHolder(View view) {
            super(view);
            image = view.findViewById(R.id.single_image_view);
            title = view.findViewById(R.id.title);
            message = view.findViewById(R.id.message);
            untilDate = view.findViewById(R.id.you_have_until);
            goToOrders = view.findViewById(R.id.go_to_my_orders);
            skipDelivery = view.findViewById(R.id.skip_this_delivery);
            unskipDelivery = view.findViewById(R.id.unskip_this_delivery);
            contactSoltator = view.findViewById(R.id.contact_soltator);
            seeNewSelection = view.findViewById(R.id.see_your_new_selection);
            editPayment = view.findViewById(R.id.edit_payment_details);
            editDelivery = view.findViewById(R.id.edit_delivery_address);
        }
    }
}
