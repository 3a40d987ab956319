/*
 * Binds the single merchant row of the order history details list, showing the merchant's image
 * and name. newViewHolder inflates the row layout and caches its two views in MerchantViewHolder,
 * and bindViewHolder fills them from the merchant passed at construction. The image is the medium
 * square variation loaded through Picasso, cropped to fill and rounded with the shared corner
 * transform. The square placeholder appears when that URL is missing or fails to load.
 */
package app.orders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.elbevik.R;
import com.soltator.restmanager.vivinomodels.MerchantBackend;

import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBinder;

import app.ui2.ViewHelper;

import app.image.CornerRadiusTransform;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public final class MerchantAdapter extends DataBinder {
    public final MerchantBackend merchant;

    public MerchantAdapter(OrderHistoryDetailsAdapter adapter, MerchantBackend merchant) {
        super(adapter);
        this.merchant = merchant;
    }

    @Override
    public final int getItemCount() {
        // There is always one row, even when merchant is null. In that case bindViewHolder sets
        // nothing on it.
        return 1;
    }

    @Override
    public final void bindViewHolder(RecyclerView.ViewHolder holder, int position) {

        MerchantViewHolder merchantHolder = (MerchantViewHolder) holder;
        MerchantBackend merchant = this.merchant;
        if (merchant != null) {


        // Any null link in the image chain falls to the placeholder instead of starting a request.
        if (merchant.image != null && merchant.image.variations != null && merchant.image.variations.medium_square != null) {
            RequestCreator request = Picasso.get().load(merchant.image.variations.medium_square);
            request.error(R.drawable.thumbnail_placeholder_square);
            request.noFade();
            request.fit();
            request.centerCrop();
            CornerRadiusTransform transform = ViewHelper.imageOptions;
            request.transform(transform);
            request.into(merchantHolder.image, null);
        } else
            merchantHolder.image.setImageResource(R.drawable.thumbnail_placeholder_square);

        merchantHolder.name.setText(merchant.getName());
    }
    }

    @Override
    public final RecyclerView.ViewHolder newViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_history_merchant_item, parent, false);
        return new MerchantViewHolder(view);
    }


    public final class MerchantViewHolder extends RecyclerView.ViewHolder {
        public final ImageView image;
        public final TextView name;

        public MerchantViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.merchant_image);
            name = itemView.findViewById(R.id.merchant_name);
        }
    }
}
