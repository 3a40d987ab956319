/*
 * Lists wine types with their share of a total, scaling each row's text size, weight, color and
 * bullet size by the ratio so larger shares stand out. Ratios are treated as fractions: 0.25
 * prints as 25%. A percentage shows only for inferred entries and only when hidePercent is false.
 * Views come from a binding built in onCreateViewHolder, which throws if the layout lacks a
 * required child.
 */
package app.orders;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import app.util.ViewFinder;

import com.soltator.databasemanager.vivinomodels.TypeOf;
import com.soltator.elbevik.R;
import com.soltator.models.WineTypeRatioModel;
import com.soltator.views.Util;

import app.scan.ui.WineTypeHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import app.binding2.ItemWineTypeBinding;

import androidx.core.content.ContextCompat;
import android.util.TypedValue;

public final class WineTypeRatioAdapter extends RecyclerView.Adapter {

    public final List<WineTypeRatioModel> ratios;
    public final boolean hidePercent;

    /**
     * The list is kept by reference, so later changes to it show on the next bind.
     */
    public WineTypeRatioAdapter(final ArrayList ratios, final boolean hidePercent) {
        this.ratios = ratios;
        this.hidePercent = hidePercent;
    }


    @Override
    public int getItemCount() {
        return this.ratios.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int n) {
        final WineTypeRatioViewHolder wineTypeRatioViewHolder = (WineTypeRatioViewHolder)holder;
        final WineTypeRatioModel wineTypeRatioModel = this.ratios.get(n);
        final ItemWineTypeBinding binding = wineTypeRatioViewHolder.binding;
        binding.type.setText((CharSequence)WineTypeHelper.getWineTypeShortName(wineTypeRatioModel.getWineType(), wineTypeRatioViewHolder.itemView.getResources()));
        final TextView type = binding.type;
        final float ratio = wineTypeRatioModel.getRatio();
        // Text size steps up with the ratio: below 0.05 is 14sp, below 0.2 is 16sp, below 0.35 is
        // 18sp, else 20sp; e.g. 0.25 gives 18sp.
        float textSize = 20.0f;
        if (ratio < 0.05f) {
            textSize = 14.0f;
        }
        else if (ratio < 0.2f) {
            textSize = 16.0f;
        }
        else if (ratio < 0.35f) {
            textSize = 18.0f;
        }else{
            textSize = 20.0f;
        }
        type.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        // Style 1 is Typeface.BOLD, applied at 0.2 and above, the same cut as the 16sp step.
        if (wineTypeRatioModel.getRatio() >= 0.2f) {
            type.setTypeface(type.getTypeface(), 1);
        }
        else {
            type.setTypeface(Typeface.create(type.getTypeface(), Typeface.NORMAL));
        }
        // The lighter color applies at 0.05 and below, so exactly 0.05 is light while its size is
        // already 16sp.
        type.setTextColor(ContextCompat.getColor(wineTypeRatioViewHolder.itemView.getContext(), (wineTypeRatioModel.getRatio() > 0.05f) ? R.color.smoke : R.color.smoke_light));
        final ViewGroup.LayoutParams layoutParams = binding.bullet.getLayoutParams();
        final Context context = wineTypeRatioViewHolder.itemView.getContext();
        final float ratio2 = wineTypeRatioModel.getRatio();
        // Bullet side: above 0.35 is 16dp, above 0.2 is 12dp, otherwise 8dp; the width below uses
        // the same steps, so the bullet is square.
        float n2 = 8.0f;
        if (ratio2 > 0.35f) {
            n2 = 16.0f;
        }
        else if (ratio2 > 0.2f) {
            n2 = 12.0f;
        }
        layoutParams.height = Util.dpToPx(context, n2);
        final ViewGroup.LayoutParams layoutParams2 = binding.bullet.getLayoutParams();
        final Context context2 = wineTypeRatioViewHolder.itemView.getContext();
        final float ratio3 = wineTypeRatioModel.getRatio();
        float n3 = 8.0f;
        if (ratio3 > 0.35f) {
            n3 = 16.0f;
        }
        else if (ratio3 > 0.2f) {
            n3 = 12.0f;
        }
        layoutParams2.width = Util.dpToPx(context2, n3);
        binding.bullet.setBackgroundTintList(ContextCompat.getColorStateList(wineTypeRatioViewHolder.itemView.getContext(), WineTypeHelper.getWineTypeColor(wineTypeRatioModel.getWineType())));
        // Layout params were changed in place, so a new layout pass is needed for the size to
        // apply.
        binding.bullet.requestLayout();
        // The model type is compared to TypeOf.INFERRED's name ignoring case, so inferred entries
        // show a percent and others hide it.
        if (!this.hidePercent && wineTypeRatioModel.getType().equalsIgnoreCase(TypeOf.INFERRED.name())) {
            final float n4 = wineTypeRatioModel.getRatio() * 100.0f;
            // Pattern # prints a whole number and DecimalFormat rounds half-even by default, so
            // 0.256 gives 25.6 and prints 26%.
            final String s = String.format("%s%%", new DecimalFormat("#").format(n4));
            final TextView percentage = binding.percentage;
            percentage.setText((CharSequence)s);
            percentage.setVisibility(View.VISIBLE);
        }
        else {
            binding.percentage.setVisibility(View.GONE);
        }
    }

    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int n) {
        final View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_wine_type, viewGroup, false);
        // id of the view checked last, reported if it is missing
        int id = R.id.guideline_end;
        // Each required child is looked up in order, and id tracks the one being checked so the
        // exception names it.
        final Guideline guideline = (Guideline) ViewFinder.findChildViewById(id, inflate);
        if (guideline != null) {
            id = R.id.guideline_start;
            final Guideline guideline2 = (Guideline) ViewFinder.findChildViewById(id, inflate);
            if (guideline2 != null) {
                id = R.id.iv_bullet;
                final ImageView imageView = (ImageView) ViewFinder.findChildViewById(id, inflate);
                if (imageView != null) {
                    id = R.id.tv_wine_percentage;
                    final TextView textView = (TextView) ViewFinder.findChildViewById(id, inflate);
                    if (textView != null) {
                        id = R.id.tv_wine_type;
                        final TextView textView2 = (TextView) ViewFinder.findChildViewById(id, inflate);
                        if (textView2 != null) {
                            // The two guidelines are only checked for presence; the binding keeps
                            // the root, bullet, percentage and type views.
                            return new WineTypeRatioViewHolder(new ItemWineTypeBinding((ConstraintLayout) inflate, imageView, textView, textView2));
                        }
                    }
                }
            }
        }
        // Reached when any lookup returns null.
        throw new NullPointerException(("Missing required view with ID: ".concat(inflate.getResources().getResourceName(id))));
    }

    /**
     * Wraps the binding and uses its root as the item view.
     */
    public static final class WineTypeRatioViewHolder extends RecyclerView.ViewHolder {

        public final ItemWineTypeBinding binding;

        public WineTypeRatioViewHolder(final ItemWineTypeBinding binding) {
            super((View)binding.root);
            this.binding = binding;
        }
    }

}
