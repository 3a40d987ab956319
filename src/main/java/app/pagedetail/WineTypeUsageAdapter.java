/*
 * Lists wine types, one row each, with the type name, an icon picked from that name, and its
 * percentage, for MostlyUsedForBinder. The icon comes from matching the name against localized
 * type words from string resources, so the matching follows the app's current language.
 */
package app.pagedetail;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.elbevik.R;
import com.soltator.restmanager.jsonModels.TopTypes;

import java.util.List;

public final class WineTypeUsageAdapter extends RecyclerView.Adapter {
    public final Context context;
    public final List<TopTypes> types;

    public WineTypeUsageAdapter(final Context context, final List<TopTypes> types) {
        this.context = context;
        this.types = types;
    }

    @Override
    public final int getItemCount() {
        // A null list gives no rows, so onBindViewHolder is never called with it.
        return types != null ? types.size() : 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TypeViewHolder typeViewHolder = (TypeViewHolder) holder;
        final TopTypes type = types.get(position);

        typeViewHolder.typeName.setText(type.name);
        int drawableId;
        String typeName = type.name;
        // The name is tested in a fixed order: red, white, sparkling, rose, fortified, then
        // dessert. The first localized word found anywhere in the name wins, and the check is case
        // sensitive. For example, a name containing both the red and the sparkling words gets the
        // red icon. A null or empty name, or one containing none of the words, gets the unknown
        // icon.
        if (TextUtils.isEmpty(typeName)) {
            drawableId = R.drawable.wine_type_unknown_selector;
        } else if (typeName.contains(context.getString(R.string.localized_red_wine))) {
            drawableId = R.drawable.wine_red_grey_vector;
        } else if (typeName.contains(context.getString(R.string.localized_white_wine))) {
            drawableId = R.drawable.wine_white_grey_vector;
        } else if (typeName.contains(context.getString(R.string.localized_sparkling))) {
            drawableId = R.drawable.wine_sparkling_grey_vector;
        } else if (typeName.contains(context.getString(R.string.localized_rose_wine))) {
            drawableId = R.drawable.wine_rose_grey_vector;
        } else if (typeName.contains(context.getString(R.string.localized_fortified_wine))) {
            drawableId = R.drawable.wine_fortified_grey_vector;
        } else if (typeName.contains(context.getString(R.string.localized_dessert_wine))) {
            drawableId = R.drawable.wine_dessert_grey_vector;
        } else {
            drawableId = R.drawable.wine_type_unknown_selector;
        }
        // Puts the icon to the left of the name; each zero means no drawable on that side.
        typeViewHolder.typeName.setCompoundDrawablesWithIntrinsicBounds(drawableId,0,0,0);
        // The int cast drops any fraction of percent, so 33.7 is formatted through x_percent as
        // 33.
        typeViewHolder.percentage.setText(context.getString(R.string.x_percent, (int)type.percent));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TypeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.mostly_used_for_item_binder, parent, false));
    }

    public static final class TypeViewHolder extends RecyclerView.ViewHolder {
        public final TextView typeName;
        public final TextView percentage;

        public TypeViewHolder(View itemView) {
            super(itemView);
            typeName = itemView.findViewById(R.id.type);
            percentage = itemView.findViewById(R.id.percentage);
        }
    }

}
