/*
 * Feeds ProfileSearchHelper results to a RecyclerView as wine cells, followed by one add-wine
 * entry when footerEnabled is set. Positions below items.size() are view type 0 and bind their
 * item; any later position is type 1 and binds nothing. Cell holders come from createItemHolder,
 * which subclasses override, and in box layout every new holder is sized to half the available
 * width with a fixed aspect ratio. The activity must implement
 * VintageBoxAdapter.VintageClickListener, and clicks are handed to ActionClickListener objects
 * built from this adapter.
 */
package app.viewmodels;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.elbevik.ui.ActionClickListener2;
import app.click.ActionClickListener;

import com.soltator.usercorrections.R;

import search.ProfileSearchHelper;

import java.util.ArrayList;
import java.util.List;

public class BaseVintageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final AppCompatActivity activity;
    public final boolean boxLayout;
    public final VintageBoxAdapter.VintageClickListener listener;
    public List<ProfileSearchHelper> items = new ArrayList<>();
    /**
     * When true, getItemCount reports one extra position after the items, which getItemViewType
     * maps to type 1; it is a plain field, so whoever changes it must notify the adapter.
     */
    public boolean footerEnabled;

    public BaseVintageAdapter(AppCompatActivity activity, boolean boxLayout) {
        // Fails at construction, because listener is taken from the activity by cast.
        if (!(activity instanceof VintageBoxAdapter.VintageClickListener)) {
            throw new IllegalArgumentException("activity must implement VintageBoxAdapter.ClickListener");
        }
        this.listener = (VintageBoxAdapter.VintageClickListener) activity;
        this.boxLayout = boxLayout;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return footerEnabled ? items.size() + 1 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // 0 = wine item, 1 = add-wine entry after the items
        if (position < items.size()) {
            return 0;
        } else {
            return 1;
        }
    }

    public void addItems(List<ProfileSearchHelper> newItems) {
        // The old size is read before appending so the insert notification starts right after the
        // previous last item; e.g. 5 existing and 3 new items notify positions 5 to 7. A null list
        // changes nothing.
        int positionStart = this.items.size();
        if (newItems != null) {
            this.items.addAll(newItems);
            notifyItemRangeInserted(positionStart, newItems.size());
        }
    }

    /**
     * Type 0 holder: WineViewHolder in box layout, VintageHorizontalViewHolder otherwise;
     * LoadingVintageAdapter overrides this choice.
     */
    public BaseWineViewHolder createItemHolder(ViewGroup parent) {
        if (boxLayout) {
            return new WineViewHolder(parent);
        } else {
            return new VintageHorizontalViewHolder(parent);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only item rows bind data; the add-wine row stays as inflated.
        if (getItemViewType(position) == 0) {
            ((BaseWineViewHolder) holder).bindWine(items.get(position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 uses createItemHolder; any other type becomes the add-wine holder that matches
        // the layout.
        RecyclerView.ViewHolder rv = viewType == 0 ? createItemHolder(parent) : boxLayout ? new AddWineItemHolder(parent) : new AddWineSimpleHolder(parent);

        if (boxLayout) {
            // Inflating with a parent gives the item view layout params, which this code needs to
            // be non-null.
            ViewGroup.LayoutParams itemViewLayoutParams = rv.itemView.getLayoutParams();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            // 40 dp of total horizontal padding, converted with the system density; e.g. density
            // 2.625 gives 105 px.
            float padding = 40f * Resources.getSystem().getDisplayMetrics().density;
            AppCompatActivity activity = this.activity;
            // Tablets halve the fixed scrollview width, phones halve the screen width; e.g. a 1080
            // px screen with 105 px padding gives (1080 - 105) / 2 = 487 px.
            if (activity.getResources().getBoolean(R.bool.isTablet)) {
                int width = activity.getResources().getDimensionPixelSize(R.dimen.scrollview_width);
                itemViewLayoutParams.width = (int) ((width - padding) / 2);
            } else {
                activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                itemViewLayoutParams.width = (int) ((displayMetrics.widthPixels - padding) / 2);
            }
            // Height is width times 31/23, so a 487 px wide cell becomes (int) 656.39 = 656 px
            // tall.
            double ratio = 31d / 23d;
            itemViewLayoutParams.height = (int) (itemViewLayoutParams.width * ratio);
        }

        // Listeners are attached once per created holder, not on each bind; item rows give
        // ActionClickListener the adapter and their holder, other rows give ActionClickListener2
        // the adapter only.
        if (viewType == 0) {
            View.OnClickListener listener = new ActionClickListener(29, this, rv);
            rv.itemView.setOnClickListener(listener);
        } else {
            rv.itemView.setOnClickListener(new ActionClickListener2(this, 10));
        }
        return rv;
    }

}
