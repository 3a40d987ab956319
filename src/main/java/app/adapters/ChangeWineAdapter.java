/*
 * Fills the rows of a list of wine search results from which a replacement wine is chosen. Each
 * row shows a SearchWines entry's name, winery, type and label image. Rows keep their child views
 * in a WineRowHolder stored as the view tag, so findViewById runs only when a row is inflated. A
 * missing winery name falls back to the name given at construction and then to empty text, and a
 * missing type falls back to the adapter-wide WineType. Label images load through Picasso, and a
 * row without a label cancels any pending load so a recycled row does not receive an earlier row's
 * image.
 */
package app.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltator.CoreApplication;
import com.soltator.activities.WineListForChangeWine;
import com.soltator.databasemanager.othermodels.WineType;
import com.soltator.restmanager.jsonModels.SearchWines;

import java.util.List;

import soltator.web.app.R;

import com.squareup.picasso.Picasso;

import app.scan.ui.WineTypeHelper;

public final class ChangeWineAdapter extends ArrayAdapter<SearchWines> {

    /**
     * Shown in the winery line only when a result's own winery_name is empty.
     */
    public final String fallbackWineryName;
    /**
     * getView reads rows from this field by position rather than through getItem.
     */
    public final List<SearchWines> wines;
    public final int layoutResId;
    public final LayoutInflater inflater;
    /**
     * Type shown for any result whose wine_type is null.
     */
    public final WineType wineType;

    /**
     * The raw list is handed both to ArrayAdapter and to the wines field, so both refer to the
     * same list object.
     */
    public ChangeWineAdapter(WineListForChangeWine activity, List changeAList, WineType wineType, String fallbackWineryName) {
        super(activity, R.layout.changewinelist_item, changeAList);
        layoutResId = R.layout.changewinelist_item;
        this.wines = changeAList;
        this.wineType = wineType;
        this.fallbackWineryName = fallbackWineryName;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WineRowHolder wineRowHolder;

        // A recycled view is reused only if its tag holds a holder. The placeholder image is set
        // when a row is first inflated or its result has no label URL.
        if (convertView == null || convertView.getTag() == null) {
            convertView = inflater.inflate(layoutResId, null);
            wineRowHolder = new WineRowHolder();

            wineRowHolder.wineImage = (ImageView) convertView.findViewById(R.id.wineimage);
            wineRowHolder.wineNameView = (TextView) convertView.findViewById(R.id.winename_textView);
            wineRowHolder.wineryNameView = (TextView) convertView.findViewById(R.id.wineryname_textView);
            wineRowHolder.typeView = (TextView) convertView.findViewById(R.id.txt_red);
            wineRowHolder.wineImage.setImageResource(R.drawable.thumbnail_placeholder);
            convertView.setTag(wineRowHolder);
        } else {
            wineRowHolder = (WineRowHolder) convertView.getTag();
        }

        // Every bind overwrites each text field and the image, so nothing from the row's previous
        // occupant survives recycling.
        SearchWines w = wines.get(position);
        wineRowHolder.wineNameView.setText(w.wine_name);

        String vintage = null;
        if (!TextUtils.isEmpty(vintage)) {
            wineRowHolder.wineryNameView.append(vintage + ", ");
        }
        // Precedence is the result's winery, then the fallback, then empty text. For example, a
        // null winery_name with a fallback of "Estate" shows "Estate".
        if (!TextUtils.isEmpty(w.winery_name)) {
            wineRowHolder.wineryNameView.setText(w.winery_name);
        } else if (!TextUtils.isEmpty(fallbackWineryName)) {
            wineRowHolder.wineryNameView.setText(fallbackWineryName);
        } else {
            wineRowHolder.wineryNameView.setText("");
        }

        // Only the fallback branch tags the type view with the adapter's WineType.
        if (w.wine_type != null) {
            wineRowHolder.typeView.setText(WineTypeHelper.getWineTypeName(w.wine_type, CoreApplication.instance));
        } else {
            wineRowHolder.typeView.setText(WineTypeHelper.getWineTypeName(wineType, CoreApplication.instance));
            wineRowHolder.typeView.setTag(wineType);
        }
        if (!TextUtils.isEmpty(vintage)) {
            wineRowHolder.wineNameView.append(vintage);
        }

        wineRowHolder.wineNameView.setText(w.wine_name);
        // The same placeholder drawable is shown while loading and on error, so a failed download
        // looks like a row with no label.
        if (w.wine_label != null) {
            final com.squareup.picasso.RequestCreator request = Picasso.get().load(w.wine_label);
            request.fit();
            request.error(R.drawable.thumbnail_placeholder);
            request.placeholder(R.drawable.thumbnail_placeholder);
            request.into(wineRowHolder.wineImage, null);
        } else {
            // Cancelling first matters: without it, a slow request started for this view's earlier
            // position could finish later and overwrite the placeholder.
            Picasso.get().cancelRequest(wineRowHolder.wineImage);
            wineRowHolder.wineImage.setImageResource(R.drawable.thumbnail_placeholder);
        }

        return convertView;
    }

    /**
     * Caches the four child views of one row so that rebinding skips the view lookups.
     */
    public static final class WineRowHolder {
        public ImageView wineImage;
        public TextView wineNameView;
        public TextView wineryNameView;
        public TextView typeView;
    }
}
