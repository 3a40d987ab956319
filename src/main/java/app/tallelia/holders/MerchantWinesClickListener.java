/*
 * Opens the explore results screen for one merchant when clicked. It first saves the merchant
 * locally when no stored row has its id, then passes the id as the "merchant_id" extra.
 */
package app.tallelia.holders;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.soltator.activities.ExploreResultsActivity;
import com.soltator.restmanager.vivinomodels.MerchantBackend;

import soltator.database.DatabaseHelper;
import model.MerchantUtils;

public final class MerchantWinesClickListener implements View.OnClickListener {

    public final VintageCardViewHolder holder;
    public final MerchantBackend merchant;

    public MerchantWinesClickListener(VintageCardViewHolder holder, MerchantBackend merchant) {
        this.holder = holder;
        this.merchant = merchant;
    }

    @Override
    public final void onClick(View v) {

        VintageCardViewHolder holder = this.holder;
        MerchantBackend merchant = this.merchant;
        // Loading by id first keeps an already stored merchant from being written again; only a
        // null result leads to storeMerchant.
        Object stored = DatabaseHelper.getMerchantDao2().load(merchant.getId());

        if (stored == null)
            MerchantUtils.storeMerchant(merchant);

        // The holder's item view supplies the context used to build the intent and start the
        // activity.
        Context context = holder.itemView.getContext();
        final Intent intent = new Intent(context, ExploreResultsActivity.class);
        intent.putExtra("merchant_id", merchant.getId());
        context.startActivity(intent);
    }
}
