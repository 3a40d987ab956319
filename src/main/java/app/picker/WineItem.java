/*
 * Renders a selectable row for one vintage with its wine name, winery, wine type and a thumbnail
 * loaded through Picasso. On click, it asks the owning activity to open that wine's details. The
 * activity is held through a weak reference, so a click after the activity is released does
 * nothing. All three text fields are rewritten on every call, so reused rows do not keep another
 * vintage's text.
 */
package app.picker;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltator.CoreApplication;
import com.soltator.activities.EditWineForWineListActivity;
import com.soltator.databasemanager.othermodels.WineType;
import com.soltator.databasemanager.vivinomodels.Wine;
import com.soltator.databasemanager.vivinomodels.Winery;
import com.soltator.restmanager.vivinomodels.VintageBackend;
import com.soltator.restmanager.vivinomodels.WineBackend;
import com.soltator.restmanager.vivinomodels.WineImageBackend;
import com.soltator.views.PicassoHelper;

import app.scan.ui.WineTypeHelper;

import java.lang.ref.WeakReference;

import model.VintageUtils;

import soltator.web.app.R;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public final class WineItem implements FollowingListItem, View.OnClickListener {
    public final WeakReference<EditWineForWineListActivity> activityRef;
    /**
     * Always the changewinelist_item layout, set in the constructor.
     */
    public final int layoutId;
    public final VintageBackend vintage;

    public WineItem(EditWineForWineListActivity activity, VintageBackend vintage) {
        this.activityRef = new WeakReference<>(activity);
        this.layoutId = R.layout.changewinelist_item;
        this.vintage = vintage;
    }

    @Override
    public final int getViewType() {
        return 2;
    }

    @Override
    public final boolean isEnabled() {
        return true;
    }

    @Override
    public final View getView(LayoutInflater inflater, View convertView, ViewGroup parent) {
        WineViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent, so the row is not attached here.
            convertView = inflater.inflate(this.layoutId, null);
            holder = new WineViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.wineimage);
            holder.nameView = (TextView) convertView.findViewById(R.id.winename_textView);
            holder.wineryView = (TextView) convertView.findViewById(R.id.wineryname_textView);
            holder.typeView = (TextView) convertView.findViewById(R.id.txt_red);
            convertView.setTag(holder);
        } else {
            holder = (WineViewHolder) convertView.getTag();
        }
        VintageBackend v = this.vintage;
        WineBackend wine = v.wine;
        // Name, winery and type are set from the wine, or cleared when the vintage has none.
        if (wine != null) {
            holder.nameView.setText(wine.getName());
            Winery winery = wine.winery;
            if (winery != null) {
                holder.wineryView.setText(winery.getName());
            } else {
                holder.wineryView.setText("");
            }
            WineType wt = wine.getType_id();
            // An UNKNOWN type shows an empty label; any other type is shown by its localized name
            // from WineTypeHelper.
            String typeName = WineType.UNKNOWN.equals(wt) ? "" : WineTypeHelper.getWineTypeName(wt, CoreApplication.instance);
            holder.typeView.setText(typeName);
        } else {
            holder.nameView.setText("");
            holder.wineryView.setText("");
            holder.typeView.setText("");
        }
        WineImageBackend image = v.image;
        // The URI is the image's first variation. With no image or no variation it is null, and
        // Picasso then shows only the placeholder.
        Uri imageUri = (image != null && VintageUtils.firstVariation(image.variations) != null)
                ? VintageUtils.firstVariation(v.image.variations) : null;
        RequestCreator rq = Picasso.get().load(imageUri);
        // fit scales the image to the view's measured size, and the five-radius corner transform
        // rounds it.
        rq.fit();
        rq.placeholder(R.drawable.thumbnail_placeholder);
        rq.transform(PicassoHelper.transformationCornerRadiusFive);
        // No callback is passed, so load success or failure is not observed.
        rq.into(holder.imageView, null);
        // Set on every call so a reused row opens this item's wine.
        convertView.setOnClickListener(this);
        return convertView;
    }

    @Override
    public final void onClick(View view) {
        WeakReference<EditWineForWineListActivity> r = this.activityRef;
        // Clicks are ignored once the activity is released or when the vintage has no wine.
        if (r != null && r.get() != null) {
            Wine wine = this.vintage.wine;
            if (wine != null) {
                r.get().openWineDetails(wine.getId());
            }
        }
    }

    public static final class WineViewHolder {
        public ImageView imageView;
        public TextView nameView;
        public TextView wineryView;
        public TextView typeView;
    }
}
