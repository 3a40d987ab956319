/*
 * Shows a fixed array of category names as list rows, and reuses each row's inflated views through
 * a holder stored in the view's tag. On every bind both divider margins are reset to the inset.
 * The first row then loses its top inset, and the last row loses its bottom inset and gains bottom
 * padding, so the dividers at the list's outer edges run full width. Pixel sizes are converted
 * from dp once, in the constructor.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.soltator.views.ViewUtils;

import java.text.SimpleDateFormat;

import app.ui2.DateFormats;
import soltator.web.app.R;

public final class CategoryListAdapter extends BaseAdapter {
    /**
     * One dp in pixels, given as bottom padding only to the last row.
     */
    public final int bottomPadding;
    /**
     * Fifteen dp in pixels, the left and right inset of the dividers between rows.
     */
    public final int dividerMargin;
    public final String[] items;
    public final LayoutInflater mInflater;

    /**
     * Caches a row's views and their LinearLayout params so a recycled row is rebound without
     * findViewById; the params objects are changed in place and then reapplied.
     */
    public static final class CategoryViewHolder {
        public View bottomDivider;
        public LinearLayout.LayoutParams bottomDividerParams;
        public TextView nameText;
        public View topDivider;
        public LinearLayout.LayoutParams topDividerParams;
    }

    public CategoryListAdapter(AppCompatActivity appCompatActivity, String[] strArr) {
        this.items = strArr;
        this.mInflater = (LayoutInflater) appCompatActivity.getSystemService("layout_inflater");
        // Reading the shared format makes sure DateFormats is initialized.
        SimpleDateFormat dateFormat = DateFormats.dateFormat;
        this.bottomPadding = (int) ViewUtils.dipToPixelNew(appCompatActivity, 1.0f);
        this.dividerMargin = (int) ViewUtils.dipToPixelNew(appCompatActivity, 15.0f);
    }

    @Override // android.widget.Adapter
    public int getCount() {
        return this.items.length;
    }

    @Override // android.widget.Adapter
    public Object getItem(int position) {
        return this.items[position];
    }

    @Override // android.widget.Adapter
    public long getItemId(int position) {
        // The id is the position itself, so rows are told apart only by index.
        return position;
    }

    @Override // android.widget.Adapter
    public View getView(int position, View view, ViewGroup viewGroup) {
        CategoryViewHolder categoryViewHolder;
        // A view without a tag is not reused; a fresh row is inflated instead.
        if (view != null && view.getTag() != null) {
            categoryViewHolder = (CategoryViewHolder) view.getTag();
        } else {
            view = this.mInflater.inflate(R.layout.category_item, null);
            categoryViewHolder = new CategoryViewHolder();
            categoryViewHolder.nameText = (TextView) view.findViewById(R.id.txtCategoryName);
            categoryViewHolder.topDivider = view.findViewById(R.id.divider1);
            categoryViewHolder.bottomDivider = view.findViewById(R.id.divider2);
            // These casts require both dividers in category_item to be direct children of a
            // LinearLayout.
            categoryViewHolder.topDividerParams = (LinearLayout.LayoutParams) categoryViewHolder.topDivider.getLayoutParams();
            categoryViewHolder.bottomDividerParams = (LinearLayout.LayoutParams) categoryViewHolder.bottomDivider.getLayoutParams();
            view.setTag(categoryViewHolder);
        }
        // Margins are reset on every bind because a recycled row may still carry the zeroed
        // margins of a first or last row; for example, the row last used for position 0 gets its
        // top inset back when it is reused for position 3.
        categoryViewHolder.topDividerParams.setMargins(this.dividerMargin, 0, this.dividerMargin, 0);
        categoryViewHolder.bottomDividerParams.setMargins(this.dividerMargin, 0, this.dividerMargin, 0);
        if (position == 0) {
            categoryViewHolder.topDividerParams.setMargins(0, 0, 0, 0);
        }
        // With a single item, position 0 is also the last, so both dividers lose their margins and
        // the row gets the padding.
        if (position == this.items.length - 1) {
            view.setPadding(0, 0, 0, this.bottomPadding);
            categoryViewHolder.bottomDividerParams.setMargins(0, 0, 0, 0);
        } else {
            // Padding is cleared explicitly for the same recycling reason as the margins.
            view.setPadding(0, 0, 0, 0);
        }
        // Setting the params again makes the view request a new layout that uses the changed
        // margins.
        categoryViewHolder.topDivider.setLayoutParams(categoryViewHolder.topDividerParams);
        categoryViewHolder.bottomDivider.setLayoutParams(categoryViewHolder.bottomDividerParams);
        categoryViewHolder.nameText.setText(this.items[position]);
        return view;
    }
}
