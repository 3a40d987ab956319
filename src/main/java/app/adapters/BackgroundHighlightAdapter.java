/*
 * Shows a fixed number of rows inflated from one layout. The row at selectedPosition gets the
 * selected background and every other row gets the default one.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public final class BackgroundHighlightAdapter extends RecyclerView.Adapter {

    /**
     * Assigning this does not rebind anything, so only rows bound afterwards show the change. The
     * default 0 highlights the first row, and a value outside 0..itemCount-1 highlights none.
     */
    public int selectedPosition = 0;
    public final int layoutRes;
    public final int selectedColor;
    public final int defaultColor;
    public final int itemCount;

    /**
     * The two colors are drawable resource ids, applied with setBackgroundResource.
     */
    public BackgroundHighlightAdapter(@LayoutRes int layoutRes, @DrawableRes int selectedColor, @DrawableRes int defaultColor, int itemCount) {
        this.layoutRes = layoutRes;
        this.selectedColor = selectedColor;
        this.defaultColor = defaultColor;
        this.itemCount = itemCount;
    }

    @Override
    public final int getItemCount() {
        return itemCount;
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final ItemViewHolder itemHolder = (ItemViewHolder) holder;
        if (position == selectedPosition) {
            itemHolder.itemView.setBackgroundResource(selectedColor);
        } else {
            itemHolder.itemView.setBackgroundResource(defaultColor);
        }
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to parent itself.
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false));
    }

    public final class ItemViewHolder extends RecyclerView.ViewHolder {
        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }
}
