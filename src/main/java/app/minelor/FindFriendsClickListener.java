/*
 * Click handler that starts the find-friends screen from the WineStyleAdapter's activity.
 */
package app.minelor;

import android.content.Intent;
import android.view.View;

import com.soltator.activities.FindFriendsActivity;

public final class FindFriendsClickListener implements View.OnClickListener {
    public final WineStyleAdapter host;

    public FindFriendsClickListener(WineStyleAdapter wineStyleAdapter) {
        this.host = wineStyleAdapter;
    }

    @Override
    public final void onClick(View view) {
        WineStyleAdapter host2 = this.host;
        Intent findFriendsActivity = new Intent(host2.activity, FindFriendsActivity.class);
        // All three extras are constants, so every tap opens the screen with the same values.
        findFriendsActivity.putExtra("from", "AnalyzingActivity");
        findFriendsActivity.putExtra("screen", 1);
        findFriendsActivity.putExtra("with_animation", true);
        host2.activity.startActivity(findFriendsActivity);
    }
}
