/*
 * Box-layout wine cell showing a thumbnail with rounded corners and the wine name. One corner
 * transform is built for the class and shared by all instances. bindWine is final, so subclasses
 * such as WineTypeViewHolder add behaviour by binding extra views after calling it.
 */
package app.viewmodels;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.image.CornerRadiusParams;
import app.image.CornerRadiusTransform;

import com.soltator.usercorrections.R;

import util.DensityUtils;

import search.ProfileSearchHelper;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class WineViewHolder extends BaseWineViewHolder {
    public final ImageView wineImage;
    public final TextView wineNameText;
    /**
     * Built once in the static block and reused for every load, so all cells share one Picasso
     * transformation.
     */
    public static final CornerRadiusTransform cornerRadiusTransform;

    static {
        // Only the first two radii entries are set, each to 5 dp in pixels; the other entries keep
        // their defaults.
        final CornerRadiusParams params = new CornerRadiusParams();
        params.radii[0] = DensityUtils.dpToPx(5.0F);
        params.radii[1] = DensityUtils.dpToPx(5.0F);
        cornerRadiusTransform = new CornerRadiusTransform(params);
    }

    public WineViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.edit_wine_wine, parent, false));
        wineImage = itemView.findViewById(R.id.wineImage);
        wineNameText = itemView.findViewById(R.id.wine_name_textView);
    }

    @Override
    public final void bindWine(ProfileSearchHelper p) {
        if (p.getImageUri() != null) {
            // Fit and center-crop fill the view, the shared transform rounds the corners, and the
            // square placeholder shows while loading and on error.
            RequestCreator req = Picasso.get().load(p.getImageUri());
            req.fit();
            req.centerCrop();
            req.transform(cornerRadiusTransform);
            req.placeholder(R.drawable.thumbnail_placeholder_square);
            req.error(R.drawable.thumbnail_placeholder_square);
            req.into(wineImage, null);
        } else {
            // With no image URI the pending load is cancelled and the placeholder set directly, so a
            // recycled cell does not keep an old image.
            Picasso.get().cancelRequest(wineImage);
            wineImage.setImageResource(R.drawable.thumbnail_placeholder_square);
        }
        // A result without a wine leaves the name empty.
        String wineName = p.getWine() != null ? p.getWine().getName() : null;
        wineNameText.setText(wineName);
    }
}
