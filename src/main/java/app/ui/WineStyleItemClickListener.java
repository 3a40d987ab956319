/*
 * Opens the style detail page for a tapped entry in the all wine styles list, reading the tapped
 * item from myStylesList's adapter. A user style supplies its style id and a wine style supplies
 * its own id.
 */
package app.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.soltator.activities.AllWinesStylesActivity;
import com.soltator.databasemanager.vivinomodels.UserWineStyle;
import com.soltator.databasemanager.vivinomodels.WineStyle;
import com.soltator.elbevik.activities.StylePageDetailActivity;

public final class WineStyleItemClickListener implements AdapterView.OnItemClickListener {
   public final AllWinesStylesActivity activity;

   public WineStyleItemClickListener(AllWinesStylesActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      AllWinesStylesActivity activity = this.activity;
      // Taps are ignored until myStyles is set, and also for a negative position.
      if(activity.myStyles != null) {
         if(position < 0) {
            return;
         }

         Object item = activity.myStylesList.getAdapter().getItem(position);
         long styleId;
         if(item != null && item instanceof UserWineStyle) {
            styleId = ((UserWineStyle)item).getStyle_id();
         } else if(item != null && item instanceof WineStyle) {
            styleId = ((WineStyle)item).getId().longValue();
         } else {
            // Any other item, or a null one, falls back to id 0, which is still sent.
            styleId = 0L;
         }

         Intent intent = new Intent(activity, StylePageDetailActivity.class);
         intent.putExtra("object_id", styleId);
         // The from extra names the launching screen for the detail page.
         intent.putExtra("from", "AllWinesStylesActivity");
         activity.startActivity(intent);
      }

   }
}
