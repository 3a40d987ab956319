/*
 * Renders a disabled separator row for a region, with a title and the flag for its country code
 * drawn before the text. The separator layout is inflated once per view with the count field
 * hidden. Text, color and flag are refreshed on every call.
 */
package app.picker;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltator.activities.AllWinesStylesActivity;
import com.soltator.views.ViewUtils;

import soltator.web.app.R;

public final class RegionSeparatorItem implements FollowingListItem {
    public final Context context;
    public final String title;
    /**
     * Passed to ViewUtils.getCountryFlagDrawable to pick the flag.
     */
    public final String countryCode;

    public RegionSeparatorItem(AllWinesStylesActivity activity, String title, String countryCode) {
        this.context = activity;
        this.title = title;
        this.countryCode = countryCode;
    }

    @Override
    public final int getViewType() {
        // View type 1, shared with the other separator items.
        return 1;
    }

    @Override
    public final boolean isEnabled() {
        return false;
    }

    @Override
    public final View getView(LayoutInflater inflater, View convertView, ViewGroup parent) {
        SeparatorViewHolder holder;
        Context ctx = this.context;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_seperator, parent, false);
            holder = new SeparatorViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.txtListSeparator);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // A 4 dp top margin, scaled by density and truncated; at density 3.0 it is 12 px.
            int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4.0f, ctx.getResources().getDisplayMetrics());
            lp.setMargins(0, margin, 0, 0);
            holder.titleView.setLayoutParams(lp);
            // This separator has no count.
            convertView.findViewById(R.id.txtCount).setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (SeparatorViewHolder) convertView.getTag();
        }
        // Color, title and flag are set on every call, because a reused view may hold another
        // region's values.
        holder.titleView.setTextColor(ctx.getResources().getColor(R.color.smoke_backdrop));
        holder.titleView.setText(this.title);
        holder.titleView.setCompoundDrawablesWithIntrinsicBounds(
                ViewUtils.getCountryFlagDrawable(ctx, this.countryCode), null, null, null);
        // The same 4 dp value separates the flag from the title text.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4.0f, ctx.getResources().getDisplayMetrics());
        holder.titleView.setCompoundDrawablePadding(pad);
        return convertView;
    }

    public static final class SeparatorViewHolder {
        public TextView titleView;
    }
}
