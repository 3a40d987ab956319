package app.clubs.binders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.elbevik.R;
import com.soltator.jsonModels.IxdaTixSubscriptionInfo;
import com.soltator.restmanager.jsonModels.MixedCase;

import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter;
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBinder;

/**
 * Subscription-management row that opens the content of the subscription's box. The row shows
 * only while there is a box to open; a tap is tracked with the subscription's statuses.
 */
public final class BoxContentBinder extends DataBinder<RecyclerView.ViewHolder> {

    public final Context context;
    public final long clubId;
    public final IxdaTixSubscriptionInfo subscription;
    public MixedCase mixedCase;

    public BoxContentBinder(DataBindAdapter ctx, Context context, long clubId, IxdaTixSubscriptionInfo subscription, MixedCase mixedCase) {
        super(ctx);
        this.context = context;
        this.clubId = clubId;
        this.subscription = subscription;
        this.mixedCase = mixedCase;
    }

    @Override
    public int getItemCount() {
        return mixedCase != null ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.binder_box_content, parent, false);
        view.findViewById(R.id.box_content_button).setOnClickListener(new app.checkout4.ClickHandler(this, 28));
        return new RecyclerView.ViewHolder(view) { };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The row has nothing that changes with the box; the click reads the box when tapped.
    }
}
