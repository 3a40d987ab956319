/*
 * Lists foods as rows with an icon, a name and a selection marker. Selection state lives in the
 * activity's selectedFoodIds, which bind and click reach by casting the listener to FoodListener.
 * Each bind attaches a FoodClickListener. That listener either edits the set or opens results,
 * then rebinds the row, and the bind step redraws the marker from the set.
 */
package app.melraro.ui;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.databasemanager.vivinomodels.Food;
import com.soltator.views.ViewUtils;
import com.soltator.wineexplorer.R;
import com.soltator.wineexplorer.activities.FilterSelectFoodPairingActivity;

import java.util.ArrayList;

import listeners.FoodPairingListener;
import tornevex.TorneVexViewHolder;
import android.view.View;

public final class FoodAdapter extends RecyclerView.Adapter {
    /**
     * Public and not final; after replacing it or changing it, the adapter has to be notified so
     * that getItemCount and the bound rows agree.
     */
    public ArrayList<Food> foods;
    /**
     * Typed as FoodPairingListener, but the constructor only accepts a FoodListener, and the casts in
     * bind and click rely on that.
     */
    public final FoodPairingListener listener;

    public FoodAdapter(ArrayList<Food> list, FilterSelectFoodPairingActivity.FoodListener filterListener) {
        this.foods = list;
        this.listener = filterListener;
    }

    @Override
    public final int getItemCount() {
        return this.foods.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        TorneVexViewHolder torneVexViewHolder = (TorneVexViewHolder) viewHolder;
        Food food = (Food) this.foods.get(position);
        // The icon is looked up by food id through getFoodDrawableMedium, not by name.
        torneVexViewHolder.icon.setImageResource(ViewUtils.getFoodDrawableMedium(food.getId()));
        torneVexViewHolder.itemView.setOnClickListener(new FoodClickListener(this, food, torneVexViewHolder));
        torneVexViewHolder.name.setText(food.getName());
        // The marker follows membership of the food id in the activity's set, and the else branch
        // clears the marker that a recycled holder may still show.
        if (((FilterSelectFoodPairingActivity.FoodListener) this.listener).activity.selectedFoodIds.contains(food.getId())) {
            torneVexViewHolder.selection.setVisibility(View.VISIBLE);
        } else {
            torneVexViewHolder.selection.setVisibility(View.GONE);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new TorneVexViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.filter_binder_item, viewGroup, false));
    }
}
