/*
 * Long-press handler on the main tab screen that opens ActivityProjectOrange with one of two
 * boolean extras, chosen by mode. Mode 0 starts it through a class reference with no transition
 * animation. Other modes start it by class name inside the app's own package.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.soltator.activities.ActivityProjectOrange;
import com.soltator.activities.MainTabActivity;

public final class EasterEggLongClickListener implements View.OnLongClickListener {
    public final int mode;
    public final MainTabActivity activity;

    public EasterEggLongClickListener(MainTabActivity mainTabActivity, int mode) {
        this.mode = mode;
        this.activity = mainTabActivity;
    }

    @Override
    public final boolean onLongClick(View view) {
        MainTabActivity mainTabActivity = this.activity;
        Intent intent;
        switch (this.mode) {
            case 0:
                mainTabActivity.getClass();
                intent = new Intent(mainTabActivity.getBaseContext(), ActivityProjectOrange.class);
                intent.putExtra("the_net_easter_egg", true);
                mainTabActivity.startActivity(intent);
                // Passing 0 for both animations switches screens with no transition.
                mainTabActivity.overridePendingTransition(0, 0);
                return true;
            default:
                mainTabActivity.getClass();
                intent = new Intent();
                intent.setClassName(mainTabActivity.getPackageName(), "com.soltator.activities.ActivityProjectOrange");
                intent.putExtra("soltator_logo_texture_view", true);
                mainTabActivity.startActivity(intent);
                // Returning false leaves the long press unconsumed, so other handling of the same
                // gesture can still run. Mode 0 returns true and consumes it.
                return false;
        }
    }
}
