/*
 * Renders a disabled list separator row with a title and a count. A passed-in view is reused when
 * it already carries a holder tag; otherwise the separator layout is inflated.
 */
package app.picker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import soltator.web.app.R;

public final class CountSeparatorItem implements FollowingListItem {
    public final Context context;
    public String title;
    /**
     * Shown exactly as given, already formatted as text.
     */
    public String count;

    public CountSeparatorItem(Context context, String title, String count) {
        this.context = context;
        this.title = title;
        this.count = count;
    }

    @Override
    public final int getViewType() {
        // View type 1, the same value the other separator items return.
        return 1;
    }

    @Override
    public final boolean isEnabled() {
        return false;
    }

    @Override
    public final View getView(LayoutInflater inflater, View convertView, ViewGroup parent) {
        CountSeparatorViewHolder holder;
        Context ctx = this.context;
        // A view without a tag has no holder to reuse, so it is inflated afresh.
        if (convertView == null || convertView.getTag() == null) {
            convertView = inflater.inflate(R.layout.list_seperator, parent, false);
            holder = new CountSeparatorViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.txtListSeparator);
            holder.countView = (TextView) convertView.findViewById(R.id.txtCount);
            // Text colors are set only on inflation, since a reused view keeps them.
            holder.titleView.setTextColor(ctx.getResources().getColor(R.color.smoke_backdrop));
            holder.countView.setTextColor(ctx.getResources().getColor(R.color.smoke_backdrop));
            convertView.setTag(holder);
        } else {
            holder = (CountSeparatorViewHolder) convertView.getTag();
        }
        // Title and count are written on every call, because the view may have shown another row.
        holder.titleView.setText(this.title);
        holder.countView.setText(this.count);
        return convertView;
    }

    public static final class CountSeparatorViewHolder {
        public TextView titleView;
        public TextView countView;
    }
}
