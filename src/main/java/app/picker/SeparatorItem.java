/*
 * Renders a disabled plain-text separator row. The separator layout is inflated with a 4 dp top
 * margin on the title and its count field hidden; the title and its color are set on each call.
 */
package app.picker;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import soltator.web.app.R;

public final class SeparatorItem implements FollowingListItem {
    public final Context context;
    public final String title;

    public SeparatorItem(Context context, String title) {
        this.context = context;
        this.title = title;
    }

    @Override
    public final int getViewType() {
        // Returns view type 1, the value the other separator items also use.
        return 1;
    }

    @Override
    public final boolean isEnabled() {
        return false;
    }

    @Override
    public final View getView(LayoutInflater inflater, View convertView, ViewGroup parent) {
        SeparatorHolder holder;
        Context ctx = this.context;
        // Only a null convertView is inflated; any passed-in view is expected to carry a
        // SeparatorHolder tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_seperator, parent, false);
            holder = new SeparatorHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.txtListSeparator);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // 4 dp converted to pixels by screen density, e.g. 8 px at density 2.0.
            int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4.0f, ctx.getResources().getDisplayMetrics());
            lp.setMargins(0, margin, 0, 0);
            holder.titleView.setLayoutParams(lp);
            // This separator has no count.
            convertView.findViewById(R.id.txtCount).setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (SeparatorHolder) convertView.getTag();
        }
        // Set on every call so a reused view shows this separator's title.
        holder.titleView.setTextColor(ctx.getResources().getColor(R.color.smoke_backdrop));
        holder.titleView.setText(this.title);
        return convertView;
    }

    public static final class SeparatorHolder {
        public TextView titleView;
    }
}
