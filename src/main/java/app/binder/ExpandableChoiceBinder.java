/*
 * Supplies one block of checkable rows to a multi-view-type RecyclerView adapter, each row showing
 * an item's text, an optional count, an optional icon and a checked mark. The binder holds two
 * item lists and shows one of them through currentItems, chosen at construction by the reversed
 * flag. When it shows the other list, checked states are copied across by key so the user's
 * choices carry over. Until expanded is set, the block shows no more rows than
 * PreviewLimits.collapsedLimit. Row taps go to a ClickDispatcher built with this binder and the
 * row's holder.
 */
package app.binder;

import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.adapters.PreviewLimits;
import app.adapters.SelectableItem;
import app.ui.ClickDispatcher;

import com.mixpanel.android.mpmetrics.SharedHelpers;

import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBinder;
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter;

import java.util.ArrayList;
import java.util.List;

import app.ui2.ColorUtils;

import on.FilterField;

import soltator.web.app.R;

public final class ExpandableChoiceBinder extends DataBinder {

    public static final int VIEW_TYPE_ITEM = 0;
    public final boolean multiSelect;
    public final List<SelectableItem> originalItems;
    public final List<SelectableItem> alternateItems;
    public final FilterField selectionModel;
    public final DataBindAdapter host;
    public List<SelectableItem> currentItems;
    /**
     * When set, this is the icon height in dp, applied on every bind; when null, the icon wraps
     * its content.
     */
    public Integer itemHeightDp;
    public boolean expanded;
    public boolean reversed;

    public ExpandableChoiceBinder(DataBindAdapter host,
                                  ArrayList<SelectableItem> primaryItems,
                                  ArrayList<SelectableItem> altItems,
                                  boolean multiSelect,
                                  FilterField selectionModel,
                                  boolean reversed) {
        super(host);
        this.host = host;
        this.originalItems = primaryItems;
        this.currentItems = primaryItems;
        this.alternateItems = altItems;
        this.multiSelect = multiSelect;
        this.selectionModel = selectionModel;

        // Both fields start false, so this branch runs only when the binder is created with
        // reversed true. It then shows altItems, with checked states taken from primaryItems.
        if (this.reversed != reversed) {
            this.reversed = reversed;
            // Switch to the other list and carry the checked state over to it.
            if (reversed) {
                this.currentItems = altItems;
                copyCheckedState(primaryItems, altItems);
            } else {
                this.currentItems = primaryItems;
                copyCheckedState(altItems, primaryItems);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * For every source item, sets checked on the first target item with an equal key; target items
     * without a match keep their state. Source keys must be non-null, because equals is called on
     * them. Example: from has A checked and B unchecked, and to has B and C; B becomes unchecked
     * and C is untouched.
     */
    public static void copyCheckedState(List<SelectableItem> from,
                                        List<SelectableItem> to) {
        for (SelectableItem src : from) {
            for (SelectableItem dst : to) {
                if (src.key.equals(dst.key)) {
                    dst.checked = src.checked;
                    break;
                }
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = SharedHelpers.inflate(parent, R.layout.binder_element, parent, false);
        ChoiceViewHolder holder = new ChoiceViewHolder(view);
        view.setOnClickListener(new ClickDispatcher(4, this, holder));
        return holder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ChoiceViewHolder h = (ChoiceViewHolder) holder;
        SelectableItem item = currentItems.get(position);
        // The divider is hidden on the first row only, so the block does not start with a line.
        h.divider.setVisibility(position > 0 ? View.VISIBLE : View.GONE);
        // A positive count is appended in parentheses in the smoke_backdrop color, so text Red
        // with count 7 renders as Red (7) with a tinted count. A count of zero or less shows the
        // text alone.
        if (item.count > 0) {
            h.label.setText(Html.fromHtml(
                    item.text + " <font color="
                            + ColorUtils.getHexString(h.itemView.getContext(), R.color.smoke_backdrop)
                            + ">(" + item.count + ")</font>"
            ));
        } else {
            h.label.setText(item.text);
        }
        // An icon drawable wins over a resource id. With neither, the image is cleared so a
        // recycled row does not keep the previous item's icon.
        if (item.iconDrawable != null) {
            h.icon.setImageDrawable(item.iconDrawable);
        } else if (item.iconResId != null) {
            h.icon.setImageResource(item.iconResId);
        } else {
            h.icon.setImageDrawable(null);
        }
        ViewGroup.LayoutParams lp = h.icon.getLayoutParams();
        // The dp value is scaled by screen density and truncated, so 24 dp at density 2.0 gives 48
        // px.
        lp.height = itemHeightDp != null
                ? (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                (float) itemHeightDp,
                h.itemView.getContext().getResources().getDisplayMetrics())
                : ViewGroup.LayoutParams.WRAP_CONTENT;
        h.label.setChecked(item.checked);
    }

    @Override
    public final int getItemCount() {
        // Collapsed, the row count is capped: 12 items with a limit of 5 show 5 rows, while 3
        // items show 3.
        return expanded
                ? currentItems.size()
                : Math.min(currentItems.size(), PreviewLimits.collapsedLimit);
    }

    public static final class ChoiceViewHolder extends RecyclerView.ViewHolder {

        public final CheckedTextView label;
        public final ImageView icon;
        public final View divider;

        public ChoiceViewHolder(View view) {
            super(view);
            this.label = (CheckedTextView) view.findViewById(android.R.id.text1);
            this.icon = (ImageView) view.findViewById(com.facebook.R.id.icon);
            this.divider = view.findViewById(R.id.divider);
        }
    }
}
