/*
 * Adds a loading footer (view type 2) to the vintage adapter and binds item rows together with the
 * current search query. The footer takes one position at the very end, after any add-wine entry,
 * and setFooterVisible and addItems flip footerVisible with compare-and-set so each real show or
 * hide notifies RecyclerView once. addItems always hides the footer before appending. Item holders
 * are SearchVintageViewHolder in list layout and WineTypeViewHolder in box layout, and both bind
 * through VintageBinder.
 */
package app.viewmodels;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.usercorrections.R;

import search.ProfileSearchHelper;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class LoadingVintageAdapter extends BaseVintageAdapter {
    /**
     * Passed to each item holder on bind; a change only affects rows bound afterwards.
     */
    public String searchQuery;
    /**
     * The compare-and-set calls switch this only when its state actually changes, so a repeated
     * show or hide sends no notification.
     */
    public final AtomicBoolean footerVisible = new AtomicBoolean(false);

    public LoadingVintageAdapter(AppCompatActivity activity, boolean boxLayout) {
        super(activity, boxLayout);
    }

    @Override
    public int getItemCount() {
        // E.g. 10 items with footerEnabled and footerVisible both set give 12: items at 0 to 9,
        // add-wine at 10, loading at 11.
        return super.getItemCount() + (footerVisible.get() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // view type 2 is the loading footer
        if (position == getItemCount() - 1 && footerVisible.get()) {
            return 2;
        }
        return super.getItemViewType(position);
    }

    @Override
    public void addItems(List<ProfileSearchHelper> newItems) {
        synchronized (this) {
            // After the flag clears, getItemCount is one less, which is exactly the index the
            // footer had; e.g. 10 items with the footer count 11, then 10, and position 10 is
            // removed.
            if (footerVisible.compareAndSet(true, false)) {
                notifyItemRemoved(getItemCount());
            }
        }
        super.addItems(newItems);
    }

    @Override
    public BaseWineViewHolder createItemHolder(ViewGroup parent) {
        // List layout uses the search result row, box layout the cell with a wine type label.
        if (!boxLayout) {
            return new SearchVintageViewHolder(parent);
        } else {
            WineTypeViewHolder itemView = new WineTypeViewHolder(parent);
            ViewGroup.LayoutParams itemViewLayoutParams = itemView.itemView.getLayoutParams();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            float padding = 16f * Resources.getSystem().getDisplayMetrics().density;
            AppCompatActivity activity = this.activity;
            if (activity.getResources().getBoolean(R.bool.isTablet)) {
                int width = activity.getResources().getDimensionPixelSize(R.dimen.scrollview_width);
                itemViewLayoutParams.width = (int) (width / 2d - padding);
            } else {
                activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                itemViewLayoutParams.width = (int) (displayMetrics.widthPixels / 2d - padding);
            }
            return itemView;
        }
    }

    public void setFooterVisible(boolean footerVisible) {
        // Locking on the adapter orders these switches with the one in addItems.
        synchronized (this) {
            if (footerVisible) {
                synchronized (this) {
                    if (this.footerVisible.compareAndSet(false, true)) {
                        // Once the flag is set, the new last position is the old count; e.g. 10
                        // rows become 11 and position 10 is inserted.
                        notifyItemInserted(getItemCount() - 1);
                    }
                }
            } else {
                synchronized (this) {
                    if (this.footerVisible.compareAndSet(true, false)) {
                        // Same removal index as in addItems: the count after clearing equals the
                        // footer's old position.
                        notifyItemRemoved(getItemCount());
                    }
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Item rows also get the query; the cast works because both item holders this adapter
        // creates implement VintageBinder.
        if (getItemViewType(position) == 0) {
            ((VintageBinder) holder).bind(items.get(position), searchQuery);
        } else if (getItemViewType(position) != 2) {
            // Only the add-wine row reaches the base bind, which leaves it unchanged; the loading
            // row binds nothing.
            super.onBindViewHolder(holder, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The footer holder is created here instead of in the base, so it gets no click listener
        // or box sizing.
        if (viewType == 2) {
            return new LoadingViewHolder(parent);
        } else {
            return super.onCreateViewHolder(parent, viewType);
        }
    }
}
