/*
 * Sends a tap on a cellar history row to the activity screen for that entry's type. Add entries
 * open the add-to-collection screen and consume entries open the drink transaction screen, both
 * with true.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;

import com.soltator.activities.MyCellarActivity;
import com.soltator.databasemanager.othermodels.CellarHistoryType;
import com.soltator.databasemanager.vivinomodels.UserCellar;

public final class CellarItemClickListener implements AdapterView.OnItemClickListener {
    public final MyCellarActivity activity;

    public CellarItemClickListener(MyCellarActivity myCellarActivity) {
        this.activity = myCellarActivity;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int i, long j) {
        int i2 = MyCellarActivity.DEFAULT_COUNT;
        MyCellarActivity myCellarActivity = this.activity;
        myCellarActivity.getClass();
        // The row comes from the list's own adapter at the tapped position, so that adapter must
        // hold UserCellar items or the cast throws ClassCastException.
        UserCellar userCellar = (UserCellar) adapterView.getAdapter().getItem(i);
        userCellar.toString();
        if (CellarHistoryType.add.equals(userCellar.getType())) {
            myCellarActivity.openAddToCollection(userCellar, true);
        } else if (CellarHistoryType.consume.equals(userCellar.getType())) {
            myCellarActivity.openDrinkTransaction(userCellar, true);
        } else {
            // Any other type, a null one included, throws instead of being ignored.
            throw new IllegalArgumentException("no cellar history type");
        }
    }
}
