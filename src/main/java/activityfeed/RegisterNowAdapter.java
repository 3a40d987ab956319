/*
 * Provides a feed row with a single register-now text. Its click listener, a click dispatcher with
 * code 19, is attached once when the holder is created. The bind methods are empty, so the row
 * never changes after inflation. The constructor looks up an app component from the activity and
 * keeps its settings object.
 */
package activityfeed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.checkout3.ClickDispatcher;
import app.market.api.AppComponent;
import app.util.ViewFinder;

import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter;

import app.ui2.ExperimentSettings;

import com.soltator.activityfeed.R;

public final class RegisterNowAdapter extends ActivityFeedAdapter {
    public static final int ITEM_TYPE_REGISTER = 0;
    public final ExperimentSettings accountService;

    public static final class RegisterNowViewHolder extends ViewHolder {
        public final TextView registerNowText;

        public RegisterNowViewHolder(View parent) {
            super(parent);
            this.registerNowText = parent.findViewById(R.id.register_now);
        }
    }

    public RegisterNowAdapter(FragmentActivity activity, DataBindAdapter binderContext) {
        super(activity, binderContext);
        // The lookup runs once per adapter, at construction, so the component has to be reachable
        // from the activity by then.
        this.accountService = ViewFinder.find(activity, AppComponent.class).getSettings();
    }

    @Override
    public final void bindViewHolder(ViewHolder holder, int position) {
    }

    @Override
    public final void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public final RecyclerView.ViewHolder newViewHolder(ViewGroup viewGroup) {
        return this.createViewHolder(viewGroup);
    }

    @Override
    public final RegisterNowViewHolder createViewHolder(ViewGroup viewGroup) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.feed_item_register_now, viewGroup, false);
        RegisterNowViewHolder registerNowViewHolder = new RegisterNowViewHolder(inflate);
        // Attached in createViewHolder rather than on bind because the listener does not depend on
        // position.
        registerNowViewHolder.registerNowText.setOnClickListener(new ClickDispatcher(this, 19));
        return registerNowViewHolder;
    }

    @Override
    public final ViewHolder createHolder(ViewGroup viewGroup, View view) {
        return null;
    }
}
