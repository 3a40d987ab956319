/*
 * Shows an array of referral codes as numbered rows, one row per array entry, each with a
 * gold-tinted circle.
 */
package app.orders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.elbevik.R;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

public final class ReferralCodeAdapter extends RecyclerView.Adapter {

    public final Context context;
    final public String[] codes;

    /**
     * Holds the row's number, code text and circle views, looked up once per inflated row.
     */
    public static final class ReferralCodeViewHolder extends RecyclerView.ViewHolder {
        public final TextView positionView;
        public final TextView messageView;
        public final ImageView circleView;

        public ReferralCodeViewHolder(final View view) {
            super(view);
            positionView = view.findViewById(R.id.position);
            messageView = view.findViewById(R.id.message);
            circleView = view.findViewById(R.id.circle);
        }
    }

    public ReferralCodeAdapter(final Context context, final String[] codes) {
        this.codes = codes;
        this.context = context;
    }

    public int getItemCount() {
        // A null codes array throws NullPointerException here.
        return this.codes.length;
    }

    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int n) {
        final ReferralCodeViewHolder referralCodeViewHolder = (ReferralCodeViewHolder)holder;
        // Rows are numbered from 1, so position 0 shows "1".
        referralCodeViewHolder.positionView.setText((CharSequence)String.valueOf(n + 1));
        referralCodeViewHolder.messageView.setText((CharSequence)this.codes[n]);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int n) {
        // The tint is applied once when the holder is created, since every row uses the same color
        // and rebinding leaves the circle untouched.
        final ReferralCodeViewHolder referralCodeViewHolder = new ReferralCodeViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_referral_code, viewGroup, false));
        // mutate() gives this row its own drawable state, so tinting it does not change the
        // drawable shared by other users of the same resource.
        DrawableCompat.setTint(referralCodeViewHolder.circleView.getDrawable().mutate(), ContextCompat.getColor(this.context, R.color.golden_backdrop));
        return referralCodeViewHolder;
    }

}
