/*
 * Fills the volume table with two bottle types, then opens
 * VerifiedWineListTypeOfQuantityDialogFragment with those type ids as arguments. A tap on a list
 * row must reach the host's onQuantityTypeSelected with that row's type id. The host records each
 * selection, and the test taps the second row.
 */
package com.soltator.dialogfragments;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.soltator.databasemanager.vivinomodels.Volume;
import com.soltator.start.ManifestAppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import soltator.database.DatabaseHelper;
import soltator.web.app.R;

/** The quantity type list hands its host the bottle type that the user taps. */
@RunWith(ManifestAppRunner.class)
public class VerifiedWineListTypeOfQuantityDialogFragmentTest {

    public static class HostActivity extends FragmentActivity implements VerifiedWineListTypeOfQuantityDialogFragment.QuantityTypeCallbacks {
        /**
         * Each selection is added to this list, so the final check also shows there was exactly
         * one callback.
         */
        final List<Integer> selected = new ArrayList<>();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // Set before super.onCreate so the fragment's AppCompat AlertDialog has an AppCompat
            // theme.
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
        }

        @Override
        public void onQuantityTypeSelected(int quantityType) {
            selected.add(quantityType);
        }
    }

    @Test
    public void aTappedTypeReachesTheHost() {
        // insertOrReplace keeps these rows at ids 1 and 2 even if the shared database already
        // holds them, and those ids are what the "bottle_types" argument refers to.
        DatabaseHelper.getVolumeDao2().insertOrReplace(new Volume(1L, "Bottle", "750ml"));
        DatabaseHelper.getVolumeDao2().insertOrReplace(new Volume(2L, "Magnum", "1.5l"));
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        VerifiedWineListTypeOfQuantityDialogFragment fragment = new VerifiedWineListTypeOfQuantityDialogFragment();
        Bundle args = new Bundle();
        // The list rows follow this order, so row 1 is the volume with id 2, "Magnum", as the next
        // check confirms.
        args.putIntegerArrayList("bottle_types", new ArrayList<>(Arrays.asList(1, 2)));
        fragment.setArguments(args);
        fragment.show(activity.getSupportFragmentManager(), "quantity");
        activity.getSupportFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();

        ListView list = ((AlertDialog) fragment.getDialog()).getListView();
        assertEquals("Magnum", list.getAdapter().getItem(1).toString());
        // Taps position 1 with row id 1. The host must receive 2, the volume id behind that row,
        // and not the position.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        // Runs the click handling posted to the main looper before the check.
        ShadowLooper.idleMainLooper();

        assertEquals("[2]", activity.selected.toString());
    }
}
