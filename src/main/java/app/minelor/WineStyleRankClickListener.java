/*
 * On click, opens the wine style ranking screen from the section's activity. It passes the style
 * id, name and rating count as extras, plus a fixed "from" value of "country".
 */
package app.minelor;

import android.content.Intent;
import android.view.View;

import com.soltator.activities.WineStyleRankActivity;

public final class WineStyleRankClickListener implements View.OnClickListener {
        public final Long styleId;
        public final String styleName;
        public final int ratingCount;
        public final WineStyleAdapter adapter;

        public WineStyleRankClickListener(WineStyleAdapter section, Long styleId, String styleName, int ratingCount) {
            this.adapter = section;
            this.styleId = styleId;
            this.styleName = styleName;
            this.ratingCount = ratingCount;
        }

        @Override
        public final void onClick(View view) {
            // Extras keep the types they were given: styleId as a boxed Long, which may be null,
            // and ratingCount as an int.
            Intent i = new Intent(adapter.activity, WineStyleRankActivity.class);
            i.putExtra("style_id", styleId);
            i.putExtra("from", "country");
            i.putExtra("name", styleName);
            i.putExtra("rating_count", ratingCount);
            adapter.activity.startActivity(i);
        }
    }
