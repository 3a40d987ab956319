/*
 * Builds the food pairing card for a vintage: up to five food rows, each with an image and a name,
 * plus a serving-tips text chosen by wine type. The constructor clears the inherited enabled flag
 * when there are neither foods nor tips. Tips are looked up once, when the holder is created,
 * while the food rows are rebuilt on every bind. The wine type is read from the user's corrections
 * first, then from the user's own vintage, then from the given vintage.
 */
package app.minelor;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.StableIdListAdapter;

import com.soltator.databasemanager.othermodels.WineType;
import com.soltator.databasemanager.vivinomodels.Food;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.views.ViewUtils;

import java.util.Iterator;
import java.util.List;

import soltator.web.app.R;

public final class FoodPairingAdapter extends ConditionalAdapter {

    public final Vintage vintage;
    public final FragmentActivity activity;
    public final UserVintage userVintage;

    public FoodPairingAdapter(FragmentActivity activity, UserVintage userVintage, Vintage vintage, StableIdListAdapter wrapped) {
        super(wrapped);
        this.activity = activity;
        this.vintage = vintage;
        this.userVintage = userVintage;

        // This runs after all three fields are set, because the check reads vintage and
        // userVintage and calls activity.getString.
        if (!hasPairingContent()) {
            enabled = false;
        }
    }

    public final boolean hasPairingContent() {
        List<Food> list = null;
        if(vintage != null && vintage.getLocal_wine() != null) {
            list = vintage.getLocal_wine().getFoodList();
        }

        String servingTips = getServingTips(userVintage, vintage);

        // Content exists if the food list has at least one entry or the tips text is non-empty;
        // TextUtils.isEmpty treats a null text as empty.
        return (list != null && !list.isEmpty()) || !TextUtils.isEmpty(servingTips);
    }

    /**
     * The sources are tried in order, so a user correction wins. For example, if the user
     * corrected the type to WHITE on a RED wine, the white wine tips are returned.
     */
    public final String getServingTips(UserVintage userVintage, Vintage vintage) {
        WineType wineType = null;

        if (userVintage != null) {
            if (userVintage.getLocal_corrections() != null
                    && userVintage.getLocal_corrections().getWine_type_id() != null) {
                wineType = userVintage.getLocal_corrections().getWine_type_id();
            } else if (userVintage.getLocal_vintage() != null
                    && userVintage.getLocal_vintage().getLocal_wine() != null
                    && userVintage.getLocal_vintage().getLocal_wine().getType_id() != null) {
                wineType = userVintage.getLocal_vintage().getLocal_wine().getType_id();
            }
        }

        // The given vintage is used only when neither the corrections nor the user's vintage gave
        // a type.
        if (wineType == null && vintage != null) {
            if (vintage.getLocal_wine() != null) {
                wineType = vintage.getLocal_wine().getType_id();
            }
        }

        // A type outside the six cases listed falls through to null, which callers treat as having
        // no tips.
        if(wineType != null) {
            switch (wineType) {
                case RED:
                    return activity.getString(R.string.red_wine_serving_tips);
                case WHITE:
                    return activity.getString(R.string.white_wine_serving_tips);
                case SPARKLING:
                    return activity.getString(R.string.champagne_serving_tips);
                case ROSE:
                    return activity.getString(R.string.rose_wine_serving_tips);
                case DESSERT:
                    return activity.getString(R.string.dessert_wine_serving_tips);
                case FORTIFIED:
                    return activity.getString(R.string.fortified_wine_serving_tips);
            }
        }

        return null;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The cast holds because onCreateViewHolder below is the only place these holders are
        // made.
        FoodPairingViewHolder vh = (FoodPairingViewHolder) holder;

        List<Food> foodPairings = null;
        if(vintage != null && vintage.getLocal_wine() != null) {
            foodPairings = vintage.getLocal_wine().getFoodList();
        }

        // An empty or missing list skips this block, so neither the pairing section nor its rows
        // are touched.
        if(foodPairings != null && !foodPairings.isEmpty()) {
            vh.pairingView.setVisibility(View.VISIBLE);

            LinearLayout pairingsContainer = vh.pairingsContainer;
            // Holders are reused across binds, so earlier rows are cleared to keep them from
            // piling up.
            pairingsContainer.removeAllViews();

            // At most five pairings are shown
            Iterator<Food> iterator = foodPairings.iterator();
            // The counter caps the loop, so seven foods give their first five in iteration order,
            // and three foods give all three.
            for(int index = 0; index < 5 && iterator.hasNext(); index++) {
                Food food = iterator.next();
                LayoutInflater inflater = LayoutInflater.from(pairingsContainer.getContext());
                // The row is inflated against the container so its layout params apply, but it is
                // not attached; addView below attaches it.
                ViewGroup root = ((ViewGroup) inflater
                        .inflate(
                                R.layout.food_pairing_row_item,
                                pairingsContainer,
                                false)
                );

                ImageView foodImage = (ImageView) root.findViewById(R.id.food_image);
                TextView foodName = (TextView) root.findViewById(R.id.food_name);

                foodImage.setImageResource(ViewUtils.getFoodDrawableLarge(food.getId()));
                foodName.setText(food.getName());

                pairingsContainer.addView(root);
            }
        }
    }


    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        FoodPairingViewHolder foodPairingViewHolder = new FoodPairingViewHolder(
                com.mixpanel.android.mpmetrics.SharedHelpers.inflate( parent, R.layout.food_pairing_layout, parent, false)
        );

        TextView servingTipsView = foodPairingViewHolder.servingTipsView;
        // The view starts hidden and is shown only when the wine type yields tips, so a card with
        // food rows alone has no empty tips line.
        servingTipsView.setVisibility(View.GONE);
        String servingTips = getServingTips(userVintage, vintage);
        if(!TextUtils.isEmpty(servingTips)) {
            servingTipsView.setVisibility(View.VISIBLE);
            servingTipsView.setText(servingTips);
        }

        return foodPairingViewHolder;
    }

    public static final class FoodPairingViewHolder extends RecyclerView.ViewHolder {
        public final View pairingView;
        public final LinearLayout pairingsContainer;
        public final TextView servingTipsView;

        public FoodPairingViewHolder(View rootView) {
            super(rootView);
            this.pairingView = rootView.findViewById(R.id.food_pairing);
            this.pairingsContainer = (LinearLayout) rootView.findViewById(R.id.food_pairings_container);
            this.servingTipsView = (TextView) rootView.findViewById(R.id.serving_tips);
        }
    }

}
