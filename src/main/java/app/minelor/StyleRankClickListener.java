/*
 * Click handler that opens the wine style rank screen from the WineStyleAdapter's activity for one
 * style, passing its id, name and rating count with "friends" as the origin.
 */
package app.minelor;

import android.content.Intent;
import android.view.View;

import com.soltator.activities.WineStyleRankActivity;

public final class StyleRankClickListener implements View.OnClickListener {
    public final WineStyleAdapter host;
    public final Long styleId;
    public final String name;
    public final int ratingCount;

    public StyleRankClickListener(WineStyleAdapter host, Long styleId, String name, int ratingCount) {
        this.host = host;
        this.styleId = styleId;
        this.name = name;
        this.ratingCount = ratingCount;
    }

    @Override
    public final void onClick(View view) {
        WineStyleAdapter host2 = this.host;

        Long styleId2 = this.styleId;
        String wineStyleName = this.name;
        int ratingCountInt = this.ratingCount;

        Intent intent = new Intent(host2.activity, WineStyleRankActivity.class);
        // A Long goes in as a Serializable extra, so a null styleId is stored rather than
        // throwing.
        intent.putExtra("style_id", styleId2);
        intent.putExtra("from", "friends");
        intent.putExtra("name", wineStyleName);
        intent.putExtra("rating_count", ratingCountInt);
        host2.activity.startActivity(intent);
    }
}
