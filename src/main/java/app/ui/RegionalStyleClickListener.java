/*
 * Opens the style detail screen for a tapped regional style, passing its style id and this list as
 * the source.
 */
package app.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.soltator.activities.AllRegionalStylesForCountry;
import com.soltator.databasemanager.vivinomodels.UserWineStyle;
import com.soltator.elbevik.activities.StylePageDetailActivity;

public final class RegionalStyleClickListener implements AdapterView.OnItemClickListener {
  public final AllRegionalStylesForCountry activity;

  public RegionalStyleClickListener(AllRegionalStylesForCountry paramAllRegionalStylesForCountry) {
    this.activity = paramAllRegionalStylesForCountry;
  }

  @Override
  public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
    // A negative position returns before the adapter is asked for an item.
    if (paramInt < 0)
      return; 
    AllRegionalStylesForCountry allRegionalStylesForCountry = this.activity;
    Object object = allRegionalStylesForCountry.stylesListView.getAdapter().getItem(paramInt);
    // Rows that are null or are not UserWineStyle items are ignored.
    if (object != null && object instanceof UserWineStyle) {
      UserWineStyle userWineStyle = (UserWineStyle)object;
      Intent intent = new Intent(allRegionalStylesForCountry, StylePageDetailActivity.class);
      intent.putExtra("object_id", userWineStyle.getStyle_id());
      // The "from" extra tells the detail screen which screen opened it.
      intent.putExtra("from", "AllRegionalStylesForCountry");
      allRegionalStylesForCountry.startActivity(intent);
    } 
  }
}
