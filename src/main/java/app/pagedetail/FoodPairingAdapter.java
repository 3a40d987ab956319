/*
 * Shows one row per food with its name and a background image loaded by Picasso, for the nested
 * list in PairWithFoodBinder. A food that is null or has no background image gets a blank row.
 * Because holders are reused, any image load still pending for that row is cancelled before it is
 * cleared.
 */
package app.pagedetail;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.databasemanager.vivinomodels.Food;
import com.soltator.elbevik.R;

import java.util.List;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public final class FoodPairingAdapter extends RecyclerView.Adapter {
    public final List<Food> foods;

    public FoodPairingAdapter(final List<Food> foods) {
        this.foods = foods;
    }

    @Override
    public final int getItemCount() {
        return foods != null ? foods.size() : 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FoodViewHolder foodViewHolder = (FoodViewHolder) holder;
        final Food food = foods.get(position);
        // A food whose background image is null is handled like a missing food, so its name is
        // left blank as well.
        if (food != null && food.getBackgroundImage() != null) {
            foodViewHolder.foodName.setText(food.getName());
            RequestCreator request = Picasso.get().load(food.getBackgroundImage());
            // fit waits until the image view has been measured and resizes the image to it;
            // centerCrop then fills the whole view and crops whatever overflows.
            request.fit();
            request.centerCrop();
            request.into(foodViewHolder.foodImage, null);
        } else {
            // The holder may still have a load running from an earlier food. Cancelling it stops
            // that load from finishing later and putting the other food's image into this blank
            // row.
            Picasso.get().cancelRequest(foodViewHolder.foodImage);
            foodViewHolder.foodImage.setImageDrawable(null);
            foodViewHolder.foodName.setText("");
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pair_with_food_item, parent, false);
        return new FoodViewHolder(view);
    }

    public static final class FoodViewHolder extends RecyclerView.ViewHolder {
        public final ImageView foodImage;
        public final TextView foodName;

        public FoodViewHolder(View itemView) {
            super(itemView);
            foodImage = itemView.findViewById(R.id.image_view);
            foodName = itemView.findViewById(R.id.name);
        }
    }

}
