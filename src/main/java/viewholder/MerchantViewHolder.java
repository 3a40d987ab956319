package viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.views.R;

/**
 * A row of merchant_item: the merchant's logo, name, the flag and region it ships from, and its
 * description.
 */
public final class MerchantViewHolder extends RecyclerView.ViewHolder {
    public final ImageView image;
    public final TextView nameView;
    public final ImageView flag;
    public final TextView region;
    public final TextView description;

    public MerchantViewHolder(View itemView) {
        super(itemView);
        this.image = itemView.findViewById(R.id.image);
        this.nameView = itemView.findViewById(R.id.merchant_name);
        this.flag = itemView.findViewById(R.id.location);
        this.region = itemView.findViewById(R.id.location_text);
        this.description = itemView.findViewById(R.id.description);
    }
}
