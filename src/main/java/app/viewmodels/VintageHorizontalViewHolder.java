/*
 * Holder for one wine cell in the list layout of BaseVintageAdapter, showing only the wine name
 * and a thumbnail. bindWine sets the name, empty for a result without a wine, and then either
 * loads the image through Picasso or cancels any pending load and shows the placeholder.
 */
package app.viewmodels;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltator.databasemanager.vivinomodels.Wine;
import com.soltator.usercorrections.R;
import com.soltator.views.PicassoHelper;

import search.ProfileSearchHelper;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public final class VintageHorizontalViewHolder extends BaseWineViewHolder {
    public final ImageView wineImage;
    public final TextView wineName;

    public VintageHorizontalViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.vintage_horizontal_results, parent, false));
        wineImage = itemView.findViewById(R.id.wineimage);
        wineName = itemView.findViewById(R.id.winename_textView);
    }

    @Override
    public void bindWine(ProfileSearchHelper p) {
        Wine w = p.getWine();
        if (w != null) {
            wineName.setText(w.getName());
        }

        // Empties the name for a missing wine so a recycled cell does not keep an old name.
        if (w != null) {
            wineName.setText(w.getName());
        } else {
            wineName.setText("");
        }

        // centerInside keeps the whole image visible inside the cell instead of cropping it,
        // unlike the box and search cells; the same thumbnail serves as placeholder and error
        // image.
        if (p.getImageUri() != null) {
            RequestCreator request = Picasso.get().load(p.getImageUri());
            request.fit();
            request.centerInside();
            request.placeholder(R.drawable.thumbnail_placeholder);
            request.error(R.drawable.thumbnail_placeholder);
            request.transform(PicassoHelper.transformationCornerRadiusFive);
            request.into(wineImage, null);
        } else {
            // A pending load is cancelled and the placeholder set directly, so a recycled cell
            // drops any earlier image.
            Picasso.get().cancelRequest(wineImage);
            wineImage.setImageResource(R.drawable.thumbnail_placeholder);
        }
    }
}
