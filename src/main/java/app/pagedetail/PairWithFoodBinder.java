/*
 * Page section holding a nested list of food pairings through FoodPairingAdapter. The foods field
 * is read once, when onCreateViewHolder creates the section, so it must be set before then. A null
 * list gives an empty nested list.
 */
package app.pagedetail;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.databasemanager.vivinomodels.Food;
import com.soltator.elbevik.R;
import com.soltator.elbevik.activities.PageDetailBaseActivity;

import java.util.List;

public final class PairWithFoodBinder extends ExpandableSectionAdapter {
    public List<Food> foods;

    public PairWithFoodBinder(final PageDetailBaseActivity.PageAdapter pageAdapter) {
        super(pageAdapter);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FoodsViewHolder viewHolder = (FoodsViewHolder) holder;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        final FoodsViewHolder viewHolder = new FoodsViewHolder(parent);
        // The nested adapter keeps this list reference, so assigning a new list to foods
        // afterwards does not reach it.
        FoodPairingAdapter foodPairingAdapter = new FoodPairingAdapter(foods);
        viewHolder.recyclerView.setAdapter(foodPairingAdapter);
        return viewHolder;
    }

    public static final class FoodsViewHolder extends RecyclerView.ViewHolder {
        public final RecyclerView recyclerView;

        public FoodsViewHolder(final ViewGroup parent) {
            // Inflates pair_with_food_binder without attaching it to the parent, then finds the
            // nested list by its id.
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.pair_with_food_binder, parent, false));

            final TextView header = itemView.findViewById(R.id.header);
            recyclerView = itemView.findViewById(R.id.recycler_view);
        }

    }
}
