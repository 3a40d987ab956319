/*
 * Renders one top list as a row with its name, an icon chosen by the list's level, and one of two
 * dividers. The caller's click listener is attached once, when the layout is inflated. The current
 * TopList is put into the row's tag on every bind, so a handler that reads that tag gets the list
 * now shown, not the one the row was first inflated for. showMainDivider starts false and is read
 * at each bind, so callers can set it after construction.
 */
package app.callback;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltator.databasemanager.vivinomodels.TopList;

import soltator.web.app.R;

public final class TopListItem2 implements FeatureCallback {
    public final View.OnClickListener clickListener;
    /**
     * Mutable and read on every getView call, so a change shows the next time the row is bound.
     */
    public boolean showMainDivider;
    public final TopList topList;

    public static final class ViewHolder {
        public View itemDivider;
        public View mainDivider;
        public ImageView categoryIcon;
        public TextView nameText;
        public LinearLayout rowLayout;
    }

    public TopListItem2(View.OnClickListener onClickListener, TopList topList) {
        this.clickListener = onClickListener;
        this.showMainDivider = false;
        this.topList = topList;
    }

    @Override
    public final View getView(LayoutInflater layoutInflater, View view, ViewGroup viewGroup) {
        ImageView imageView;
        ViewHolder viewHolder;
        if (view == null) {
            view = layoutInflater.inflate(R.layout.top_charts_item, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.rowLayout = (LinearLayout) view.findViewById(R.id.llForTopChartsItem);
            viewHolder.nameText = (TextView) view.findViewById(R.id.txtComputationalListName);
            viewHolder.categoryIcon = (ImageView) view.findViewById(R.id.imgComputationalListCategory);
            viewHolder.itemDivider = view.findViewById(R.id.topChartsItemDivider);
            viewHolder.mainDivider = view.findViewById(R.id.topChartsMainDivider);
            // Set only on inflation, so a recycled view keeps the listener from the item that
            // first inflated it.
            viewHolder.rowLayout.setOnClickListener(this.clickListener);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        imageView = viewHolder.categoryIcon;
        // Rebound each time because a recycled row would otherwise still carry the previous
        // TopList.
        viewHolder.rowLayout.setTag(com.facebook.R.id.top, this.topList);
        viewHolder.nameText.setText(this.topList.getName());
        // Levels 2, 3 and 4 each get their own icon. Any other level, such as 0, 1 or 5, falls to
        // the single-coin default.
        switch (this.topList.getLevel()) {
            case 2:
                imageView.setImageResource(R.drawable.coins);
                break;
            case 3:
                imageView.setImageResource(R.drawable.bill);
                break;
            case 4:
                imageView.setImageResource(R.drawable.bills);
                break;
            default:
                imageView.setImageResource(R.drawable.coin);
                break;
        }
        // Exactly one divider is shown.
        if (this.showMainDivider) {
            // Both visibilities are set on every bind because a recycled view may still hold the
            // other divider state.
            viewHolder.itemDivider.setVisibility(View.GONE);
            viewHolder.mainDivider.setVisibility(View.VISIBLE);
        } else {
            viewHolder.itemDivider.setVisibility(View.VISIBLE);
            viewHolder.mainDivider.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public final int getViewType() {
        // Returns 4, which is different from the 1 and 2 of the other row types here.
        return 4;
    }

    @Override
    public final boolean isEnabled() {
        // The list item itself is disabled. Clicks reach the code only through rowLayout's own
        // listener.
        return false;
    }
}
