package com.soltator.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.soltator.wine_adventure.activities.WineAdventureActivity;

/**
 * Opens a wine adventure from its link, ".../adventures/&lt;id&gt;?intro=true": the adventure's
 * screen, greeting with its intro when the link asks for it. A link without a valid id opens the
 * list of adventures. The screen shows nothing itself and closes at once.
 */
public class WineAdventureIntermediateActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Long adventureId = parseAdventureId(getIntent().getData());
        Intent intent;
        if (adventureId != null) {
            intent = new Intent(this, WineAdventureActivity.class);
            intent.putExtra(WineAdventureActivity.ARG_ADVENTURE_ID, adventureId.longValue());
            Uri data = getIntent().getData();
            intent.putExtra(WineAdventureActivity.ARG_ADVENTURE_INTRO,
                    data != null && Boolean.parseBoolean(data.getQueryParameter("intro")));
        } else {
            intent = new Intent(this, WineAdventureLibraryActivity.class);
        }
        startActivity(intent);
        finish();
    }

    /**
     * The id that follows "adventures" in the link's path, e.g. 12 for /adventures/12; null when
     * there is none or it is not a number.
     */
    public static Long parseAdventureId(Uri uri) {
        if (uri == null) {
            return null;
        }
        java.util.List<String> segments = uri.getPathSegments();
        int index = segments.indexOf("adventures");
        if (index < 0 || index + 1 >= segments.size() || TextUtils.isEmpty(segments.get(index + 1))) {
            return null;
        }
        try {
            return Long.valueOf(segments.get(index + 1));
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
